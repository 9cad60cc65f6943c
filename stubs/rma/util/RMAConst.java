// Stand-in for the host framework's RMAConst: the undefined value marker.
package rma.util;

public class RMAConst
{
	public static final int UNDEF_INT = Integer.MIN_VALUE;

	public static boolean isValidValue(int value)
	{
		return value != UNDEF_INT;
	}
}
