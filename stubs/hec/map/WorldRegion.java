// Stand-in for the host framework's WorldRegion: a polygon in world coordinates.
package hec.map;

import java.awt.geom.Path2D;
import java.util.Vector;

public class WorldRegion
{
	public Vector<WorldPt> pts = new Vector<WorldPt>();

	/**
	 * Whether p lies inside the polygon (up to its first null vertex).
	 */
	public boolean contains(WorldPt p)
	{
		Path2D.Double path = new Path2D.Double();
		for (WorldPt pt : pts)
		{
			if (pt == null)
			{
				break;
			}
			if (path.getCurrentPoint() == null)
			{
				path.moveTo(pt.e, pt.n);
			}
			else
			{
				path.lineTo(pt.e, pt.n);
			}
		}
		return path.getCurrentPoint() != null && path.contains(p.e, p.n);
	}
}
