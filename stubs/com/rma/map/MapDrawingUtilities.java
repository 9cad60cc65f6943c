// Stand-in for the host framework's MapDrawingUtilities: the flow-direction arrow of a stream.
package com.rma.map;

import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldPt;

import java.awt.Graphics;

public class MapDrawingUtilities
{
	/**
	 * A 20-pixel arrow beside the line at loc, pointing along slope (a unit world direction).
	 */
	public static void drawArrow(Graphics g, MapScale scl, WorldPt loc, WorldPt slope)
	{
		LocalPt lp = scl.wp2lp(loc);
		double dx = slope.e;
		double dy = -slope.n;
		int x0 = (int) (lp.x - dy * 10 - dx * 10);
		int y0 = (int) (lp.y + dx * 10 - dy * 10);
		int x1 = (int) (lp.x - dy * 10 + dx * 10);
		int y1 = (int) (lp.y + dx * 10 + dy * 10);
		g.drawLine(x0, y0, x1, y1);
		g.drawLine(x1, y1, (int) (x1 - dx * 5 - dy * 3), (int) (y1 - dy * 5 + dx * 3));
		g.drawLine(x1, y1, (int) (x1 - dx * 5 + dy * 3), (int) (y1 - dy * 5 - dx * 3));
	}
}
