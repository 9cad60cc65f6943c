// Stand-in for the host framework's ReachDrawPropData: how reaches are drawn.
package com.rma.map;

import java.awt.Color;

public class ReachDrawPropData
{
	public int reachWidth = 4;
	public Color outlineColor = Color.BLUE;
}
