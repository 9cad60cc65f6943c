// Stand-in for the host framework's ImpactArea: a study region on one stream whose damages are
// assessed, with the place of its name label.
package hec.watershed.model;

import hec.map.WorldPt;

public class ImpactArea extends StudyRegion
{
	private static final long serialVersionUID = 1L;

	private String _streamName;
	private boolean _modified;
	private WorldPt _labelPositionPoint;
	private int _labelPosition;

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String streamName)
	{
		_streamName = streamName;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public WorldPt getLabelPositionPoint()
	{
		return _labelPositionPoint;
	}

	public void setLabelPositionPoint(WorldPt pt)
	{
		_labelPositionPoint = pt;
	}

	/**
	 * Where the label sits around its point: a SwingConstants compass direction.
	 */
	public int getLabelPosition()
	{
		return _labelPosition;
	}

	public void setLabelPosition(int position)
	{
		_labelPosition = position;
	}
}
