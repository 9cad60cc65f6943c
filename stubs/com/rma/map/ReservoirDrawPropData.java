// Stand-in for the host framework's ReservoirDrawPropData: how reservoirs are drawn.
package com.rma.map;

import java.awt.Color;

public class ReservoirDrawPropData
{
	public Color fillColor = Color.CYAN;
	public Color outlineColor = Color.BLUE.darker();
	public Color damColor = Color.DARK_GRAY;
	public boolean drawRPolygon = true;
	public int minDamWidth = 6;
}
