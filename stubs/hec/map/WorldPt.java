// Stand-in for the host framework's WorldPt: a point in world coordinates (east, north).
package hec.map;

public class WorldPt
{
	public double e;
	public double n;

	public WorldPt()
	{
	}

	public WorldPt(double east, double north)
	{
		e = east;
		n = north;
	}

	public WorldPt(WorldPt copy)
	{
		this(copy.e, copy.n);
	}

	/**
	 * False for an undefined point (a coordinate that is not a finite number).
	 */
	public boolean isValid()
	{
		return Double.isFinite(e) && Double.isFinite(n);
	}

	public double distToPoint(WorldPt p)
	{
		return Math.hypot(p.e - e, p.n - n);
	}

	@Override
	public String toString()
	{
		return "(" + e + "," + n + ")";
	}
}
