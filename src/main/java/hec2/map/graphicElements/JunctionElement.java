package hec2.map.graphicElements;

import hec2.map.GraphicElement;

/**
 * A junction: a point on a stream (its point may be left for the map to find from the stream name
 * and station), drawn as a circle, optionally on a square or in a halo, with a link to its downstream
 * element.
 */
public class JunctionElement extends PointElement
{
	private String _streamName;
	/**
	 * Defaults to 0, a real station. Unlike ReachElement there is no not-set marker.
	 */
	private double _streamStation;
	private boolean _hasSquare;
	private boolean _hasHalo;
	/**
	 * Any kind of graphic element; null when the junction has none.
	 */
	private GraphicElement _downstream;

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String streamName)
	{
		_streamName = streamName;
	}

	public double getStreamStation()
	{
		return _streamStation;
	}

	public void setStreamStation(double station)
	{
		_streamStation = station;
	}

	public boolean hasSquare()
	{
		return _hasSquare;
	}

	public void setHasSquare(boolean b)
	{
		_hasSquare = b;
	}

	public boolean hasHalo()
	{
		return _hasHalo;
	}

	public void setHasHalo(boolean b)
	{
		_hasHalo = b;
	}

	public GraphicElement getDownstream()
	{
		return _downstream;
	}

	public void setDownstream(GraphicElement element)
	{
		_downstream = element;
	}
}
