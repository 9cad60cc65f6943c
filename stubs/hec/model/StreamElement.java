// Stand-in for the host framework's StreamElement: a named stream of the stream alignment.
package hec.model;

import hec.lang.NamedType;

public class StreamElement extends NamedType
{
	private static final long serialVersionUID = 1L;

	public StreamElement(String name)
	{
		setName(name);
	}
}
