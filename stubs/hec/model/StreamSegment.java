// Stand-in for the host framework's StreamSegment: a part of a named stream.
package hec.model;

public class StreamSegment
{
	public String streamName;
}
