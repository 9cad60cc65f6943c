package hec2.map.graphicElements;

import hec.map.WorldLine;
import hec.map.WorldPt;

import hec2.map.GraphicElement;

/**
 * A graphic element along a line.
 */
public class LineElement extends GraphicElement
{
	private WorldLine _line;

	public WorldLine getLine()
	{
		return _line;
	}

	public void setLine(WorldLine line)
	{
		_line = line;
	}

	/**
	 * True when the point is within tol of the line.
	 */
	@Override
	public boolean contains(WorldPt wpt, double tol)
	{
		// Goes through getLine() rather than the field. A null point or an unset line is never
		// contained.
		return wpt != null && getLine() != null && getLine().nearPt(wpt, tol);
	}
}
