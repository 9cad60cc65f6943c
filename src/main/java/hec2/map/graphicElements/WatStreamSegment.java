package hec2.map.graphicElements;

import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.model.StreamSegment;

/**
 * The part of a stream a reservoir covers. A station of NEGATIVE_INFINITY is not set, and the
 * matching coordinate (a 0..1 fraction along the stream) is used instead.
 */
public class WatStreamSegment extends StreamSegment
{
	public double downstreamStation = Double.NEGATIVE_INFINITY;
	public double upstreamStation = Double.NEGATIVE_INFINITY;
	public double downstreamCoord;
	public double upstreamCoord;

	/**
	 * This segment's line on the stream.
	 */
	public StreamPolyLine getLine(StreamElement strm)
	{
		// Each end chooses on its own, so one end can come from a station and the other from a
		// coordinate.
		double c0 = downstreamStation != Double.NEGATIVE_INFINITY ? strm.getCoordByStation(downstreamStation) : downstreamCoord;
		double c1 = upstreamStation != Double.NEGATIVE_INFINITY ? strm.getCoordByStation(upstreamStation) : upstreamCoord;
		// Downstream coordinate first, then upstream.
		return strm.getLineSegment(c0, c1);
	}
}
