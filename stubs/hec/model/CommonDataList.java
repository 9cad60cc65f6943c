// Stand-in for the host framework's CommonDataList: a study's list of objects of one class.
package hec.model;

import java.util.ArrayList;
import java.util.List;

public class CommonDataList
{
	private final Class<?> _objectClass;
	private final List<Object> _objects = new ArrayList<>();

	public CommonDataList(Class<?> objectClass)
	{
		_objectClass = objectClass;
	}

	public Class<?> getObjectClass()
	{
		return _objectClass;
	}

	public void addObject(Object obj)
	{
		_objects.add(_objectClass.cast(obj));
	}

	public Object[] getObjectArray()
	{
		return _objects.toArray();
	}
}
