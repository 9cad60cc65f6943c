// Stand-in for the host framework's LeveeDrawPropData: how levees are drawn.
package hec.watershed.client;

import java.awt.Color;

public class LeveeDrawPropData
{
	public int getLeveeWidth()
	{
		return 4;
	}

	public Color getFillColor()
	{
		return Color.MAGENTA;
	}

	public Color getOutlineColor()
	{
		return Color.BLACK;
	}
}
