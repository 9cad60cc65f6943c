// Stand-in for the host framework's LocalPt: a pixel point on the map panel.
package hec.map;

public class LocalPt
{
	public int x;
	public int y;

	public LocalPt()
	{
	}

	public LocalPt(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
