// Stand-in for the host framework's ChannelMod project: a channel modification on one stream.
package hec.watershed.model;

public class ChannelMod extends Project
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
