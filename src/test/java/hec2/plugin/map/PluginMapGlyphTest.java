/*
 * Checks that PluginMapGlyph draws each kind of graphic element where its data puts it, by
 * painting the map panel into an image and reading pixel colours. setUp adds a stream alignment
 * with the one stream Main to the panel and then adds the plugin glyph. The elements placed by
 * stream station, which are the reaches, the junction and the reservoir's segment and dam, are
 * located along that stream. All elements belong to program Prog and alternative Base, except the
 * secondary reach, which belongs to Other. The later tests hide layers with setAttributeShown,
 * read tooltips, and ask _utilities for a reach line.
 */
package hec2.plugin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rma.model.StreamAlignmentContainer;

import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.model.StudyRegion;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.DiversionElement;
import hec2.map.graphicElements.IconElement;
import hec2.map.graphicElements.ImpactAreaElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.LeveeElement;
import hec2.map.graphicElements.LineElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirDam;
import hec2.map.graphicElements.ReservoirElement;
import hec2.map.graphicElements.WatStreamSegment;
import hec2.map.graphicElements.XSectionElement;
import hec2.plugin.model.ModelAlternative;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * A 200x200 pixel map of world (0,0)-(200,200): pixel x = east, pixel y = 200 - north. The stream
 * Main runs east along north 100 from station 1000 at east 20 to station 0 at east 180.
 */
public class PluginMapGlyphTest
{
	/**
	 * Rebuilt by setUp before every test.
	 */
	private MapPanel _panel;
	private PluginMapGlyph _glyph;
	private PluginMapDrawingUtilities _utilities;

	@Before
	public void setUp()
	{
		_panel = new MapPanel();
		_panel.setSize(200, 200);
		_panel.setBackground(Color.WHITE);
		// Extents match the pixel size, so one world unit is one pixel and world (e, n) is pixel
		// (e, 200 - n).
		_panel.setExtents(new WorldRect(0, 0, 200, 200));
		StreamAlignmentContainer alignment = new StreamAlignmentContainer();
		StreamElement main = new StreamElement("Main");
		main.addPoint(new WorldPt(20, 100), 1000);
		// The pixel checks read station s as east 20 + (1000 - s) × 0.16, so 500 → 100, 300 → 132,
		// 200 → 148 and 100 → 164.
		main.addPoint(new WorldPt(180, 100), 0);
		alignment.getStreams().add(main);
		_panel.addGlyph(new StreamAlignmentGlyph(_panel, alignment));
		_glyph = new PluginMapGlyph(_panel);
		_panel.addGlyph(_glyph);
		// Shares the panel and glyph, so its drawRegion and getReachLine use the same scale and
		// elements as painting does.
		_utilities = new PluginMapDrawingUtilities(_panel, _glyph);

		// R1 spans east 20 to 100, and its secondary R1b (700 to 500) spans east 68 to 100, so
		// both end under the junction at station 500.
		ReachElement reach = reach("R1", "Prog", 1000, 500);
		reach.addSecondaryElement(reach("R1b", "Other", 700, 500));
		JunctionElement junction = named(new JunctionElement(), "J1", "Prog");
		junction.setStreamName("Main");
		junction.setStreamStation(500);
		ReservoirElement reservoir = named(new ReservoirElement(), "Lake", "Prog");
		// Pixel box x 120 to 170, y 40 to 80.
		reservoir.setRegion(region(120, 120, 170, 160));
		WatStreamSegment segment = new WatStreamSegment();
		segment.streamName = "Main";
		segment.downstreamStation = 100;
		segment.upstreamStation = 300;
		reservoir.getStreamSegmentList().add(segment);
		// The dam at station 200 lies at east 148, inside the segment's east 132 to 164.
		reservoir.getDams().add(new ReservoirDam("Main", 200));
		ImpactAreaElement impactArea = named(new ImpactAreaElement(), "IA", "Prog");
		impactArea.setRegion(region(20, 120, 60, 160));
		// The three line elements come last and lie away from the stream: the levee at pixel y
		// 160, the diversion at y 180 and the cross section at x 100.
		add(reach, junction, reservoir, impactArea, line(new LeveeElement(), 20, 40, 80, 40), line(new DiversionElement(), 20, 20, 80, 20),
				line(new XSectionElement(), 100, 130, 100, 170));
	}

