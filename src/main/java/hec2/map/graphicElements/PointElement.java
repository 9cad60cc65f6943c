package hec2.map.graphicElements;

import hec.map.WorldPt;

import hec2.map.GraphicElement;

/**
 * A graphic element at one point.
 */
public class PointElement extends GraphicElement
{
	private WorldPt _point;

	public WorldPt getPoint()
	{
		return _point;
	}

	public void setPoint(WorldPt point)
	{
		_point = point;
	}

	/**
	 * True when the point is within tol of the element's point.
	 */
	@Override
	public boolean contains(WorldPt wpt, double tol)
	{
		// Inclusive: a point exactly tol away counts, and with tol 0 only the exact point does.
		return wpt != null && _point != null && _point.distToPoint(wpt) <= tol;
	}
}
