package hec2.watershed.model;

import com.rma.model.Project;

import hec.model.CommonDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * The study: a project holding its data managers, one per element class.
 */
public class StudyProject extends Project
{
	private final List<CommonDataList> _managers = new ArrayList<>();

	public StudyProject(String name, String projectDirectory, int unitSystem, int gmtOffset)
	{
		super(name, projectDirectory, unitSystem, gmtOffset);
	}

	public void addManager(CommonDataList manager)
	{
		// Kept in order added and not checked for duplicates, so lookups return the first match.
		_managers.add(manager);
	}

	/**
	 * The study's managers of the given type.
	 */
	public <T> List<T> getManagerListForType(Class<T> type)
	{
		List<T> list = new ArrayList<>();
		for (CommonDataList manager : _managers)
		{
			// isInstance also matches subclasses: asking for CommonDataList.class returns every
			// manager.
			if (type.isInstance(manager))
				list.add(type.cast(manager));
		}
		return list;
	}

	/**
	 * The manager whose objects are of the named class; null when there is none.
	 */
	public CommonDataList getCommonDataList(String elementClassName)
	{
		for (CommonDataList manager : _managers)
		{
			// Only an exact class name matches; a manager of a subclass's elements is not found.
			if (manager.getObjectClass().getName().equals(elementClassName))
				return manager;
		}
		System.out.println("getCommonDataList:no manager for " + elementClassName);
		return null;
	}
}
