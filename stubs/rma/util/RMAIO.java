// Stand-in for the host framework's RMAIO: parsing, string and path helpers.
package rma.util;

import java.io.File;

public class RMAIO
{
	public static String concatPath(String dir, String file)
	{
		return new File(dir, file).getPath();
	}

	/**
	 * NEGATIVE_INFINITY, no value, for null or non-numeric text.
	 */
	public static double parseDouble(String text)
	{
		try
		{
			return Double.parseDouble(text.trim());
		}
		catch (NullPointerException | NumberFormatException e)
		{
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * RMAConst.UNDEF_INT for null or non-numeric text.
	 */
	public static int parseInt(String text)
	{
		return parseInt(text, RMAConst.UNDEF_INT);
	}

	public static int parseInt(String text, int defaultValue)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NullPointerException | NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static String getDirectoryFromPath(String path)
	{
		int i = path.lastIndexOf('/');
		return i < 0 ? "" : path.substring(0, i);
	}

	public static String getFileFromPath(String path)
	{
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getFileNameNoExtension(String path)
	{
		String file = getFileFromPath(path.replace('\\', '/'));
		int dot = file.lastIndexOf('.');
		return dot < 0 ? file : file.substring(0, dot);
	}

	public static String removeChar(String text, char c)
	{
		return text.replace(String.valueOf(c), "");
	}

	/**
	 * Replaces every character that is not a letter, digit, '.', '-' or '_' with '_'.
	 */
	public static String userNameToFileName(String name)
	{
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * The text after the first marker, or with before the text before it; the whole text when the
	 * marker is missing.
	 */
	public static String substring(String text, String marker, boolean before)
	{
		int i = text.indexOf(marker);
		if (i < 0)
		{
			return text;
		}
		return before ? text.substring(0, i) : text.substring(i + marker.length());
	}
}
