// Stand-in for the host framework's map viewport: queues the glyphs' labels and draws them after the
// glyphs, highest priority first, leaving out a label that would overlap one already drawn.
package hec.map;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MapViewport
{
	private final List<MapLabelItem> _labels = new ArrayList<MapLabelItem>();

	public void addMapLabelItem(MapLabelItem label)
	{
		_labels.add(label);
	}

	public void drawLabels(Graphics g)
	{
		_labels.sort(Comparator.comparingDouble(MapLabelItem::getPriority).reversed());
		List<Rectangle> placed = new ArrayList<Rectangle>();
		for (MapLabelItem label : _labels)
		{
			if (!label.isAlwaysDraw() && placed.stream().anyMatch(r -> r.intersects(label.getBounds())))
			{
				continue;
			}
			label.draw(g);
			placed.add(label.getBounds());
		}
		_labels.clear();
	}
}
