package hec2.plugin.map;

import com.rma.map.DiversionDrawPropData;
import com.rma.map.JunctionDrawPropData;
import com.rma.map.MapDrawingUtilities;
import com.rma.map.ReachDrawPropData;
import com.rma.map.ReservoirDrawPropData;
import com.rma.model.StreamAlignmentContainer;

import hec.lang.NamedType;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.TransformCache;
import hec.map.TransformMapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.client.ImpactAreaDrawPropData;
import hec.watershed.client.LeveeDrawPropData;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StudyRegion;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.DiversionElement;
import hec2.map.graphicElements.DivertedOutletElement;
import hec2.map.graphicElements.GEI18n;
import hec2.map.graphicElements.IconElement;
import hec2.map.graphicElements.ImpactAreaElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.LeveeElement;
import hec2.map.graphicElements.LineElement;
import hec2.map.graphicElements.MapGlyphElement;
import hec2.map.graphicElements.PointElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirDam;
import hec2.map.graphicElements.ReservoirElement;
import hec2.map.graphicElements.WatStreamSegment;
import hec2.map.graphicElements.XSectionElement;
import hec2.plugin.model.ModelAlternative;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

/** the drawingUtilities for the plugin map glyph.
 */
public class PluginMapDrawingUtilities
{

	/**
	 * the color used to XOR the background
	 */
	protected static Color XOR_COLOR = new Color(255, 255, 255); //or Color.white

	/**
	 * the mapPanel
	 */
	private MapPanel _mapPanel;

	/**
	 * the associated glyph
	 */
	private PluginMapGlyph _glyph;

	/**
	 * last element type, used in building up tooltip
	 */
	private String _lastElementType;

	/**
	 * counter for number of consecutive "last element type" elements in the
	 * tooltip.
	 */
	private int _lastElementTypeCount;

	private static TransformCache _cache = new TransformCache();

	/**
	 * Constructor
	 * @param panel MapPanel
	 * @param glyph the glyph associated with this drawing utilities
	 */
	public PluginMapDrawingUtilities(MapPanel panel, PluginMapGlyph glyph)
	{
		_mapPanel = panel;
		_glyph = glyph;
	}
	public void drawImpactArea(Graphics g, MapScale scl, ImpactAreaElement iae)
	{
		iae.draw(g, scl);
	}

	public void drawImpactArea(Graphics g, MapScale scl, ImpactAreaElement iae, boolean selected)
	{
		iae.draw(g, scl, selected);
	}


	/**
	 * Draws a cross section on the graphic context passed in.
	 * @param g Graphic context to draw the cross section on.
	 * @param scl scale to use to convert from world pos to local pixel location
	 * @param xsec the cross section to draw.
	 */
	public void drawCrossSection(Graphics g, MapScale scl, XSectionElement xsec)
	{
		drawCrossSection(g, scl, xsec, false, _glyph.getReachDataForCurrentScale(),  _glyph.getJunctionDataForCurrentScale());
	}

	/**
	 * Draws a cross section on the graphic context passed in.
	 * @param g Graphic context to draw the cross section on.
	 * @param scl scale to use to convert from world pos to local pixel location
	 * @param xsec the cross section to draw.
	 * @param selected true if in "selected" mode.
	 */
	public void drawCrossSection(Graphics g, MapScale scl, XSectionElement xsec, boolean selected)
	{
		drawCrossSection(g, scl, xsec, selected, _glyph.getReachDataForCurrentScale(),  _glyph.getJunctionDataForCurrentScale());
	}


	/**
	 * Draws a cross section on the graphic context passed in.
	 * @param g Graphic context to draw the cross section on.
	 * @param scl scale to use to convert from world pos to local pixel location
	 * @param xsec the cross section to draw.
	 * @param selected true if in "selected" mode.
	 * @param reachData
	 * @param juncData
	 */
	public void drawCrossSection(Graphics g, MapScale scl, XSectionElement xsec, boolean selected, ReachDrawPropData reachData,  JunctionDrawPropData juncData)
	{
		if ( xsec == null )
		{
			return;
		}
		WorldLine line = xsec.getLine();
		if ( line == null )
		{
			return;
		}
		double halfwidth =3;
		Color fillColor = selected ? Color.yellow : Color.GREEN.darker();
		_glyph.drawLine(g, line, scl, halfwidth, fillColor, null);
	}


	/**
	 * Draws a levee on the graphic context passed in.
	 * @param g Graphic context to draw the levee on.
	 * @param scl Map scale object
	 * @param levee The levee to draw.
	 */
	public void drawLevee(Graphics g, MapScale scl, LeveeElement levee)
	{
		drawLevee(g, scl, levee, false, _glyph.getLeveeDataForCurrentScale());
	}

	/**
	 * Draws a levee on the graphic context passed in.
	 * @param g Graphic context to draw the levee on.
	 * @param scl Map scale object
	 * @param levee The levee to draw.
	 */
	public void drawLevee(Graphics g, MapScale scl, LeveeElement levee, boolean selected)
	{
		drawLevee(g, scl, levee, selected, _glyph.getLeveeDataForCurrentScale());
	}

	/**
	 * Draws a levee on the graphic context passed in.
	 * @param g Graphic context to draw the levee on.
	 * @param scl Map scale object
	 * @param levee The levee to draw.
	 */
	public void drawLevee(Graphics g, MapScale scl, LeveeElement levee, boolean selected, LeveeDrawPropData leveeData)
	{
		if ( levee == null )
		{
			return;
		}
		WorldLine wl = levee.getLine();
		if ( wl == null )
		{
			return;
		}
		double halfwidth = leveeData.getLeveeWidth()/2.0;
		Color fillColor = leveeData.getFillColor();
		if ( selected )
		{
			fillColor = Color.yellow;
		}
		_glyph.drawLine(g, wl, scl, halfwidth, fillColor, leveeData.getOutlineColor());
	}


	/**
	 * Draws a diversion on the graphic context passed in.
	 * @param g Graphic context to draw the diversion on.
	 * @param scl Map scale object
	 * @param diversion The diversion to draw.
	 */
	public void drawDiversion(Graphics g, MapScale scl, DiversionElement diversion)
	{
		drawDiversion(g, scl, diversion, false, _glyph.getDiversionDataForCurrentScale()); 
	}

	/**
	 * Draws a diversion on the graphic context passed in.
	 * @param g Graphic context to draw the diversion on.
	 * @param scl Map scale object
	 * @param diversion The diversion to draw.
	 */
	public void drawDiversion(Graphics g, MapScale scl, DiversionElement diversion, boolean selected)
	{
		drawDiversion(g, scl, diversion, selected, _glyph.getDiversionDataForCurrentScale());
	}


