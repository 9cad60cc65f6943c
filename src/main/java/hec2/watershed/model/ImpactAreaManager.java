/*
 * Holds the study's impact areas as a data list of ImpactArea objects.
 */
package hec2.watershed.model;

import hec.model.CommonDataList;
import hec.watershed.model.ImpactArea;

/**
 * The study's impact areas.
 */
public class ImpactAreaManager extends CommonDataList
{
	public ImpactAreaManager()
	{
		super(ImpactArea.class);
	}
}
