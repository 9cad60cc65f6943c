// Stand-in for the host framework's StreamSegmentIdentifier: names the stream of a segment.
package hec.watershed.model;

public class StreamSegmentIdentifier
{
	public String streamName;
}
