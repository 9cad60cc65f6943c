// Stand-in for the host framework's JunctionDrawPropData: how junctions are drawn.
package com.rma.map;

import java.awt.Color;

public class JunctionDrawPropData
{
	public int junctionWidth = 9;
	public Color fillColor = Color.RED;
	public Color outlineColor = Color.BLACK;
}
