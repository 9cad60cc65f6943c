// Stand-in for the host framework's map panel.
package hec.map;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class MapPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final List<MapGlyph> _glyphs = new ArrayList<MapGlyph>();
	private final MapViewport _viewport = new MapViewport();
	private WorldRect _extents = new WorldRect(0, 0, 1, 1);

	/**
	 * Sets the world extents the panel shows.
	 */
	public void setExtents(WorldRect extents)
	{
		_extents = extents;
		repaint();
	}

	public void addGlyph(MapGlyph glyph)
	{
		glyph.setGlyphLevel(_glyphs.size());
		_glyphs.add(glyph);
	}

	public MapScale scale()
	{
		return new MapScale(_extents, getWidth(), getHeight());
	}

	/**
	 * The scale the glyph is drawn with: every glyph shares the panel's.
	 */
	public MapScale scale(MapGlyph glyph)
	{
		return scale();
	}

	public MapViewport viewport()
	{
		return _viewport;
	}

	public MapGlyph findGlyphOfClass(String className)
	{
		return findGlyphOfClass(className, false);
	}

	/**
	 * The first glyph of the named class; with subclasses, also the first of a class extending it.
	 */
	public MapGlyph findGlyphOfClass(String className, boolean subclasses)
	{
		for (MapGlyph glyph : _glyphs)
		{
			for (Class<?> c = glyph.getClass(); c != null; c = subclasses ? c.getSuperclass() : null)
			{
				if (c.getName().equals(className))
				{
					return glyph;
				}
			}
		}
		return null;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		for (MapGlyph glyph : _glyphs)
		{
			glyph.draw(g, scale(glyph));
		}
		_viewport.drawLabels(g);
	}
}
