// Stand-in for the host framework's WorldLine: a polyline in world coordinates.
package hec.map;

import java.util.Vector;

public class WorldLine
{
	public Vector<WorldPt> pts = new Vector<WorldPt>();

	public WorldPt getLastPt()
	{
		return pts.lastElement();
	}

	public double getLength()
	{
		double len = 0;
		for (int i = 1; i < pts.size(); i++)
		{
			len += pts.get(i - 1).distToPoint(pts.get(i));
		}
		return len;
	}

	/**
	 * The location at the fraction coord (0..1) of the line's length, and the unit direction of the
	 * line there.
	 */
	public void getSlopeAtCoord(double coord, WorldPt loc, WorldPt slope)
	{
		double togo = Math.max(0, Math.min(1, coord)) * getLength();
		for (int i = 1; i < pts.size(); i++)
		{
			WorldPt p0 = pts.get(i - 1);
			WorldPt p1 = pts.get(i);
			double len = p0.distToPoint(p1);
			if (len > 0 && (togo <= len || i == pts.size() - 1))
			{
				slope.e = (p1.e - p0.e) / len;
				slope.n = (p1.n - p0.n) / len;
				loc.e = p0.e + slope.e * togo;
				loc.n = p0.n + slope.n * togo;
				return;
			}
			togo -= len;
		}
	}

	/**
	 * The distance from p to the line; the nearest point of the line goes into nearest.
	 */
	public double getNearestLocation(WorldPt p, WorldPt nearest)
	{
		return project(p, nearest)[0];
	}

	/**
	 * The fraction (0..1) of the line's length at the point of the line nearest p.
	 */
	public double getCoordAtLocation(WorldPt p)
	{
		double len = getLength();
		return len > 0 ? project(p, new WorldPt())[1] / len : 0;
	}

	public boolean nearPt(WorldPt p, double tol)
	{
		return pts.size() > 0 && getNearestLocation(p, new WorldPt()) <= tol;
	}

	/**
	 * {distance to p, length along the line} of the line's point nearest p, set into nearest.
	 */
	private double[] project(WorldPt p, WorldPt nearest)
	{
		double best = Double.POSITIVE_INFINITY;
		double bestAlong = 0;
		double along = 0;
		for (int i = 0; i < pts.size(); i++)
		{
			WorldPt p0 = pts.get(i);
			WorldPt p1 = i + 1 < pts.size() ? pts.get(i + 1) : p0;
			double de = p1.e - p0.e;
			double dn = p1.n - p0.n;
			double len2 = de * de + dn * dn;
			double t = len2 > 0 ? Math.max(0, Math.min(1, ((p.e - p0.e) * de + (p.n - p0.n) * dn) / len2)) : 0;
			WorldPt q = new WorldPt(p0.e + t * de, p0.n + t * dn);
			double d = q.distToPoint(p);
			if (d < best)
			{
				best = d;
				bestAlong = along + t * Math.sqrt(len2);
				nearest.e = q.e;
				nearest.n = q.n;
			}
			along += Math.sqrt(len2);
		}
		return new double[] {best, bestAlong};
	}
}