	/**
	 * Draws a diversion on the graphic context passed in.
	 * @param g Graphic context to draw the diversion on.
	 * @param scl Map scale object
	 * @param diversion The diversion to draw.
	 */
	public void drawDiversion(Graphics g, MapScale scl, DiversionElement diversion, boolean selected, DiversionDrawPropData diversionData)
	{
		if ( diversion == null )
		{
			return;
		}
		WorldLine wl = diversion.getLine();
		if ( wl == null )
		{
			return;
		}
		double halfwidth = diversionData.diversionWidth/2.0;
		Color fillColor = diversionData.fillColor;
		// connected is always true, so an unselected diversion always uses conColor.
		boolean connected = true;
		if ( selected )
		{
			fillColor = Color.yellow;
		}
		else if ( connected  )
		{
			fillColor =diversionData.conColor;
		}
		_glyph.drawLine(g, wl, scl, halfwidth, fillColor, diversionData.outlineColor);
		//Draw Arrow at the end to show direction
		WorldPt midpt = new WorldPt();
		WorldPt slope = new WorldPt();
		// A coordinate of 1.0 takes the slope at the line's end, where the arrow is drawn.
		wl.getSlopeAtCoord(1.0, midpt, slope );
		drawEndArrow( g, scl, wl.getLastPt(), slope, selected, connected,diversionData);
	}


	/**
	 * Draw the "end" arrow for Diversions 
	 * @param g Graphics
	 * @param scl MapScale
	 * @param loc
	 * @param wslope
	 * @param selected boolean
	 * @param connected boolean
	 * @param diversionData
	 */
	public void drawEndArrow( Graphics g, MapScale scl, WorldPt loc, WorldPt wslope, boolean selected, boolean connected, DiversionDrawPropData diversionData )
	{
		double hlen=diversionData.diversionWidth *2.5;
		double hoff=diversionData.diversionWidth ;
		// idir is always 1 here, so only the first branch runs.
		int idir = 1;	
		WorldPt slope = new WorldPt( wslope );
		// The north component is negated because screen y grows downward.
		slope.n *= -1;
		LocalPt wp2lp = scl.wp2lp( loc );
		int x = wp2lp.x;
		int y = wp2lp.y;
		int x1 = x;
		int y1 = y;
		int x0 = x;
		int y0 = y;
		Polygon p= new Polygon();

		// connected is checked before selected, so a selected connected arrow still fills with
		// conColor.
		if( connected  )
		{
			g.setColor(diversionData.conColor);
		}
		else if( selected )
		{
			g.setColor(Color.YELLOW);
		}

		if( idir > 0 )
		{
			// The barb tips lie hlen back along the line and hoff to each side. For example, a
			// width of 4 gives barbs 10 pixels back and 4 pixels out.
			x0 = x1 + (int) ( -slope.n * hoff - slope.e * hlen);
			y0 = y1 + (int) ( slope.e * hoff - slope.n * hlen);
			p.addPoint( x0, y0 );
			p.addPoint( x1, y1 );
			x0 = x1 + (int) ( slope.n * hoff - slope.e * hlen);
			y0 = y1 + (int) ( -slope.e * hoff - slope.n * hlen);
			p.addPoint( x0, y0 );
			g.fillPolygon( p );

			if(connected && selected )
			{
				g.setColor(diversionData.outlineColor);				
			}
			else if( connected )
			{
				g.setColor(diversionData.outlineColor);						
			}
			else
			{
				g.setColor(diversionData.disConColor);					
			}

			g.drawPolygon( p );	
		}
		else
		{		
			x1 = x0 - (int) ( -slope.n * hoff - slope.e * hlen );

			y1 = y0 - (int) ( slope.e * hoff - slope.n * hlen );

			p.addPoint( x0, y0 );
			p.addPoint( x1, y1 );
			x1 = x0 - (int) ( slope.n * hoff - slope.e * hlen );
			y1 = y0 - (int) ( -slope.e * hoff - slope.n * hlen );    
			p.addPoint( x1, y1 );
			g.setColor(Color.BLACK);			
			g.drawPolygon( p );	
			g.fillPolygon( p );	
		}

	}

	public static void drawArrow( Graphics g, MapScale scl, WorldPt loc, WorldPt wslope )
	{
		double offset=10, alen=20 , hlen=5, hoff=3; 
		int iside = 1;
		// With iside 1 the arrow shaft lies 10 pixels to one side of the line. With idir -1 the
		// head sits at the shaft's start point x0.
		int idir = -1;
		WorldPt slope = new WorldPt( wslope );
		slope.n *= -1;

		LocalPt lpt = scl.wp2lp( loc );
		int x = lpt.x;
		int y = lpt.y;
		int x0 = x + (int) ( -iside * slope.n * offset - slope.e * alen/2 );
		int y0 = y + (int) ( iside * slope.e * offset - slope.n * alen/2 );
		int x1 = x + (int) ( -iside * slope.n * offset + slope.e * alen/2 );
		int y1 = y + (int) ( iside * slope.e * offset + slope.n * alen/2 );

		g.drawLine( x0, y0, x1, y1 );

		if( idir > 0 )
		{
			x0 = x1 + (int) ( -slope.n * hoff - slope.e * hlen);
			y0 = y1 + (int) ( slope.e * hoff - slope.n * hlen);
			g.drawLine( x0, y0, x1, y1 );
			x0 = x1 + (int) ( slope.n * hoff - slope.e * hlen);
			y0 = y1 + (int) ( -slope.e * hoff - slope.n * hlen);
			g.drawLine( x0, y0, x1, y1 );
		}
		else
		{		
			x1 = x0 - (int) ( -slope.n * hoff - slope.e * hlen );

			y1 = y0 - (int) ( slope.e * hoff - slope.n * hlen );
			g.drawLine( x0, y0, x1, y1 );

			x1 = x0 - (int) ( slope.n * hoff - slope.e * hlen );
			y1 = y0 - (int) ( -slope.e * hoff - slope.n * hlen );       

			g.drawLine( x0, y0, x1, y1 );
		}


	}

	/**
	 * draw a string as a map label at a specific local location.
	 * @param g graphics object to draw on
	 * @param s String to be draw
	 * @param x x location for the String
	 * @param y y location for the string
	 * @param priority label priority
	 */
	private void drawString(Graphics g, String s, int x, int y, float priority)
	{
		// The label is queued on the viewport rather than drawn now, and is placed according to
		// its priority.
		_mapPanel.viewport().addMapLabelItem(new MapLabelItem(s, x, y, priority, g.getFont(), g.getColor(), null, g));
	}

	/**
	 * Draws a plugin junction on the graphic context passed in.
	 * @param g Graphic context to draw the junction on.
	 * @param scl Map scale object
	 */
	public void drawJunction(Graphics g, MapScale scl, JunctionElement junction)
	{
		drawJunction(g, scl, junction, false, false, _glyph.getJunctionDataForCurrentScale());
	}

