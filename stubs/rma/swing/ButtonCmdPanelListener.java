// Stand-in for the host framework's ButtonCmdPanelListener: told which command button was pressed.
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/**
	 * The event's id is the pressed button's flag.
	 */
	void buttonCmdActionPerformed(ActionEvent e);
}
