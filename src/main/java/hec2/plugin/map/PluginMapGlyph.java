/*
 * Holds the graphic elements plug-ins put on the map and shows them as one map layer. The
 * constructor hands the panel and this glyph to a PluginMapDrawingUtilities, and drawing, tooltips
 * and parent lookups all go through it. draw walks the element list, skips what the utilities say
 * not to draw, and sends each element to the utilities' method for its kind. The draw-property
 * objects are made once and returned by their getters whatever the scale. Stream lookups go
 * through the panel's stream-alignment glyph and yield null when the panel has none.
 */
package hec2.plugin.map;

import com.rma.map.DiversionDrawPropData;
import com.rma.map.JunctionDrawPropData;
import com.rma.map.ReachDrawPropData;
import com.rma.map.ReservoirDrawPropData;
import com.rma.model.StreamAlignmentContainer;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.client.ImpactAreaDrawPropData;
import hec.watershed.client.LeveeDrawPropData;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.DiversionElement;
import hec2.map.graphicElements.ImpactAreaElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.LeveeElement;
import hec2.map.graphicElements.PointElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.map.graphicElements.XSectionElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;

/**
 * The map layer that shows the plug-ins' graphic elements; drawing, picking and tooltips are done
 * by its PluginMapDrawingUtilities.
 */
public class PluginMapGlyph extends MapGlyph
{
	/**
	 * Built in the constructor with this glyph, so it exists before any draw, tooltip or parent
	 * lookup.
	 */
	private PluginMapDrawingUtilities _utilities;
	private List<GraphicElement> _graphicElements = new ArrayList<GraphicElement>();
	private List<MapGlyph> _childGlyphs = new ArrayList<MapGlyph>();
	/**
	 * One draw-property object per element kind, made once; the getters below return these same
	 * objects whatever the current scale.
	 */
	private ReachDrawPropData _reachData = new ReachDrawPropData();
	private JunctionDrawPropData _junctionData = new JunctionDrawPropData();
	private LeveeDrawPropData _leveeData = new LeveeDrawPropData();
	private DiversionDrawPropData _diversionData = new DiversionDrawPropData();
	private ReservoirDrawPropData _reservoirData = new ReservoirDrawPropData();
	private ImpactAreaDrawPropData _impactAreaData = new ImpactAreaDrawPropData();
	/**
	 * Program and program:alternative names of the layers the host has hidden.
	 */
	private Set<String> _hiddenAttributes = new HashSet<String>();

	public PluginMapGlyph(MapPanel panel)
	{
		// A new, empty MapObject serves as this glyph's map object.
		super(panel, new MapObject());
		_utilities = new PluginMapDrawingUtilities(panel, this);
	}

	/**
	 * The live list of graphic elements the plug-ins fill.
	 */
	public List<GraphicElement> getGraphicElements()
	{
		return _graphicElements;
	}

	/**
	 * The live list of child glyphs.
	 */
	public List<MapGlyph> getChildGlyphs()
	{
		return _childGlyphs;
	}

	public ReachDrawPropData getReachDataForCurrentScale()
	{
		return _reachData;
	}

	public JunctionDrawPropData getJunctionDataForCurrentScale()
	{
		return _junctionData;
	}

	public LeveeDrawPropData getLeveeDataForCurrentScale()
	{
		return _leveeData;
	}

	public DiversionDrawPropData getDiversionDataForCurrentScale()
	{
		return _diversionData;
	}

	public ReservoirDrawPropData getReservoirDataForCurrentScale()
	{
		return _reservoirData;
	}

	public ImpactAreaDrawPropData getImpactAreaDrawPropData()
	{
		return _impactAreaData;
	}

	/**
	 * Whether the layer of that program or program:alternative name is shown; every layer is until
	 * the host hides it.
	 */
	public boolean isAttributeShown(String name)
	{
		// A name that was never hidden, or was hidden and then shown again, is absent from the set
		// and so counts as shown.
		return !_hiddenAttributes.contains(name);
	}

	public void setAttributeShown(String name, boolean shown)
	{
		// Set add and remove make repeats harmless: hiding a layer twice and showing it once shows
		// it.
		if (shown)
		{
			_hiddenAttributes.remove(name);
		}
		else
		{
			_hiddenAttributes.add(name);
		}
	}

