/*
 * Checks two things: message strings and I18n texts must come from the graphic-element bundle, and
 * an unknown key must come back wrapped in exclamation marks, as "!No.Such.Key!".
 */
package hec2.map.graphicElements;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GEMessagesTest
{
	@Test
	public void stringsComeFromTheBundleAndMissingKeysAreMarked()
	{
		assertEquals("Edit Reservoir...", GEMessages.getString(GEMessages.GE_MOUSE_HANDLER_EDIT_RESERVOIR));
		assertEquals("Icon", GEI18n.getI18n(GEMessages.GRAPHIC_ELEMENT_ICON).getText());
		assertEquals("!No.Such.Key!", GEMessages.getString("No.Such.Key"));
		assertEquals("!No.Such.Key!", GEI18n.getI18n("No.Such.Key").getText());
	}
}
