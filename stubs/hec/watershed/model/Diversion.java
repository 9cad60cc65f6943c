// Stand-in for the host framework's Diversion project: its upstream and downstream nodes.
package hec.watershed.model;

import hec.model.Node;

public class Diversion extends Project
{
	private Node _upstreamNode;
	private Node _downstreamNode;

	public Node getUpstreamNode()
	{
		return _upstreamNode;
	}

	public void setUpstreamNode(Node node)
	{
		_upstreamNode = node;
	}

	public Node getDownstreamNode()
	{
		return _downstreamNode;
	}

	public void setDownstreamNode(Node node)
	{
		_downstreamNode = node;
	}
}