	/**
	 * The panel's stream-alignment glyph, null when it has none.
	 */
	public StreamAlignmentGlyph getStreamAlignmentGlyph()
	{
		// The cast takes whatever glyph the panel finds under that class name as a
		// StreamAlignmentGlyph.
		return (StreamAlignmentGlyph) getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName(), true);
	}

	public StreamAlignmentContainer getStreamAlignment()
	{
		StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
		// The alignment is the glyph's map object; a missing glyph gives null rather than an
		// exception.
		return glyph == null ? null : (StreamAlignmentContainer) glyph.getMap();
	}

	public StreamElement getStreamElement(String streamName)
	{
		StreamAlignmentContainer alignment = getStreamAlignment();
		// Null when the panel has no alignment; otherwise whatever findReach gives for the name.
		return alignment == null ? null : alignment.findReach(streamName);
	}

	public PointElement getParentElement(PointElement pe)
	{
		return _utilities.getParentElement(pe);
	}

	@Override
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		return _utilities.getToolTipText(wpt, e);
	}

	/**
	 * Draws each shown element with the drawing utilities' method for its kind, or its own draw.
	 */
	@Override
	public void draw(Graphics g, MapScale scl)
	{
		// Elements are drawn in list order, so later ones paint over earlier ones.
		for (GraphicElement ge : _graphicElements)
		{
			if (!_utilities.shouldDrawElement(ge))
			{
				continue;
			}
			// No kind tested here extends another, so each element matches at most one branch; a
			// DivertedOutletElement takes the diversion branch, and plain line, point and glyph
			// elements fall to their own draw.
			if (ge instanceof ReachElement)
			{
				_utilities.drawReach(g, scl, (ReachElement) ge);
			}
			else if (ge instanceof ReservoirElement)
			{
				_utilities.drawReservoir(g, scl, (ReservoirElement) ge);
			}
			else if (ge instanceof JunctionElement)
			{
				_utilities.drawJunction(g, scl, (JunctionElement) ge);
			}
			else if (ge instanceof XSectionElement)
			{
				_utilities.drawCrossSection(g, scl, (XSectionElement) ge);
			}
			else if (ge instanceof LeveeElement)
			{
				_utilities.drawLevee(g, scl, (LeveeElement) ge);
			}
			else if (ge instanceof DiversionElement)
			{
				_utilities.drawDiversion(g, scl, (DiversionElement) ge);
			}
			else if (ge instanceof ImpactAreaElement)
			{
				_utilities.drawImpactArea(g, scl, (ImpactAreaElement) ge);
			}
			else
			{
				// Any other kind draws itself, with both flags false.
				ge.draw(g, getMapPanel(), false, false);
			}
		}
	}

	/**
	 * Draws the line as a band 2*halfwidth pixels wide in fill, edged in outline (none when null).
	 */
	public void drawLine(Graphics g, WorldLine line, MapScale scl, double halfwidth, Color fill, Color outline)
	{
		// Fewer than two points leave no segment to stroke, so nothing is drawn.
		if (line == null || line.pts.size() < 2)
		{
			return;
		}
		Path2D.Double path = new Path2D.Double();
		for (WorldPt wp : line.pts)
		{
			LocalPt lp = scl.wp2lp(wp);
			// The first point starts the path; each later point extends it with a straight
			// segment.
			if (path.getCurrentPoint() == null)
			{
				path.moveTo(lp.x, lp.y);
			}
			else
			{
				path.lineTo(lp.x, lp.y);
			}
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		if (outline != null)
		{
			g2.setColor(outline);
			// The outline is stroked 2 pixels wider than the fill drawn over it: with halfwidth 3
			// the outline is 8 pixels and the fill 6, leaving a 1-pixel edge on each side.
			g2.setStroke(new BasicStroke((float) (2 * halfwidth + 2), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g2.draw(path);
		}
		g2.setColor(fill);
		g2.setStroke(new BasicStroke((float) (2 * halfwidth), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g2.draw(path);
		// Restores the caller's stroke; the colour is left set to fill.
		g2.setStroke(stroke);
	}

	/**
	 * Queues the text as one label on the panel's viewport, offset pixels above the line's point at
	 * coord (0..1 along the line); count is not used.
	 */
	public void drawConformingString(Graphics g, MapScale scl, WorldLine line, String text, double coord, int offset, Font font, Color color, int count, float priority)
	{
		WorldPt loc = new WorldPt();
		// loc receives the point used to place the label; the second WorldPt result is not used.
		line.getSlopeAtCoord(coord, loc, new WorldPt());
		LocalPt lp = scl.wp2lp(loc);
		// The label is handed to the viewport with its priority rather than painted on g here.
		getMapPanel().viewport().addMapLabelItem(new MapLabelItem(text, lp.x, lp.y, SwingConstants.NORTH, offset, priority, font, color, null, g));
	}
}
