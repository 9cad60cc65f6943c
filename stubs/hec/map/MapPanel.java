// Stand-in for the host framework's map panel.
package hec.map;

import javax.swing.JPanel;

public class MapPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
