// Stand-in for the host's data-store library, of which only the message unit is set here. A plain
// stand-in: the library is not part of this code, so its messages have nowhere to go.
package hec.heclib.util;

public class Heclib
{
	public static void fortranOpen(String file, int unit)
	{
	}

	public static void zset(String param, String cval, int ival)
	{
	}
}