	/**
	 * Draws a plugin junction on the graphic context passed in.
	 * @param g Graphic context to draw the junction on.
	 * @param scl Map scale object
	 * @param junction The junction to draw.
	 */
	public void drawJunction(Graphics g, MapScale scl, JunctionElement junction, boolean selected)
	{
		drawJunction(g, scl, junction, selected, false, _glyph.getJunctionDataForCurrentScale());
	}

	/**
	 * Draws a plugin junction on the graphic context passed in.
	 * @param g Graphic context to draw the junction on.
	 * @param scl Map scale object
	 * @param junction The junction to draw.
	 */
	public void drawJunction(Graphics g, MapScale scl, JunctionElement junction, boolean selected, JunctionDrawPropData data)
	{
		drawJunction(g, scl, junction, selected, false, data);
	}

	/**
	 * Draws a plugin junction on the graphic context passed in.
	 * @param g Graphic context to draw the junction on.
	 * @param scl Map scale object
	 * @param junction The junction to draw.
	 */
	public void drawJunction(Graphics g, MapScale scl, JunctionElement junction, boolean selected, boolean editing, JunctionDrawPropData data)
	{
		// A missing or invalid point is rebuilt from the stream name and station before drawing.
		WorldPt pt = junction.getPoint();
		if (pt == null)
		{
			fixJunctionPoint(junction);

			pt = junction.getPoint();
			if (pt == null)
			{
				System.out.println("drawJunction:no point for "+junction.getProgramName()+" junction "+junction.getName());
				return;
			}
		}
		if ( !pt.isValid() )
		{
			fixJunctionPoint(junction);
			pt = junction.getPoint();
			if ( !pt.isValid() )
			{
				System.out.println("drawJunction:invalid point for "+junction.getProgramName()+" junction "+junction.getName());
			}
			// Even after a successful fix, an invalid point returns without drawing. The junction
			// appears on the next paint.
			return;
		}

		LocalPt lpt = scl.wp2lp(pt);
		int x = lpt.x;
		int y = lpt.y;
		int width = data.junctionWidth;
		// For example, a width of 9 gives a halfwidth of 4, so the circle spans x-4 to x+4.
		int halfwidth  = (int) (width/2.0);

		//draw any special features for this graphic element type such as a square or halo
		if (junction.hasSquare())
		{
			int hw = (int) (halfwidth * 1.8);
			int w = hw * 2;
			g.setColor(Color.lightGray);
			g.fillRect(x-hw,y-hw,w,w);
			g.setColor(data.outlineColor);
			g.drawRect(x-hw,y-hw,w,w);
		}
		if (junction.hasHalo())
		{
			int hw = (int) (halfwidth *1.5);
			int w = hw*2;
			g.setColor(Color.white);
			g.fillOval(x-hw,y-hw,w,w);
			g.setColor(data.outlineColor);
			g.drawOval(x-hw,y-hw,w,w);
		}

		//Draw Circle
		g.setColor(selected ? Color.yellow : data.fillColor);
		g.fillOval(x-halfwidth,y-halfwidth,width,width);
		g.setColor(data.outlineColor);
		g.drawOval(x-halfwidth,y-halfwidth,width,width);

		if (editing)
		{
			//draw move handles
			halfwidth = (int) (data.junctionWidth/2.0) ;
			g.setColor(Color.black);
			g.fillRect(x -halfwidth-5, y -halfwidth-5, 5, 5);
			g.fillRect(x -halfwidth-5, y +halfwidth, 5, 5);
			g.fillRect(x +halfwidth, y -halfwidth-5, 5, 5);
			g.fillRect(x +halfwidth, y +halfwidth, 5, 5);

		}
		//check to see if a junction has a downstream object
		//if so draw a line to that object
		if (junction.getDownstream() != null)
		{
			GraphicElement downStream = junction.getDownstream();
			if (downStream instanceof PointElement )
			{
				PointElement pe = (PointElement) downStream;
				// The line is drawn to the owning element when the downstream element is a
				// secondary of it.
				pe = getParentElement(pe);
				if (pe != null)
				{
					WorldLine wl = new WorldLine();
					wl.pts.add(junction.getPoint());
					wl.pts.add(pe.getPoint());
					_glyph.drawLine(g,wl,scl,1,Color.BLACK, null);			
				}
			}
		}
	}

	/**
	 * Sets the junction's point from its stream name and station.
	 * @param junction
	 */
	private void fixJunctionPoint(JunctionElement junction) 
	{
		String streamName = junction.getStreamName();
		// A junction with no stream name keeps its current point.
		if (streamName == null || streamName.isEmpty())
		{
			return;
		}
		StreamElement streamElement = _glyph.getStreamElement(streamName);
		if (streamElement != null)
		{
			WorldPt pt = streamElement.getLocationByStation(junction.getStreamStation());
			junction.setPoint(pt);
		}
	}




	/**
	 * Draws a reach on the graphic context passed in.
	 * @param g Graphic context to draw the reach on.
	 * @param scl Map scale object
	 * @param reach The reach to draw.
	 */
	public void drawReach(Graphics g, MapScale scl, ReachElement reach)
	{
		drawReach(g, scl, reach, false, _glyph.getReachDataForCurrentScale(),  _glyph.getJunctionDataForCurrentScale());
	}

	/**
	 * Draws a reach on the graphic context passed in.
	 * @param g Graphic context to draw the reach on.
	 * @param scl Map scale object
	 * @param reach The reach to draw.
	 */
	public void drawReach(Graphics g, MapScale scl, ReachElement reach, boolean selected)
	{
		drawReach(g, scl, reach, selected, _glyph.getReachDataForCurrentScale(),  _glyph.getJunctionDataForCurrentScale());
	}

