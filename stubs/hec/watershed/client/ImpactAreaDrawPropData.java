// Stand-in for the host framework's ImpactAreaDrawPropData: how impact areas are labelled.
package hec.watershed.client;

import java.awt.Font;

public class ImpactAreaDrawPropData
{
	private boolean _drawName = true;

	public boolean isDrawName()
	{
		return _drawName;
	}

	public void setDrawName(boolean drawName)
	{
		_drawName = drawName;
	}

	public Font getNameFont()
	{
		return new Font(Font.SANS_SERIF, Font.BOLD, 12);
	}
}
