// Stand-in for the host framework's RmaJPanel: a plain panel.
package rma.swing;

import javax.swing.JPanel;

public class RmaJPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
