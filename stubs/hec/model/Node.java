// Stand-in for the host framework's Node: a point on a named stream.
package hec.model;

public class Node
{
	private String _streamName;

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String streamName)
	{
		_streamName = streamName;
	}
}
