package hec2.plugin;

/**
 * A plug-in whose application is installed separately and found by its registry name and version.
 */
public interface InstallablePlugin
{
	String getAppVersionFile();

	String getAppRegistryVersion();

	/**
	 * ExamplePlugin returns its NAME here.
	 */
	String getAppRegistryName();
}
