// Stand-in for the host framework's NamedType: an object with a name.
package hec.lang;

import java.io.Serializable;

public class NamedType implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String _name;

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}
}
