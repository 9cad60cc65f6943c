// Stand-in for the host framework's StreamAlignmentGlyph: the map layer that shows the stream
// alignment, each stream as a thin blue line.
package hec.map.streamAlignment;

import com.rma.model.StreamAlignmentContainer;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.StreamElement;

import java.awt.Color;
import java.awt.Graphics;

public class StreamAlignmentGlyph extends MapGlyph
{
	public StreamAlignmentGlyph(MapPanel panel, StreamAlignmentContainer alignment)
	{
		super(panel, alignment);
	}

	@Override
	public void draw(Graphics g, MapScale scale)
	{
		g.setColor(Color.BLUE);
		for (StreamElement stream : ((StreamAlignmentContainer) getMap()).getStreams())
		{
			LocalPt last = null;
			for (WorldPt wp : stream.getLine().pts)
			{
				LocalPt lp = scale.wp2lp(wp);
				if (last != null)
				{
					g.drawLine(last.x, last.y, lp.x, lp.y);
				}
				last = lp;
			}
		}
	}
}