	/**
	 * Draws a reach on the graphic context passed in.
	 * @param g Graphic context to draw the reach on.
	 * @param scl Map scale object
	 * @param reach The reach to draw.
	 */
	public void drawReach(Graphics g, MapScale scl, ReachElement reach, boolean selected, ReachDrawPropData reachData,  JunctionDrawPropData juncData)
	{
		if ( reach == null )
		{
			return;
		}

		WorldLine line=null;
		// Reach geometry is computed once from the stream and then cached on the reach.
		if( reach.getLineSet())
		{
			line = reach.getLine();
		}
		else
		{
			StreamElement streamElement = _glyph.getStreamElement(reach.getStreamName());
			if (streamElement == null)
			{
				System.out.println("drawReach:failed to find Stream in StreamAlignment for "+reach.getStreamName());
				return;
			}
			line = getReachLine(reach);
			if (line == null)
			{
				return;
			}
			reach.setLine(line);
		}
		//draw double line
		double halfwidth = reachData.reachWidth/2.0;
		_glyph.drawLine(g, line, scl, halfwidth, selected ? Color.yellow : reachData.outlineColor, 
						selected ? Color.BLUE.brighter() :  reachData.outlineColor);

		//glyph specific stuff - arrows, etc.
		reach.drawAdditionalFeatures(g, scl, reachData);
		g.setColor(reachData.outlineColor);
		//draw the arrows which represent flow direction
		if (line != null)
		{
			WorldPt midpt = new WorldPt();
			WorldPt slope = new WorldPt();
			// The arrow and the name are both placed at the middle of the line, coordinate 0.5.
			line.getSlopeAtCoord(0.5, midpt, slope );
			MapDrawingUtilities.drawArrow( g, scl, midpt, slope );
		}

		//draw the name of the reach at the midpoint 
		String name = reach.getName();
		if (name!=null && line!=null)
		{
			double coord = 0.50;      
			Font f = g.getFont();
			g.setColor(reachData.outlineColor);

			_glyph.drawConformingString(g, scl,  line, name, coord, (int)halfwidth,
									  g.getFont(), Color.BLUE, 1, _glyph.getGlyphLevel() +  0.4f);  
			g.setFont(f);
		}
	}

	/**
	 * Draws a reach segment; not implemented, draws nothing.
	 */
	public void drawReachSegment(Graphics g, MapScale scl, ReachElement reach, boolean selected, ReachDrawPropData reachData, JunctionDrawPropData juncData)
	{
	}

	/**
	 * Draws a reservoir on the graphic context passed in.
	 * @param g Graphic context to draw the reservoir on.
	 * @param scl Map scale object
	 * @param reservoir The reservoir to draw.
	 */
	public void drawReservoir(Graphics g, MapScale scl, ReservoirElement reservoir)
	{
		StreamAlignmentIfc streamAlignment = _glyph.getStreamAlignment();
		if ( streamAlignment == null )
		{
			return;
		}
		drawReservoir(g, scl, reservoir, streamAlignment, false, false, false, _glyph.getReservoirDataForCurrentScale());
	}

	/**
	 * Draws a reservoir on the graphic context passed in.
	 * @param g Graphic context to draw the reservoir on.
	 * @param scl Map scale object
	 * @param reservoir The reservoir to draw.
	 */
	public void drawReservoir(Graphics g, MapScale scl, ReservoirElement reservoir, boolean selected)
	{
		StreamAlignmentIfc streamAlignment = _glyph.getStreamAlignment();
		if ( streamAlignment == null )
		{
			return;
		}
		drawReservoir(g, scl, reservoir, streamAlignment, false, selected, false, _glyph.getReservoirDataForCurrentScale());
	}


	/**
	 * Draws a reservoir's region, stream segments (or icon) and dams.
	 * @param reservoir
	 * @param streamAlignment
	 */
	public void drawReservoir(Graphics g, MapScale scl, ReservoirElement reservoir, StreamAlignmentIfc streamAlignment, boolean isXOR, boolean selected, boolean editing, ReservoirDrawPropData dpdata) 
	{ 
		WorldLine line =null;
		if ( reservoir == null )
		{
			return;
		}

		if ( streamAlignment == null )
		{
			return;
		}


		WorldRegion reg = reservoir.getRegion();
		if( reg != null )
		{
			int size = reg.pts.size();
			int locxarray[] = new int[size ];
			int locyarray[] = new int[ size ];

			LocalPt lpt = new LocalPt();
			int i;
			for( i=0; i< size; i++ )
			{
				WorldPt pt = (WorldPt)reg.pts.elementAt( i );
				if( pt ==null)
				{
					// A null vertex cuts the polygon short. Only the first i points are drawn.
					break;
				}
				scl.wp2lp( pt, lpt );
				locxarray[i] = lpt.x;
				locyarray[i] = lpt.y;
			}
			if( i > 0 )
			{
				Graphics2D g2 = null;
				Composite oldac=null;
				// Selected regions skip the 60% alpha composite, so they are filled opaque.
				AlphaComposite ac=null;

				if( g instanceof Graphics2D && !selected )
				{
					g2 = (Graphics2D)g;
					oldac = g2.getComposite();
					ac = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, (float) 0.60);
				}
				
				if( isXOR)
				{
					g.setXORMode(XOR_COLOR);
				} 
	            if( selected )
				{
		                g.setColor(Color.YELLOW ); 
				}
	            else
	            {
		                g.setColor( dpdata.fillColor ); 
	            }

				if( g2 !=null )
				{
					g2.setComposite(ac);
					if( dpdata.drawRPolygon )
					{
				    	// The outline is drawn even when drawRPolygon turns the fill off.
				    	g2.fillPolygon( locxarray, locyarray, i );
					}
					if( oldac !=null)
					{
						g2.setComposite( oldac );
					}
					g.setColor( dpdata.outlineColor );
					g.drawPolygon( locxarray, locyarray, i );
				}
				else
				{
					if( dpdata.drawRPolygon ) // Draw the filled polygon only if the styles / regions on layer select.
					{
						g.fillPolygon( locxarray, locyarray, i );
					}
					g.setColor( dpdata.outlineColor );
					g.drawPolygon( locxarray, locyarray, i );
				}


			}
			//Draw Reservoir Handles
			if( editing )
			{
				int   xpt[]  = new int[4];
				int   ypt[]  = new int[4];

				// The editing handles loop over the full size, so entries after a null vertex are
				// drawn at 0,0.
				for( int z=0; z<size; z++ )	//Draw Vertex Handle
				{
					xpt[0] = locxarray[z] -3;
					ypt[0] = locyarray[z];
					xpt[1] = locxarray[z];
					ypt[1] = locyarray[z]+3;
					xpt[2] = locxarray[z]+3;
					ypt[2] = locyarray[z];
					xpt[3] = locxarray[z];
					ypt[3] = locyarray[z]-3;

					g.fillPolygon( xpt, ypt, 4 );
				}

			}

		}
		// Stream segments inside a reservoir use a fixed halfwidth of about 4.67 pixels, whatever
		// the draw data says.
		double halfwidth = 14/3.0;
		//draw line segments
		List segList =  reservoir.getStreamSegmentList();
		// Reservoirs with no stream segments are drawn as their icon.
		if( segList == null || segList.size() <= 0 )
		{
			//use illustration
			IconElement ie = reservoir.getIconElement();
			if (ie != null)
			{
				ie.draw(g, _mapPanel, selected, editing);
			}
		}
		else
		{
			int size = segList.size();
			for( int i=0; i<size; i++ )
			{
				WatStreamSegment ss = (WatStreamSegment) segList.get(i);
			    if ( ss == null)
			    {
			    	continue;
			    }
					
			    StreamElement strm = streamAlignment.findReach(ss.streamName);
				if (strm == null)
			    {
			    	continue;
			    }
			    double c0, c1;
			    // NEGATIVE_INFINITY means no station is set, and the stored coordinate is used
			    // instead.
			    if ( ss.downstreamStation != Double.NEGATIVE_INFINITY )
			    {
			    	c0 = strm.getCoordByStation(ss.downstreamStation);
			    }
			    else
			    {
			    	c0 = ss.downstreamCoord;
			    }
			    if ( ss.upstreamStation != Double.NEGATIVE_INFINITY )
			    {
			    	c1 = strm.getCoordByStation(ss.upstreamStation);
			    }
			    else
			    {
			    	c1 = ss.upstreamCoord;
			    }

			    // Zero-length segments are skipped.
			    if (c0 == c1)
			    {
			    	continue;
			    }
				StreamPolyLine lineSegment = strm.getLineSegment(c0, c1);
				if (lineSegment!=null)
			    {
					Color fillColor = dpdata.fillColor;
					if (selected)
					{
						fillColor = Color.YELLOW;
					} 
					_glyph.drawLine(g, (WorldLine) lineSegment, scl, halfwidth, fillColor, dpdata.outlineColor);
			    }
			}
	    }		
		//draw dam
		List<ReservoirDam> dams = reservoir.getDams();
		if( dams != null )
		{
			WorldPt wloc = new WorldPt();
			WorldPt slp = new WorldPt();
			int xarray[] = new int[4];
			int yarray[] = new int[4];
			// The dam is a quad: it reaches 2*damhalfwidth across the stream and damhalfwidth/2
			// along it, and adding 0.5 rounds each corner. For example, minDamWidth 6 gives a
			// damhalfwidth of 4, so the quad is 16 pixels across and 4 along.
			double damhalfwidth = dpdata.minDamWidth/1.5;
			Color c = g.getColor();
			g.setColor(dpdata.damColor);
			for(int d=0; d< dams.size();d++)
			{
				ReservoirDam dam = dams.get(d);
				StreamElement strm = streamAlignment.findReach(dam.getStreamName());
				if (strm == null)
				{
					System.out.println("drawReservoir:no stream element found for "+ dam.getStreamName() + " in Alignment "+streamAlignment +" to draw dam");
					continue;
				}
				WorldPt damLoc = strm.getLocationByStation(dam.getStation());
				LocalPt lpt = scl.wp2lp(damLoc);
				double coord = strm.getCoordByStation(dam.getStation());
				strm.getLine().getSlopeAtCoord(coord, wloc, slp );
				//draw short line for dam in stream
				xarray[0] = (int) (lpt.x - slp.n * damhalfwidth * 2.0 + slp.e * damhalfwidth/2.0 + 0.5);
				xarray[1] = (int) (lpt.x - slp.n * damhalfwidth * 2.0 - slp.e * damhalfwidth/2.0 + 0.5);
				xarray[2] = (int) (lpt.x + slp.n * damhalfwidth * 2.0 - slp.e * damhalfwidth/2.0 + 0.5);
				xarray[3] = (int) (lpt.x + slp.n * damhalfwidth * 2.0 + slp.e * damhalfwidth/2.0 + 0.5);
				yarray[0] = (int) (lpt.y - slp.e * damhalfwidth * 2.0 - slp.n * damhalfwidth/2.0 + 0.5);
				yarray[1] = (int) (lpt.y - slp.e * damhalfwidth * 2.0 + slp.n * damhalfwidth/2.0 + 0.5);
				yarray[2] = (int) (lpt.y + slp.e * damhalfwidth * 2.0 + slp.n * damhalfwidth/2.0 + 0.5);
				yarray[3] = (int) (lpt.y + slp.e * damhalfwidth * 2.0 - slp.n * damhalfwidth/2.0 + 0.5);
				g.fillPolygon(xarray, yarray, 4); 	
			}
			g.setColor( c);
		}


