/*
 * Picks the edit action for a graphic element by testing its class against each element kind in
 * turn and choosing the matching message key. The key is turned into the action's display name,
 * and the action keeps the element for whoever performs it.
 */
package hec2.plugin.factories;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.DiversionElement;
import hec2.map.graphicElements.GEMessages;
import hec2.map.graphicElements.ImpactAreaElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.map.graphicElements.XSectionElement;
import hec2.plugin.action.GraphicElementAction;

/**
 * Creates the edit action of a graphic element, named for the element's kind.
 */
public class GraphicElementEditActionFactory
{
	public static GraphicElementAction createEditAction(GraphicElement ge)
	{
		// The generic key stays for any kind not matched below, such as a levee, a plain line or
		// point element, or a glyph element.
		String key = GEMessages.GE_MOUSE_HANDLER_EDIT;
		if (ge instanceof ReservoirElement)
		{
			key = GEMessages.GE_MOUSE_HANDLER_EDIT_RESERVOIR;
		}
		else if (ge instanceof JunctionElement)
		{
			key = GEMessages.GE_MOUSE_HANDLER_EDIT_JUNCTION;
		}
		else if (ge instanceof DiversionElement)
		{
			// A DivertedOutletElement is a DiversionElement, so it takes this key too.
			key = GEMessages.GE_MOUSE_HANDLER_EDIT_DIVERSION;
		}
		else if (ge instanceof ReachElement)
		{
			key = GEMessages.GE_MOUSE_HANDLER_EDIT_REACH;
		}
		else if (ge instanceof ImpactAreaElement)
		{
			key = GEMessages.GE_MOUSE_HANDLER_EDIT_IMPACT_AREA;
		}
		else if (ge instanceof XSectionElement)
		{
			key = GEMessages.GE_MOUSE_HANDLER_EDIT_CROSS_SECTION;
		}
		// Null input matches no instanceof test and still gets the generic name.
		return new GraphicElementAction(GEMessages.getString(key), ge);
	}
}
