// Stand-in for the host framework's MapGlyph: one layer of a map panel, showing one map object.
package hec.map;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class MapGlyph
{
	private final MapPanel _mapPanel;
	private final MapObject _map;
	private float _glyphLevel;

	public MapGlyph(MapPanel panel, MapObject map)
	{
		_mapPanel = panel;
		_map = map;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public MapObject getMap()
	{
		return _map;
	}

	/**
	 * The glyph's place in the panel's drawing order.
	 */
	public float getGlyphLevel()
	{
		return _glyphLevel;
	}

	void setGlyphLevel(float level)
	{
		_glyphLevel = level;
	}

	/**
	 * Draws the glyph; the panel calls it when it paints.
	 */
	public void draw(Graphics g, MapScale scale)
	{
	}

	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		return null;
	}
}
