package hec2.plugin;

/**
 * A plug-in could not open a project.
 */
public class OpenProjectException extends PluginException
{
	private static final long serialVersionUID = 1L;

	/**
	 * A subclass, so catching PluginException also catches this.
	 */
	public OpenProjectException(String message)
	{
		super(message);
	}
}
