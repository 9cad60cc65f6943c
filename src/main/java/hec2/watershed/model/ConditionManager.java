package hec2.watershed.model;

import hec.model.CommonDataList;
import hec.watershed.model.Condition;

/**
 * The study's conditions.
 */
public class ConditionManager extends CommonDataList
{
	public ConditionManager()
	{
		super(Condition.class);
	}

	/**
	 * The condition of the given name; null when there is none.
	 */
	public Object getObject(String name)
	{
		for (Object obj : getObjectArray())
		{
			// A null name fails here once the list holds a condition; with repeated names the
			// first one wins.
			if (name.equals(((Condition) obj).getName()))
				return obj;
		}
		return null;
	}
}
