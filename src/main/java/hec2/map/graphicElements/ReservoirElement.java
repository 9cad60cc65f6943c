package hec2.map.graphicElements;

import com.rma.model.StreamAlignmentContainer;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.StreamElement;

import hec2.map.GraphicElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A reservoir: its region, the stream segments it covers (or, without them, its icon) and its dams.
 */
public class ReservoirElement extends GraphicElement
{
	private WorldRegion _region;
	/**
	 * Both lists are created here and never replaced, so the getters never return null.
	 */
	private List<WatStreamSegment> _streamSegmentList = new ArrayList<WatStreamSegment>();
	private IconElement _iconElement;
	private List<ReservoirDam> _dams = new ArrayList<ReservoirDam>();

	public WorldRegion getRegion()
	{
		return _region;
	}

	public void setRegion(WorldRegion region)
	{
		_region = region;
	}

	/**
	 * The live list of stream segments.
	 */
	public List<WatStreamSegment> getStreamSegmentList()
	{
		return _streamSegmentList;
	}

	public IconElement getIconElement()
	{
		return _iconElement;
	}

	public void setIconElement(IconElement iconElement)
	{
		_iconElement = iconElement;
	}

	/**
	 * The live list of dams.
	 */
	public List<ReservoirDam> getDams()
	{
		return _dams;
	}

	/**
	 * True when the point is inside the region or within tol of one of the stream segments on the
	 * alignment.
	 */
	public boolean contains(WorldPt wpt, double tol, StreamAlignmentContainer alignment)
	{
		if (_region != null && _region.contains(wpt))
		{
			return true;
		}
		for (WatStreamSegment ss : _streamSegmentList)
		{
			// Null entries are skipped. alignment must not be null once the list holds a segment.
			StreamElement strm = ss == null ? null : alignment.findReach(ss.streamName);
			// Segments whose stream is not on the alignment are skipped.
			if (strm != null && ss.getLine(strm).nearPt(wpt, tol))
			{
				return true;
			}
		}
		// The icon element is never tested.
		return false;
	}
}