	private void add(GraphicElement... elements)
	{
		for (GraphicElement ge : elements)
		{
			_glyph.getGraphicElements().add(ge);
		}
	}

	/**
	 * Every element gets alternative Base, which is why the layer key "Prog:Base" in
	 * hiddenLayerIsNotDrawn covers them.
	 */
	private static <T extends GraphicElement> T named(T ge, String name, String program)
	{
		ge.setName(name);
		ge.setProgramName(program);
		ge.setModelAlternative(new ModelAlternative("Base"));
		return ge;
	}

	private static ReachElement reach(String name, String program, double upstation, double downstation)
	{
		ReachElement reach = named(new ReachElement(), name, program);
		reach.setStreamName("Main");
		reach.setUpstreamStation(upstation);
		reach.setDownstreamStation(downstation);
		return reach;
	}

	private static LineElement line(LineElement le, double e0, double n0, double e1, double n1)
	{
		// Names each line element by its class's simple name, e.g. "LeveeElement".
		named(le, le.getClass().getSimpleName(), "Prog");
		le.setLine(new WorldLine());
		le.getLine().pts.add(new WorldPt(e0, n0));
		le.getLine().pts.add(new WorldPt(e1, n1));
		return le;
	}

	/**
	 * The corners go (e0,n0), (e1,n0), (e1,n1), (e0,n1): an axis-aligned rectangle.
	 */
	private static WorldRegion region(double e0, double n0, double e1, double n1)
	{
		WorldRegion region = new WorldRegion();
		region.pts.add(new WorldPt(e0, n0));
		region.pts.add(new WorldPt(e1, n0));
		region.pts.add(new WorldPt(e1, n1));
		region.pts.add(new WorldPt(e0, n1));
		return region;
	}

	private BufferedImage paint()
	{
		// A new RGB image starts black, so the WHITE checks depend on the panel painting its white
		// background.
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		_panel.paint(img.getGraphics());
		return img;
	}

	private static Color at(BufferedImage img, int x, int y)
	{
		return new Color(img.getRGB(x, y));
	}

