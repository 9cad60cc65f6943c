/*
 * Tests how an icon element is painted and hit-tested on a map panel. setUp builds a 200 by 200
 * white panel and adds a plug-in glyph holding the element, which gets a 9 by 9 red icon. paint
 * renders the whole panel into an image so that the tests can read pixels back. tearDown clears
 * the display reference system, which is shared through getDefault and set by one test.
 */
package hec2.map.graphicElements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.plugin.map.PluginMapGlyph;
import hec2.plugin.map.PluginMapGlyphTest;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IconElementTest
{
	private MapPanel _panel;
	private PluginMapGlyph _glyph;
	private IconElement _icon;

	@Before
	public void setUp()
	{
		_panel = new MapPanel();
		_panel.setSize(200, 200);
		_panel.setBackground(Color.WHITE);
		// World extents equal the pixel size, so one world unit is one pixel with y flipped: world
		// (50, 150) lands at pixel (50, 50).
		_panel.setExtents(new WorldRect(0, 0, 200, 200));
		_glyph = new PluginMapGlyph(_panel);
		_panel.addGlyph(_glyph);
		_icon = new IconElement();
		_icon.setName("Gauge");
		BufferedImage red = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 9, 9);
		_icon.setIcon(red);
		_glyph.getGraphicElements().add(_icon);
	}

	@After
	public void tearDown()
	{
		DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(null);
	}

	private BufferedImage paint()
	{
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		_panel.paint(img.getGraphics());
		return img;
	}

	@Test
	public void iconIsDrawnOnItsPointLinkedToTheDownstreamParentAndNamed()
	{
		_icon.setPoint(new WorldPt(50, 150));
		JunctionElement parent = new JunctionElement();
		parent.setPoint(new WorldPt(150, 100));
		PointElement downstream = new PointElement();
		downstream.setPoint(new WorldPt(150, 150));
		parent.addSecondaryElement(downstream);
		_glyph.getGraphicElements().add(0, parent);
		_icon.setDownstream(downstream);
		_icon.setDrawName(true);

		BufferedImage img = paint();
		// A 9-pixel icon centred on pixel (50, 50) covers 46 to 54 on both axes, so pixel 56 lies
		// just past its right edge.
		assertEquals(Color.RED.getRGB(), img.getRGB(46, 46));
		assertEquals(Color.RED.getRGB(), img.getRGB(54, 54));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(56, 50));
		// the link runs to the parent junction at (150, 100), not to the downstream point
		assertEquals(Color.BLACK.getRGB(), img.getRGB(100, 75));
		// No black pixel near y 50 between x 60 and 140 shows that no straight line runs to the
		// downstream point at pixel (150, 50).
		assertFalse(PluginMapGlyphTest.anyPixel(img, Color.BLACK, 60, 49, 140, 51));
		// the name sits below left of the icon
		assertTrue(PluginMapGlyphTest.anyPixel(img, Color.BLACK, 0, 56, 44, 75));
	}

	@Test
	public void iconInAnotherReferenceSystemIsDrawnAtItsDisplayLocation()
	{
		DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(new CoordinateReferenceSystem("EPSG:3857"));
		// 200000 metres over 200 pixels is 1000 metres per pixel.
		_panel.setExtents(new WorldRect(0, 0, 200000, 200000));
		_icon.setCoordinateReferenceSystem(new CoordinateReferenceSystem("EPSG:4326"));
		// 0.8983 degrees east and north are 100 km in web mercator
		_icon.setPoint(new WorldPt(0.8983, 0.8983));

		BufferedImage img = paint();
		// 100 km east and north is 100 pixels from the origin, and flipping y gives pixel (100,
		// 100); pixel (110, 110) lies outside the 9-pixel icon.
		assertEquals(Color.RED.getRGB(), img.getRGB(100, 100));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(110, 110));
	}

	@Test
	public void hitTestIsASquareOfSideTolAroundThePoint()
	{
		_icon.setPoint(new WorldPt(50, 150));
		// Tolerance 10 reaches 5 from the point on each axis: (54, 146) is 4 off on both axes and
		// hits, while (56, 150) is 6 off in x and misses.
		assertTrue(_icon.contains(new WorldPt(54, 146), 10));
		assertFalse(_icon.contains(new WorldPt(56, 150), 10));
		// A null point must count as a miss rather than throw.
		assertFalse(_icon.contains(null, 10));
	}
}
