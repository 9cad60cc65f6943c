// Stand-in for the host framework's Reservoir project: the stream segments and nodes it lies on.
package hec.watershed.model;

import hec.model.Node;
import hec.model.StreamSegment;

import java.util.Vector;

public class Reservoir extends Project
{
	private final Vector<StreamSegment> _streamSegments = new Vector<>();
	private final Vector<Node> _nodes = new Vector<>();

	public Vector<StreamSegment> getStreamSegmentVector()
	{
		return _streamSegments;
	}

	public Vector<Node> getNodeVector()
	{
		return _nodes;
	}
}
