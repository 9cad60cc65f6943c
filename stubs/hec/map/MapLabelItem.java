// Stand-in for the host framework's MapLabelItem: a text label the viewport places after the glyphs
// are drawn.
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

public class MapLabelItem
{
	private final String _text;
	private final float _priority;
	private final Font _font;
	private final Color _color;
	private final Color _background;
	private final boolean _alwaysDraw;
	private final Rectangle _bounds;

	public MapLabelItem(String text, int x, int y, float priority, Font font, Color color, Color background, Graphics g)
	{
		this(text, x, y, SwingConstants.CENTER, 0, priority, font, color, background, g);
	}

	public MapLabelItem(String text, int x, int y, int position, int offset, float priority, Font font, Color color, Color background, Graphics g)
	{
		this(text, x, y, position, offset, priority, font, color, background, false, g);
	}

	/**
	 * @param position where the label sits around (x, y): a SwingConstants compass direction,
	 * CENTER for on the point
	 * @param offset pixels between the point and the label
	 * @param alwaysDraw draw the label even where it overlaps a label placed before it
	 */
	public MapLabelItem(String text, int x, int y, int position, int offset, float priority, Font font, Color color, Color background, boolean alwaysDraw, Graphics g)
	{
		_text = text;
		_priority = priority;
		_font = font != null ? font : g.getFont();
		_color = color;
		_background = background;
		_alwaysDraw = alwaysDraw;
		FontMetrics fm = g.getFontMetrics(_font);
		int w = fm.stringWidth(text);
		int h = fm.getAscent();
		int dx = position == SwingConstants.NORTH_EAST || position == SwingConstants.EAST || position == SwingConstants.SOUTH_EAST ? offset
				: position == SwingConstants.NORTH_WEST || position == SwingConstants.WEST || position == SwingConstants.SOUTH_WEST ? -offset - w : -w / 2;
		int dy = position == SwingConstants.NORTH_WEST || position == SwingConstants.NORTH || position == SwingConstants.NORTH_EAST ? -offset - h
				: position == SwingConstants.SOUTH_WEST || position == SwingConstants.SOUTH || position == SwingConstants.SOUTH_EAST ? offset : -h / 2;
		_bounds = new Rectangle(x + dx, y + dy, w, h);
	}

	public float getPriority()
	{
		return _priority;
	}

	public Rectangle getBounds()
	{
		return _bounds;
	}

	public boolean isAlwaysDraw()
	{
		return _alwaysDraw;
	}

	public void draw(Graphics g)
	{
		if (_background != null)
		{
			g.setColor(_background);
			g.fillRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
		}
		g.setFont(_font);
		g.setColor(_color);
		g.drawString(_text, _bounds.x, _bounds.y + _bounds.height);
	}
}
