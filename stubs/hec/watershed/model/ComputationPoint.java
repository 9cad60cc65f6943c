// Stand-in for the host framework's ComputationPoint: a point of the study on one stream.
package hec.watershed.model;

public class ComputationPoint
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
