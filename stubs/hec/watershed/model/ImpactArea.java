// Stand-in for the host framework's ImpactArea: a study region on one stream.
package hec.watershed.model;

public class ImpactArea extends StudyRegion
{
	private String _streamName;
	private boolean _modified;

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
}
