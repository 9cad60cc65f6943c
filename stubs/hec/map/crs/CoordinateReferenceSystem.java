// Stand-in for the host framework's CoordinateReferenceSystem, named by a code such as EPSG:4326.
package hec.map.crs;

public class CoordinateReferenceSystem
{
	private final String _code;

	public CoordinateReferenceSystem(String code)
	{
		_code = code;
	}

	public String getCode()
	{
		return _code;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof CoordinateReferenceSystem && _code.equalsIgnoreCase(((CoordinateReferenceSystem) o)._code);
	}

	@Override
	public int hashCode()
	{
		return _code.toUpperCase().hashCode();
	}

	@Override
	public String toString()
	{
		return _code;
	}
}
