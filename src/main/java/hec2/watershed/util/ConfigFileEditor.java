package hec2.watershed.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a plug-in server's final config file: the installed application's config file followed
 * by the plug-in's template.
 */
public class ConfigFileEditor
{
	private final String _installDir;
	private final String _configFileTemplate;
	private final String _finalConfigFile;
	private final String _installedConfigFile;

	/**
	 * @param installedConfigFile relative to installDir unless absolute
	 */
	public ConfigFileEditor(String installDir, String configFileTemplate, String finalConfigFile,
			String installedConfigFile)
	{
		_installDir = installDir;
		_configFileTemplate = configFileTemplate;
		_finalConfigFile = finalConfigFile;
		_installedConfigFile = installedConfigFile;
	}

	/**
	 * @return false when either file cannot be read or the result cannot be written
	 */
	public boolean createConfigFile()
	{
		// Fails before touching any file; a null _installDir is allowed, and then a relative name
		// stands on its own.
		if (_installedConfigFile == null || _configFileTemplate == null || _finalConfigFile == null)
		{
			System.out.println("createConfigFile:missing file name");
			return false;
		}
		File installed = new File(_installedConfigFile);
		if (!installed.isAbsolute())
		{
			installed = new File(_installDir, _installedConfigFile);
		}
		try
		{
			// Installed lines come first and the template lines follow. The copy keeps addAll from
			// depending on whether the list readAllLines returns can be changed.
			List<String> lines = new ArrayList<String>(Files.readAllLines(installed.toPath()));
			lines.addAll(Files.readAllLines(Paths.get(_configFileTemplate)));
			// Files.write creates or truncates the final file and writes UTF-8 with the platform
			// line separator. A file that is not valid UTF-8 fails the read and returns false.
			Files.write(Paths.get(_finalConfigFile), lines);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("createConfigFile:failed to write " + _finalConfigFile + " " + e);
			return false;
		}
	}
}