	/**
	 * Both bounds are inclusive. Raw RGB ints are compared, and both this image type and an opaque
	 * Color report alpha 255.
	 */
	public static boolean anyPixel(BufferedImage img, Color c, int x0, int y0, int x1, int y1)
	{
		for (int x = x0; x <= x1; x++)
		{
			for (int y = y0; y <= y1; y++)
			{
				if (img.getRGB(x, y) == c.getRGB())
				{
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void eachElementKindIsDrawnWhereItsDataPutsIt()
	{
		StudyRegion basin = new StudyRegion();
		basin.setName("Basin");
		basin.setRegion(region(110, 10, 190, 60));
		basin.setReferencePt(new WorldPt(130, 40));
		// Draws the study region through drawRegion from a glyph added after the plugin glyph,
		// with green fill and black as its second colour.
		_panel.addGlyph(new MapGlyph(_panel, new MapObject())
		{
			@Override
			public void draw(Graphics g, MapScale scl)
			{
				_utilities.drawRegion(g, scl, basin, Color.GREEN, Color.BLACK);
			}
		});
		// Pond has no stream segments, so the check at pixel (180, 20), which is world (180, 180),
		// expects its solid 9×9 pink icon.
		ReservoirElement pond = named(new ReservoirElement(), "Pond", "Prog");
		pond.setIconElement(new IconElement());
		pond.getIconElement().setPoint(new WorldPt(180, 180));
		BufferedImage pink = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
		Graphics g = pink.getGraphics();
		g.setColor(Color.PINK);
		g.fillRect(0, 0, 9, 9);
		pond.getIconElement().setIcon(pink);
		add(pond);
		BufferedImage img = paint();

		// reach from station 1000 to 500: east 20 to 100, its arrow below, its name above
		assertEquals(Color.BLUE, at(img, 60, 102));
		assertEquals(Color.WHITE, at(img, 115, 102));
		assertEquals(Color.BLUE, at(img, 60, 110));
		assertTrue(anyPixel(img, Color.BLUE, 50, 84, 70, 96));
		// junction at station 500, found from the stream
		assertEquals(Color.RED, at(img, 100, 100));
		// reservoir: translucent region, the stream segment from station 300 to 100, dam at 200
		assertEquals(new Color(102, 255, 255), at(img, 145, 60));
		assertEquals(Color.CYAN, at(img, 140, 102));
		// The dam is at pixel x 148 just below the stream, while x 120 lies west of the segment's
		// start at 132.
		assertEquals(Color.DARK_GRAY, at(img, 148, 107));
		assertEquals(Color.WHITE, at(img, 120, 107));
		// a reservoir without stream segments is drawn as its icon
		assertEquals(Color.PINK, at(img, 180, 20));
		// levee, diversion with its end arrow, cross section, translucent impact area
		assertEquals(Color.MAGENTA, at(img, 50, 160));
		assertEquals(Color.ORANGE, at(img, 50, 180));
		// Near the diversion's downstream end at east 80, where its arrow is drawn in the black
		// outline colour.
		assertEquals(Color.BLACK, at(img, 70, 184));
		assertEquals(Color.GREEN.darker(), at(img, 100, 50));
		Color ia = at(img, 40, 60);
		// A translucent red over white keeps red at 255 and raises green and blue equally.
		assertTrue(ia.toString(), ia.getRed() == 255 && ia.getGreen() < 200 && ia.getGreen() == ia.getBlue());
		// study region filled translucent with its name beside its reference point
		assertEquals(new Color(102, 255, 102), at(img, 180, 150));
		// The reference point is pixel (130, 160), and its name is expected within this box beside
		// it.
		assertTrue(anyPixel(img, Color.BLACK, 125, 155, 160, 172));
	}

	@Test
	public void hiddenLayerIsNotDrawn()
	{
		// The layer key is program:alternative, and both the reach and the levee belong to it.
		_glyph.setAttributeShown("Prog:Base", false);
		BufferedImage img = paint();
		assertEquals(Color.WHITE, at(img, 60, 102));
		assertEquals(Color.WHITE, at(img, 50, 160));
	}

	@Test
	public void toolTipNamesTheJunctionAndTheReachWithItsSecondaryReachUnlessHidden()
	{
		// the junction gets its point from the stream when first drawn
		paint();
		WorldPt wpt = new WorldPt(100, 100);
		// World (100, 100) is station 500, where the junction sits and where R1 and R1b both end.
		// Names are grouped under bold type headings, each written as program: name.
		assertEquals("<html><b>Junction</b><br>Prog: J1<br><b>Reach</b><br>Prog: R1<br>Other: R1b</html>", _glyph.getToolTipText(wpt, null));

		// A key with only the program hides the secondary reach R1b, and the rest stay.
		_glyph.setAttributeShown("Other", false);
		assertEquals("<html><b>Junction</b><br>Prog: J1<br><b>Reach</b><br>Prog: R1</html>", _glyph.getToolTipText(wpt, null));

		_glyph.setAttributeShown("Prog", false);
		assertNull(_glyph.getToolTipText(wpt, null));
	}

	@Test
	public void reachWithAnUndefinedStationHasNoLine()
	{
		// NEGATIVE_INFINITY is the undefined downstream station here.
		ReachElement reach = reach("R2", "Prog", 800, Double.NEGATIVE_INFINITY);
		assertNull(_utilities.getReachLine(reach));
	}
}