		// Restores paint mode, because XOR was set for the whole reservoir drawing.
		if (isXOR)
		{
			g.setPaintMode();
		}

	}

	/**
	 * Draw region
	 * @param g
	 * @param scl
	 * @param region
	 * @param fill
	 * @param outLine
	 */
	public void drawRegion( Graphics g, MapScale scl, StudyRegion region, Color fill, Color outLine )
	{


		if ( region == null )
		{
			return;
		}
		WorldRegion reg = region.getRegion();

		//get label position point from region
		WorldPt lbPt =null;
		if(region instanceof ImpactArea )
		{
			ImpactArea  ia=(ImpactArea )region;
			lbPt = ia.getLabelPositionPoint();
		}
		// reg is used without a null check; a region with no geometry throws here.
		int size = reg.pts.size();
		int locxarray[] = new int[size ];
		int locyarray[] = new int[ size ];
		LocalPt lpt = new LocalPt();
		int i;
		for( i=0; i< size; i++ )
		{
			WorldPt pt = (WorldPt)reg.pts.elementAt( i );
			if( pt ==null)
			{
				break;
			}
			scl.wp2lp( pt, lpt );
			locxarray[i] = lpt.x;
			locyarray[i] = lpt.y;
		}
		Graphics2D g2 = null;
		Composite oldac=null;
		AlphaComposite ac=null;

		if( g instanceof Graphics2D )
		{
			g2 = (Graphics2D)g;
			oldac = g2.getComposite();
			ac = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, (float) 0.60);
		}
		if( i > 0 )
		{

			g.setColor( fill);
			if( g2 !=null )
			{
				g2.setComposite(ac);
				g2.fillPolygon( locxarray, locyarray, i );
				if( oldac !=null)
				{
					g2.setComposite( oldac );
				}
			}
			else
			{
				// Without Graphics2D, XOR stands in for transparency, and paint mode is restored
				// right after.
				g.setXORMode(XOR_COLOR);
				g.fillPolygon( locxarray, locyarray, i );
				g.setPaintMode();
			}

			g.setColor( outLine );
			g.drawPolygon( locxarray, locyarray, i );
		}
		WorldPt pt = region.getReferencePt();
		lpt = scl.wp2lp( pt );
		int x = lpt.x;
		int y = lpt.y;
		int offset = 9;

		g.setColor( outLine );
		ImpactAreaDrawPropData impactAreaDpData= _glyph.getImpactAreaDrawPropData();
		// Storage pools get no label.
		if( !(region instanceof StoragePool) )
		{

			if(region instanceof ImpactArea )
			{
				if( impactAreaDpData.isDrawName()) // Draw Name of Impact Area
				{
					// lbPt is set only for impact areas, and that is the only path where it is
					// used.
					lpt = scl.wp2lp( lbPt );
					int x1 = lpt.x;
					int y1 = lpt.y;
					ImpactArea  iarea=(ImpactArea )region;
					// A priority of -1 is passed to the label queue; other labels use the glyph
					// level.
					float priority = -1;
					_mapPanel.viewport().addMapLabelItem(new MapLabelItem(iarea.getName(),x1, y1, iarea.getLabelPosition(), offset, priority, impactAreaDpData.getNameFont(), Color.BLACK, null, false, g));
				}
			}
			else
			{
				drawString( g, region.getName(), x+10, y+4, _glyph.getGlyphLevel() );
			}
		}

	}

	/**
	 * Draws nothing; dams are drawn in drawReservoir.
	 * @param g
	 * @param res
	 * @param editing
	 * @param halfwidth
	 */
	private void drawReservoirDam(Graphics g, ReservoirElement res, boolean editing, double halfwidth, StreamAlignmentGlyph alignglyph, Color damColor)
	{
		WorldPt wloc = new WorldPt();
		WorldPt slp = new WorldPt();
	} 


	/**
	 * getToolTipText
	 * @param wpt
	 * @param e MouseEvent
	 * @return String
	 */
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{   
		try 
		{
			if (wpt == null)
				return null;

			NamedType[] ntArray = findObjects(wpt, false);
			if (ntArray == null ||  ntArray.length < 1)
			{
				return getChildGlyphToolTipText(wpt, e);
			}
			//build up the tooltip
			StringBuffer allLabels = new StringBuffer();
			allLabels.append("<html>"); 
			boolean haveNames = false;
			for (int i = 0; i < ntArray.length; i++) 
			{
				NamedType nt = ntArray[i];
				if (nt instanceof GraphicElement)
				{
					GraphicElement ge = (GraphicElement) nt;
					String names = getAllElementNames(ge, wpt);
					if (names.length() > 0)
					{
						allLabels.append(names);
						haveNames = true;
						// The break test uses the array index, so a trailing "<br>" still appears
						// when a later element adds no names.
						if (i != ntArray.length - 1)
						{
							allLabels.append("<br>"); 
						}
					}
				}
			}
			allLabels.append("</html>");

			if (!haveNames)
			{
				// Falls back to the child glyphs when every hit gave an empty name string, as well
				// as when nothing was hit.
				return getChildGlyphToolTipText(wpt, e); }
			else 
				return allLabels.toString();
		} finally {
			// Clears the type run in every case, so the next tooltip always starts with a fresh
			// heading.
			_lastElementType = null;
		}
	}

	/**
	 * getChildGlyphToolTipText
	 * @param wpt
	 * @param e
	 * @return String
	 */
	private String getChildGlyphToolTipText(WorldPt wpt, MouseEvent e) 
	{
		List<MapGlyph> childGlyphs =  _glyph.getChildGlyphs();
		if (childGlyphs == null)
		{
			return null; 
		}
		int size = childGlyphs.size();
		if (size > 0)
		{
			for ( int i = 0; i < childGlyphs.size(); i++)
			{
				MapGlyph glyph = childGlyphs.get(i);
				String s = glyph.getToolTipText(wpt, e);
				if (s != null)
				{
					return s;
				}
			}
			return null; 
		}
		return null;
	}

	/**
	 * getAllElementNames
	 * @param element GraphicElement
	 * @return String
	 */
	protected String getAllElementNames(GraphicElement element, WorldPt wpt) 
	{
		if (element == null)
		{
			return "";}

		//build up the list of translated names
		ArrayList<GraphicElement> activeElementList = new ArrayList<GraphicElement>();
		// Dummy elements add no entry of their own; only their shown, found secondaries are
		// listed.
		if (!element.getProgramName().equalsIgnoreCase("dummy"))
		{
			activeElementList.add(element);
		}

		//get the type string of the element
		String elementType = "";
		if ( element instanceof ReachElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.Reach").getText();
		}
		else if ( element instanceof ReservoirElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.Reservoir").getText();
		}
		else if ( element instanceof JunctionElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.Junction").getText();
		}
		else if ( element instanceof XSectionElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.CrossSection").getText();
		}
		else if ( element instanceof ImpactAreaElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.ImpactArea").getText();
		}
		else if ( element instanceof DivertedOutletElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.DivertedOutlet").getText();
		}	else if ( element instanceof DiversionElement)
		{
			elementType = GEI18n.getI18n("GeMouseHandler.Diversion").getText();
		}
		else if ( element instanceof IconElement)
		{
			IconElement ie = (IconElement) element;
			elementType = ie.getType();
		}
		else if ( element instanceof MapGlyphElement)
		{
			MapGlyphElement mge = (MapGlyphElement) element;
			elementType = mge.getName();
		}
		//check secondary elements, which will have different names
		List secondaryElementsList = element.getSecondaryElementList();
		if ( secondaryElementsList != null && secondaryElementsList.size()  > 0)
		{
			for ( int i = 0; i < secondaryElementsList.size(); i++ )
			{
				GraphicElement secondaryElement = (GraphicElement) secondaryElementsList.get(i);
				// Only secondaries flagged by the latest findObjects or findReach call are listed.
				// This means the flag state depends on that call being made first.
				if ( !secondaryElement.isFound())
				{
					continue;
				}
				if ( _glyph.isAttributeShown(secondaryElement.getProgramName()))
				{
					activeElementList.add(secondaryElement);
				 }
			}
		}

		if ( activeElementList.size() < 1)
		{
			return "";
		}

		//build up the string for the submenu
		StringBuffer submenu = new StringBuffer();

		//if needed create a heading for this type of element;
		if ( !elementType.equals(_lastElementType))
		{
			submenu.append("<b>" + elementType + "</b><br>");
			_lastElementTypeCount = 0;
		}
		_lastElementType = elementType;
		_lastElementTypeCount++;
		//if there are too many elements of the same type within one layer, just display the type
		//this tends to cause truncation due to the large number of character in elements of the same type
		//by default show up to 3 elements of the same type
		if ( _lastElementTypeCount >= 4 && !Boolean.getBoolean("GraphicElementToolTip.ShowAll"))
		{
			return submenu.toString();
		}

		//otherwise show the elements with their names
		if ( activeElementList.size() > 0)
		{
			for ( int i = 0; i < activeElementList.size(); i++)
			{
				GraphicElement secondaryElement = activeElementList.get(i);
				
				if ( i > 0)
				{
					submenu.append("<br>");
				}
				if (secondaryElement instanceof MapGlyphElement)
				{
					MapGlyphElement mge = (MapGlyphElement) secondaryElement;
					String tip = mge.getToolTipText(wpt, null);
					if (tip != null)
					{
						// Strips the html wrapper so the tip can be embedded in the single html
						// document built by getToolTipText.
						tip = RMAIO.substring(tip, "<html>", false);
						tip = RMAIO.substring(tip, "</html>", true);
						submenu.append(tip);
					}
				}
				else
				{
					submenu.append(secondaryElement.getProgramName()+": ");
					submenu.append(secondaryElement.getName());
				}
			}
			return submenu.toString();
		}

		return submenu.toString();
	}

	/**
	 * findObjects
	 * @param wp WorldPt
	 * @param trim if true, return only the nearest element of each type
	 * @return NamedType[]
	 */
	public NamedType[] findObjects(WorldPt wp, boolean trim)
	{
		double tol = 0.0;
		MapGlyph mapGlyph = _mapPanel.findGlyphOfClass(_glyph.getClass().getName(), true);

		WorldPt wpt = null;
		if ( mapGlyph != null)
		{

			//compute the pick tolerance in world units
			MapScale scl = _mapPanel.scale(_glyph);
			//assume that this is in a standard scale
			LocalPt lpt = scl.wp2lp(wp);
			// Pick tolerance is the world easting span of 20 pixels at the pointer. For example,
			// at 5 world units per pixel this gives 100 units.
			tol = scl.lp2wp(new LocalPt(lpt.x +20, lpt.y)).e - scl.lp2wp(new LocalPt(lpt.x, lpt.y)).e;
		}

		List<GraphicElement> graphicElements = _glyph.getGraphicElements();
		if ( graphicElements == null)
		{
			return null;
		}

		List<GraphicElement> objVec = new ArrayList<GraphicElement>();
		int nsize = graphicElements.size();
		StreamAlignmentGlyph streamGlyph = _glyph.getStreamAlignmentGlyph();
		
		// create a transform map scale in case it is needed
		// get map scale from map panel and map glyph of the architecture stuff
		// NOTE: We implicitly assume that the current MapGlyph contains the GraphicElements and that
		// the MapPanel has a scale.  If this changes, fix will need to take place to use the correct values
		
		CoordinateReferenceSystem mapCRS = mapGlyph.getMap().getCoordinateReferenceSystem();
		CoordinateReferenceSystem displayCRS = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		
		TransformMapScale lastScale = null;
		CoordinateReferenceSystem lastGeCRS = null;
		
		// Walks the element list from last to first, so elements later in the list come first in
		// the result and in the tooltip.
		for (int i = nsize - 1; i >= 0; i--)
		{
			GraphicElement ge = graphicElements.get(i);
			if (shouldDrawElement(ge))
			{
				CoordinateReferenceSystem geCRS = ge.getCoordinateReferenceSystem();
				if (geCRS != null && !geCRS.equals(mapCRS))
				{
					TransformMapScale scl;
					
					// Consecutive elements in the same CRS reuse the last TransformMapScale
					// instead of building a new one for each element.
					if (geCRS.equals(lastGeCRS))
					{
						scl = lastScale;
					}
					else
					{
						try {
							scl = new TransformMapScale(mapGlyph.getMapPanel().scale(), geCRS, displayCRS);
							lastScale = scl;
							lastGeCRS = geCRS;
						}
						catch (CRSException e1) {
							e1.printStackTrace();
							continue;
						}
					}
					
					LocalPt lpt = scl.wp2lp(wp);
					wpt = scl.lp2wp(lpt);
					// Outside the map CRS the tolerance is the world width of 100 pixels, not the
					// 20 used above, so picks on reprojected elements are looser.
					tol = scl.lp2wp(new LocalPt(lpt.x +100, lpt.y)).e - scl.lp2wp(new LocalPt(lpt.x, lpt.y)).e;
					// This replaces the round-tripped point from the line above; only the
					// transformed point is used for the hit test.
					wpt = scl.transformPoint(wp);
					
					if ("Ukiah".equals(ge.getName()) && ge instanceof PointElement)
					{
						System.out.println("findObjects:converted wpt=" + wpt);
						System.out.println("findObjects:tol=" + tol);
						WorldPt gePt = ((PointElement) ge).getPoint();
						System.out.println("findObjects:Ukiah's wpt=" + gePt);
						System.out.println("findObjects:difference x=" + (wpt.e - gePt.e) + ", y=" + (wpt.n - gePt.n));
					}
				}
				else
				{
					wpt = wp;
				}
				
				if ( ge instanceof ReachElement)
				{
					ReachElement re = (ReachElement) ge;
					if ( findReach(re, wpt, tol) != null)
					{
						objVec.add(ge);
					}
				}
				else if ( ge instanceof ReservoirElement)
				{
					if ( streamGlyph != null)
					{
						StreamAlignmentContainer alignment = (StreamAlignmentContainer) streamGlyph.getMap();
						if ( ((ReservoirElement) ge).contains(wpt, tol, alignment))
						{
							List secondaryObjects =  ge.getSecondaryElementList();
							for ( int j = 0; j < secondaryObjects.size(); j++)
							{
								GraphicElement ge2 = (GraphicElement) secondaryObjects.get(j);
								ge2.setFound(true);
							}

							objVec.add(ge);
						}
					}
				}
				else if ( ge instanceof JunctionElement)
				{
					if ( ge.contains(wpt, tol))
					{
						List secondaryObjects =  ge.getSecondaryElementList();
						for ( int j = 0; j < secondaryObjects.size(); j++)
						{
							GraphicElement ge2 = (GraphicElement) secondaryObjects.get(j);
							ge2.setFound(true);
						}

						objVec.add(ge);
					}
				}
				else
				{
					if ( ge.contains(wpt, tol))
					{
						List secondaryObjects =  ge.getSecondaryElementList();
						for ( int j = 0; j < secondaryObjects.size(); j++)
						{
							GraphicElement ge2 = (GraphicElement) secondaryObjects.get(j);
							// For other element types, each secondary element is flagged only if
							// it contains the point itself. Reservoir and junction secondaries are
							// all flagged once the parent is hit.
							ge2.setFound(ge2.contains(wpt, tol));
						}

						objVec.add(ge);
					}
				}
			}
		}
		//remove all the ones not selected in menu;
		int size = objVec.size();
		if ( size > 0)
		{
			for ( int i = size - 1; i >= 0; i--)
			{
				GraphicElement ge = objVec.get(i);
				String pluginName = ge.getProgramName();
				// Dummy elements are kept here no matter what the menu holds. Their visibility was
				// decided through their secondaries in shouldDrawElement.
				if ("dummy".equals(pluginName) )
				{
					continue;
				}
				if ( !_glyph.isAttributeShown(pluginName))
				{
					objVec.remove(i);
				}
			}
			size = objVec.size();
			//return the nearest of each object type
			if ( trim && size > 1 && !Boolean.getBoolean("ShowAllElementsInMenu"))
			{
				Map<String, GraphicElement> map = new HashMap<String, GraphicElement>();
				WorldPt wpBest = new WorldPt();
				for ( int i = 0; i < objVec.size(); i++)
				{
					GraphicElement ge = objVec.get(i);
					// Elements are grouped by runtime class name, so two subclasses of the same
					// base class are kept separately.
					GraphicElement ge2 = map.get(ge.getClass().getName());
					if ( ge2 == null)
					{
						map.put(ge.getClass().getName(), ge);
					}
					else
					{
						if ( ge instanceof LineElement )
						{
							LineElement le = (LineElement) ge;
							LineElement le2 = (LineElement) ge2;
							// Both lines are measured against the raw map point wp, not against
							// the transformed point used for the hit test.
							if (le.getLine().getNearestLocation(wp, wpBest) < le2.getLine().getNearestLocation(wp, wpBest))
							{
								map.put(ge.getClass().getName(), ge);
							}
						}
						else if ( ge instanceof PointElement)
						{
							PointElement pe = (PointElement) ge;
							PointElement pe2 = (PointElement) ge2;
							if ( pe.getPoint().distToPoint(wp) < pe2.getPoint().distToPoint(wp))
							{
								map.put(ge.getClass().getName(), ge);
							}
						}
					}
				}

				NamedType[] namedTypes = new NamedType[map.size()];
				Collection<GraphicElement> values = map.values();
				// The order of a HashMap's values is not defined, so the trimmed array has no set
				// order.
				namedTypes = values.toArray(namedTypes);
				return namedTypes;
			}
			NamedType[] namedTypes = new NamedType[size];
			objVec.toArray(namedTypes);
			return namedTypes;
		}
		// Returns null, never an empty array, when nothing is hit or every hit is filtered out.
		return null;               

	}

	/**
	 * @param re
	 * @param wpt
	 */
	protected ReachElement findReach(ReachElement re, WorldPt wpt, double tol)
	{
		if ( re.getLine() == null)
		{
			re.setLine(getReachLine(re));
			if ( re.getLine() == null)
			{
				return null;
			}
		}
		WorldLine line = re.getLine();
		if (  line.nearPt(wpt, tol))
		{
			StreamAlignmentGlyph streamGlyph = _glyph.getStreamAlignmentGlyph();
			//check children against the stations
			if ( streamGlyph != null)
			{
				StreamAlignmentContainer alignment = (StreamAlignmentContainer) streamGlyph.getMap();
				StreamElement streamElement = alignment.findReach(re.getStreamName());
				if (streamElement != null)
				{
					// The station is taken at the pick point, and each secondary reach is found by
					// its station range rather than by geometry.
					double streamStation = streamElement.getStationByLocation(wpt);
					List secondaryList = re.getSecondaryElementList();
					for (int i = 0; i < secondaryList.size(); i++)
					{
						ReachElement secondaryReach = (ReachElement) secondaryList.get(i);
						// Every secondary is cleared first, so hidden secondaries never stay
						// flagged from an earlier pick.
						secondaryReach.setFound(false);
						if (shouldDrawElement(secondaryReach))
						{
							secondaryReach.setFound(secondaryReach.containsStation(streamStation));
						}
					}
					return re;
				}
				// A reach whose stream is not in the alignment is still returned, with its
				// secondaries left as they were. Without a stream glyph the method returns null.
				return re;
			}
		}
		return null;
	}
	/**
	 * getReachLine
	 * @param reach ReachElement
	 * @return WorldLine
	 */
	public WorldLine getReachLine(ReachElement reach)
	{

		if ( reach == null)
		{
			return null;
		}
		StreamElement streamElement = _glyph.getStreamElement(reach.getStreamName());

		// NEGATIVE_INFINITY marks an undefined station; a reach with either end undefined gets no
		// line.
		if ( reach.getUpstreamStation() == java.lang.Double.NEGATIVE_INFINITY
		|| reach.getDownstreamStation() == java.lang.Double.NEGATIVE_INFINITY )
		{
			System.out.println("\nWarning, Up and/or Down stream stations undefined in reach "+reach.getName()+"\n");
			return null;
		}


		StreamPolyLine line = null;
		if ( streamElement != null )
		{
			double c0 = streamElement.getCoordByStation(reach.getUpstreamStation());
			double c1 = streamElement.getCoordByStation(reach.getDownstreamStation());
			if(c0 == c1)
			{
				System.out.println("WatGlyph.getReachLine: Warning, reach" + reach.getName() + " has zero length!");
				return null;
			}
			// The smaller coordinate is always passed first, so reaches given in either station
			// order give the same segment.
			if ( c0 > c1)
			{
				line = streamElement.getLineSegment(c1, c0);

			}
			else
			{
				line = streamElement.getLineSegment(c0, c1);
			}
		}
		// Returns null when the stream name matches no stream element.
		return (WorldLine) line;
	}
	public boolean shouldDrawElement(GraphicElement ge)
	{
		if (ge == null)
		{
			return false;
		}
		// A dummy element is shown if any of its secondaries is shown. It is hidden when it has
		// none.
		if ("dummy".equals(ge.getProgramName()))
		{
			List secondaryElements = ge.getSecondaryElementList();
			if ( secondaryElements == null)
			{
				return false;
			}
			for ( int i = 0; i < secondaryElements.size(); i++)
			{
				GraphicElement se = (GraphicElement) secondaryElements.get(i);
				String pluginName = se.getProgramName(); 
				ModelAlternative modelAlt = se.getModelAlternative();
				// Visibility is keyed by "programName:alternative". The alternative is
				// concatenated as a string, so a null alternative gives "name:null".
				String name = pluginName +":"+modelAlt;
				if ( this._glyph.isAttributeShown(name))
				{
					return true;
				}
			}
			return false;
		}
		String pluginName = ge.getProgramName();
		ModelAlternative modelAlt = ge.getModelAlternative();
		String name = pluginName +":"+modelAlt;
		return this._glyph.isAttributeShown(name);
	}

	/** 
	 * Get the parent element which contains this secondary element
	 * @param pe Element
	 * @return PointElement
	 */
	public PointElement getParentElement(PointElement pe)
	{
		if (pe == null)
		{
			return null;
		}
		List<GraphicElement> graphicElements = _glyph.getGraphicElements();
		if (graphicElements == null)
		{
			return pe;
		}
		int size = graphicElements.size();
		for ( int i = 0; i < size; i++)
		{
			GraphicElement ge = graphicElements.get(i);
			if ( ge instanceof PointElement)
			{
				if ( ge == pe)
				{
					return (PointElement) ge;
				}
				List secondaryElements = ge.getSecondaryElementList();
				if (secondaryElements != null && secondaryElements.contains(pe))
				{
					return (PointElement) ge;
				}
			}
		}
		// When no owner is found, the element itself is returned. As a result, callers never get
		// null for non-null input.
		return pe;
	}


}
