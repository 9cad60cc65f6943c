// Stand-in for the host framework's DiversionDrawPropData: how diversions are drawn.
package com.rma.map;

import java.awt.Color;

public class DiversionDrawPropData
{
	public int diversionWidth = 4;
	public Color fillColor = Color.ORANGE;
	public Color conColor = Color.ORANGE;
	public Color outlineColor = Color.BLACK;
	public Color disConColor = Color.GRAY;
}
