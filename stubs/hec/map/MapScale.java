// Stand-in for the host framework's MapScale: the linear transform from the world extents shown to
// the pixels of the map panel.
package hec.map;

public class MapScale
{
	protected final WorldRect _extents;
	protected final int _width;
	protected final int _height;

	public MapScale(WorldRect extents, int width, int height)
	{
		_extents = extents;
		_width = width;
		_height = height;
	}

	public LocalPt wp2lp(WorldPt wp)
	{
		LocalPt lp = new LocalPt();
		wp2lp(wp, lp);
		return lp;
	}

	public void wp2lp(WorldPt wp, LocalPt lp)
	{
		lp.x = (int) Math.round((wp.e - _extents.minE) * _width / (_extents.maxE - _extents.minE));
		lp.y = (int) Math.round((_extents.maxN - wp.n) * _height / (_extents.maxN - _extents.minN));
	}

	public WorldPt lp2wp(LocalPt lp)
	{
		return new WorldPt(_extents.minE + lp.x * (_extents.maxE - _extents.minE) / _width,
				_extents.maxN - lp.y * (_extents.maxN - _extents.minN) / _height);
	}

	/**
	 * Whether the pixel lies on the panel.
	 */
	public boolean contains(LocalPt lp)
	{
		return lp.x >= 0 && lp.x < _width && lp.y >= 0 && lp.y < _height;
	}
}
