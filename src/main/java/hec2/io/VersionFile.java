package hec2.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The version held in a version file: its first non-blank line.
 */
public class VersionFile
{
	private final String _path;

	public VersionFile(String path)
	{
		_path = path;
	}

	/**
	 * @return the first non-blank line, trimmed; null when the file cannot be read or has none
	 */
	public String getVersion()
	{
		try
		{
			// Reads the whole file as UTF-8. A file that is not valid UTF-8 throws an IOException
			// here and so gives null.
			for (String line : Files.readAllLines(Paths.get(_path)))
			{
				if (!line.isBlank())
				{
					return line.trim();
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("getVersion:failed to read " + _path + " " + e);
		}
		return null;
	}
}
