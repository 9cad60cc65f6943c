package hec2.plugin;

/**
 * A plug-in could not do what was asked of it.
 */
public class PluginException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every call that throws it must declare it, as the server interface does.
	 */
	public PluginException(String message)
	{
		super(message);
	}
}
