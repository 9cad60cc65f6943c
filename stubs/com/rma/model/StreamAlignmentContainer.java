// Stand-in for the host framework's StreamAlignmentContainer: the named streams of a stream
// alignment.
package com.rma.model;

import hec.map.MapObject;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.util.ArrayList;
import java.util.List;

public class StreamAlignmentContainer extends MapObject implements StreamAlignmentIfc
{
	private final List<StreamElement> _streams = new ArrayList<StreamElement>();

	public List<StreamElement> getStreams()
	{
		return _streams;
	}

	@Override
	public StreamElement findReach(String streamName)
	{
		for (StreamElement stream : _streams)
		{
			if (stream.getName().equals(streamName))
			{
				return stream;
			}
		}
		return null;
	}
}
