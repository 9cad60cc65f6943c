package hec2.map.graphicElements;

import com.rma.map.ReachDrawPropData;

import hec.map.MapScale;
import hec.map.WorldLine;

import java.awt.Graphics;

/**
 * A reach: the part of a stream between an upstream and a downstream station. The map computes its
 * line from the stream once and caches it here.
 */
public class ReachElement extends LineElement
{
	private String _streamName;
	/**
	 * NEGATIVE_INFINITY marks an undefined station.
	 */
	private double _upstreamStation = Double.NEGATIVE_INFINITY;
	private double _downstreamStation = Double.NEGATIVE_INFINITY;
	/**
	 * False until setLine is first called. Setting a null line also marks it set.
	 */
	private boolean _lineSet;

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String streamName)
	{
		_streamName = streamName;
	}

	public double getUpstreamStation()
	{
		return _upstreamStation;
	}

	public void setUpstreamStation(double station)
	{
		_upstreamStation = station;
	}

	public double getDownstreamStation()
	{
		return _downstreamStation;
	}

	public void setDownstreamStation(double station)
	{
		_downstreamStation = station;
	}

	/**
	 * Caches the line; once set, the map no longer computes it.
	 */
	@Override
	public void setLine(WorldLine line)
	{
		super.setLine(line);
		_lineSet = true;
	}

	public boolean getLineSet()
	{
		return _lineSet;
	}

	/**
	 * Whether the station lies between the reach's two stations.
	 */
	public boolean containsStation(double station)
	{
		// Order-independent and inclusive at both ends. With upstream 100 and downstream
		// undefined, the range is -Infinity..100, so 50 and -1e9 both count.
		return station >= Math.min(_upstreamStation, _downstreamStation) && station <= Math.max(_upstreamStation, _downstreamStation);
	}

	/**
	 * Hook for subclasses to draw their extra features on the reach; draws nothing here.
	 */
	public void drawAdditionalFeatures(Graphics g, MapScale scl, ReachDrawPropData reachData)
	{
	}
}
