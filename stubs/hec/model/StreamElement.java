// Stand-in for the host framework's StreamElement: a named stream of the stream alignment.
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

import java.util.ArrayList;
import java.util.List;

public class StreamElement extends NamedType
{
	private static final long serialVersionUID = 1L;

	/**
	 * The stream's polyline and the station at each of its points.
	 */
	private final StreamPolyLine _line = new StreamPolyLine();
	private final List<Double> _stations = new ArrayList<Double>();

	public StreamElement(String name)
	{
		setName(name);
	}

	public void addPoint(WorldPt pt, double station)
	{
		_line.pts.add(pt);
		_stations.add(station);
	}

	public StreamPolyLine getLine()
	{
		return _line;
	}

	/**
	 * The fraction (0..1) of the stream's length at the station; a station beyond the stream gives
	 * the nearer end.
	 */
	public double getCoordByStation(double station)
	{
		double[] along = along();
		double len = along[along.length - 1];
		for (int i = 1; i < along.length; i++)
		{
			double s0 = _stations.get(i - 1);
			double s1 = _stations.get(i);
			if (station >= Math.min(s0, s1) && station <= Math.max(s0, s1))
			{
				double f = s1 == s0 ? 0 : (station - s0) / (s1 - s0);
				return (along[i - 1] + f * (along[i] - along[i - 1])) / len;
			}
		}
		return Math.abs(station - _stations.get(0)) < Math.abs(station - _stations.get(along.length - 1)) ? 0 : 1;
	}

	public WorldPt getLocationByStation(double station)
	{
		WorldPt loc = new WorldPt();
		_line.getSlopeAtCoord(getCoordByStation(station), loc, new WorldPt());
		return loc;
	}

	/**
	 * The station at the point of the stream nearest wp.
	 */
	public double getStationByLocation(WorldPt wp)
	{
		double[] along = along();
		double at = _line.getCoordAtLocation(wp) * along[along.length - 1];
		for (int i = 1; i < along.length; i++)
		{
			if (at <= along[i] || i == along.length - 1)
			{
				double seg = along[i] - along[i - 1];
				double f = seg > 0 ? (at - along[i - 1]) / seg : 0;
				return _stations.get(i - 1) + f * (_stations.get(i) - _stations.get(i - 1));
			}
		}
		return _stations.get(0);
	}

	/**
	 * The part of the stream between two coordinates (0..1 fractions of its length, either order).
	 */
	public StreamPolyLine getLineSegment(double c0, double c1)
	{
		double[] along = along();
		double len = along[along.length - 1];
		double lo = Math.min(c0, c1);
		double hi = Math.max(c0, c1);
		StreamPolyLine seg = new StreamPolyLine();
		WorldPt start = new WorldPt();
		WorldPt end = new WorldPt();
		_line.getSlopeAtCoord(lo, start, new WorldPt());
		_line.getSlopeAtCoord(hi, end, new WorldPt());
		seg.pts.add(start);
		for (int i = 0; i < along.length; i++)
		{
			if (along[i] > lo * len && along[i] < hi * len)
			{
				seg.pts.add(_line.pts.get(i));
			}
		}
		seg.pts.add(end);
		return seg;
	}

	/**
	 * The length along the stream at each of its points.
	 */
	private double[] along()
	{
		double[] along = new double[_line.pts.size()];
		for (int i = 1; i < along.length; i++)
		{
			along[i] = along[i - 1] + _line.pts.get(i - 1).distToPoint(_line.pts.get(i));
		}
		return along;
	}
}
