package hec2.plugin.action;

import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;

/**
 * An output action of a graphic element (a plot, a report); plug-ins hand in implementations and
 * the element binds each to itself and its model alternative.
 */
public interface OutputElement
{
	public void setGraphicElement(GraphicElement ge);

	/**
	 * Set separately from the graphic element.
	 */
	public void setModelAlternative(ModelAlternative modelAlt);
}
