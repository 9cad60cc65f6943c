package hec2.map.graphicElements;

import hec.map.MapGlyph;
import hec.map.WorldPt;

import hec2.map.GraphicElement;

import java.awt.event.MouseEvent;

/**
 * A graphic element that stands for a map glyph; its tooltip is the glyph's.
 */
public class MapGlyphElement extends GraphicElement
{
	private MapGlyph _glyph;

	public MapGlyph getGlyph()
	{
		return _glyph;
	}

	public void setGlyph(MapGlyph glyph)
	{
		_glyph = glyph;
	}

	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		// With no glyph set there is no tooltip.
		return _glyph == null ? null : _glyph.getToolTipText(wpt, e);
	}
}
