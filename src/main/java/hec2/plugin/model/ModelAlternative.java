package hec2.plugin.model;

/**
 * The model alternative that owns data locations and graphic elements.
 */
public class ModelAlternative
{
	private String _name;

	public ModelAlternative(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	@Override
	public String toString()
	{
		// Lists and combo boxes that show an alternative display its name.
		return _name;
	}
}
