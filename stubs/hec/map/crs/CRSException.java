// Stand-in for the host framework's CRSException: a coordinate transform that cannot be made.
package hec.map.crs;

public class CRSException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CRSException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
