// Stand-in for the host framework's Project: the current project and its settings.
package com.rma.model;

public class Project
{
	private static Project _currentProject;

	private final boolean _noProject;
	private String _name;
	private String _projectDirectory;
	private int _gmtOffset;
	private int _unitSystem;
	private boolean _modified;

	/**
	 * The "no project" placeholder.
	 */
	public Project()
	{
		_noProject = true;
	}

	public Project(String name, String projectDirectory, int unitSystem, int gmtOffset)
	{
		_noProject = false;
		_name = name;
		_projectDirectory = projectDirectory;
		_unitSystem = unitSystem;
		_gmtOffset = gmtOffset;
	}

	public static Project getCurrentProject()
	{
		return _currentProject;
	}

	public static void setCurrentProject(Project project)
	{
		_currentProject = project;
	}

	public boolean isNoProject()
	{
		return _noProject;
	}

	public String getName()
	{
		return _name;
	}

	public String getProjectDirectory()
	{
		return _projectDirectory;
	}

	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
