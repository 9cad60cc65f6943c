// Stand-in for the host framework's DisplayCoordinateReferenceSystem: the reference system the map
// is displayed in (none until the host sets one).
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

public class DisplayCoordinateReferenceSystem
{
	private static final DisplayCoordinateReferenceSystem DEFAULT = new DisplayCoordinateReferenceSystem();
	private CoordinateReferenceSystem _crs;

	public static DisplayCoordinateReferenceSystem getDefault()
	{
		return DEFAULT;
	}

	public CoordinateReferenceSystem getCoordinateRefereceSystem()
	{
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}
}
