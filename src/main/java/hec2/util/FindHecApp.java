package hec2.util;

import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.util.RMAIO;

/**
 * Finds the installed versions of an application through java.util.prefs: in the user root, the
 * node named by the application's registry name has one child node per installed version, whose
 * "InstallDir" key is that version's directory.
 */
public class FindHecApp
{
	private final String _appRegistryName;
	/**
	 * A TreeMap orders versions as strings, so dumpAll lists 1.10 before 1.9; numeric order comes
	 * only from compareVersions.
	 */
	private final Map<String, String> _installDirs = new TreeMap<String, String>();

	public FindHecApp(String appRegistryName)
	{
		_appRegistryName = appRegistryName;
	}

	public void findInfo()
	{
		// Cleared first so a repeated call drops versions no longer registered; on a missing node
		// or a read failure the map stays empty.
		_installDirs.clear();
		try
		{
			Preferences root = Preferences.userRoot();
			// Checked first because Preferences.node creates a node that does not exist yet.
			if (!root.nodeExists(_appRegistryName))
			{
				System.out.println("findInfo:no installation of " + _appRegistryName + " registered");
				return;
			}
			Preferences app = root.node(_appRegistryName);
			for (String version : app.childrenNames())
			{
				// A version without an InstallDir key is left out.
				String dir = app.node(version).get("InstallDir", null);
				if (dir != null)
				{
					_installDirs.put(version, dir);
				}
			}
		}
		catch (BackingStoreException | IllegalArgumentException e)
		{
			System.out.println("findInfo:failed to read the installations of " + _appRegistryName + " " + e);
		}
	}

	/**
	 * "x.y" is that version's directory, "x.y+" the highest installed version at or above x.y.
	 *
	 * @return null when no such version is installed
	 */
	public String getAppLocationFor(String version)
	{
		// Without a trailing "+" the exact string is looked up, so "1.9" does not find "1.9.0".
		if (version == null || !version.endsWith("+"))
		{
			return version == null ? null : _installDirs.get(version);
		}
		String min = version.substring(0, version.length() - 1);
		String best = null;
		for (String v : _installDirs.keySet())
		{
			// With 1.0, 1.9 and 1.10 installed, "1.2+" yields 1.10; a lower version never
			// qualifies.
			if (compareVersions(v, min) >= 0 && (best == null || compareVersions(v, best) > 0))
			{
				best = v;
			}
		}
		return best == null ? null : _installDirs.get(best);
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.10 is above 1.9.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			// A missing part counts as 0, so 1.9 and 1.9.0 compare equal.
			int diff = Integer.compare(i < pa.length ? RMAIO.parseInt(pa[i], 0) : 0,
					i < pb.length ? RMAIO.parseInt(pb[i], 0) : 0);
			if (diff != 0)
			{
				return diff;
			}
		}
		return 0;
	}

	public void dumpAll()
	{
		System.out.println("dumpAll:" + _appRegistryName + " installations found: " + _installDirs.size());
		for (Map.Entry<String, String> entry : _installDirs.entrySet())
		{
			System.out.println("dumpAll:\t" + entry.getKey() + " InstallDir=" + entry.getValue());
		}
	}
}
