// Stand-in for the host framework's map object: the data a map glyph shows, in its coordinate
// reference system.
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

public class MapObject
{
	private CoordinateReferenceSystem _crs;

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}
}
