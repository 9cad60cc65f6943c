package hec2.map.graphicElements;

import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import hec2.map.GraphicElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * An impact area: a region drawn translucent and outlined.
 */
public class ImpactAreaElement extends GraphicElement
{
	private WorldRegion _region;

	public WorldRegion getRegion()
	{
		return _region;
	}

	public void setRegion(WorldRegion region)
	{
		_region = region;
	}

	public void draw(Graphics g, MapScale scl)
	{
		// Drawn unselected.
		draw(g, scl, false);
	}

	/**
	 * Fills the region translucent red, or yellow when selected, and outlines it in black.
	 */
	public void draw(Graphics g, MapScale scl, boolean selected)
	{
		if (_region == null)
		{
			return;
		}
		Polygon p = new Polygon();
		// Points are converted to pixels in region order. A region with no points gives an empty
		// polygon and draws nothing.
		for (WorldPt pt : _region.pts)
		{
			LocalPt lpt = scl.wp2lp(pt);
			p.addPoint(lpt.x, lpt.y);
		}
		Color c = selected ? Color.YELLOW : Color.RED;
		// Alpha 96 of 255 makes the fill about 38% opaque, so the map shows through.
		g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 96));
		g.fillPolygon(p);
		// The outline is drawn after the fill so it stays on top.
		g.setColor(Color.BLACK);
		g.drawPolygon(p);
	}

	/**
	 * True when the point is inside the region.
	 */
	@Override
	public boolean contains(WorldPt wpt, double tol)
	{
		// tol is not used: only a point inside the region counts.
		return wpt != null && _region != null && _region.contains(wpt);
	}
}
