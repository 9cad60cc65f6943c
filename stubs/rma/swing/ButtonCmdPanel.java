// Stand-in for the host framework's ButtonCmdPanel: a row of command buttons chosen by flags.
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int CANCEL_BUTTON = 4;
	public static final int OK_BUTTON = 8;

	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();

	public ButtonCmdPanel(int buttonFlags)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		if ((buttonFlags & OK_BUTTON) != 0)
		{
			addButton("OK", OK_BUTTON);
		}
		if ((buttonFlags & CANCEL_BUTTON) != 0)
		{
			addButton("Cancel", CANCEL_BUTTON);
		}
	}

	private void addButton(String text, int flag)
	{
		JButton button = new JButton(text);
		button.addActionListener(e ->
		{
			ActionEvent cmd = new ActionEvent(this, flag, text);
			for (ButtonCmdPanelListener listener : new ArrayList<>(_listeners))
			{
				listener.buttonCmdActionPerformed(cmd);
			}
		});
		add(button);
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}
}
