// Stand-in for the host framework's Levee project: the stream segments it runs along.
package hec.watershed.model;

import java.util.ArrayList;
import java.util.List;

public class Levee extends Project
{
	private final List<StreamSegmentIdentifier> _streamSegments = new ArrayList<>();

	public List<StreamSegmentIdentifier> getStreamSegmentList()
	{
		return _streamSegments;
	}
}
