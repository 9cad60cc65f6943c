// Stand-in for the host framework's Condition: a named study condition and its projects.
package hec.watershed.model;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

public class Condition extends NamedType
{
	private static final long serialVersionUID = 1L;

	private final List<Project> _projects = new ArrayList<>();

	public Condition(String name)
	{
		setName(name);
	}

	public List<Project> getProjects()
	{
		return _projects;
	}
}
