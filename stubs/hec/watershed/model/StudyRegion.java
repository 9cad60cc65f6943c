// Stand-in for the host framework's StudyRegion: a named region of the study and its label point.
package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;

public class StudyRegion extends Project
{
	private static final long serialVersionUID = 1L;

	private WorldRegion _region;
	private WorldPt _referencePt;

	public WorldRegion getRegion()
	{
		return _region;
	}

	public void setRegion(WorldRegion region)
	{
		_region = region;
	}

	public WorldPt getReferencePt()
	{
		return _referencePt;
	}

	public void setReferencePt(WorldPt pt)
	{
		_referencePt = pt;
	}
}
