// Stand-in for the host framework's WorldRect: a rectangle in world coordinates.
package hec.map;

public class WorldRect
{
	public double minE;
	public double minN;
	public double maxE;
	public double maxN;

	public WorldRect()
	{
	}

	public WorldRect(double minE, double minN, double maxE, double maxN)
	{
		this.minE = minE;
		this.minN = minN;
		this.maxE = maxE;
		this.maxN = maxN;
	}

	public boolean contains(WorldPt p)
	{
		return p.e >= minE && p.e <= maxE && p.n >= minN && p.n <= maxN;
	}
}
