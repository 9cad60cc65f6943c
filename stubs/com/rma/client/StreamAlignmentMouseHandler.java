// Stand-in for the host framework's StreamAlignmentMouseHandler: the map's stream editing, here its rename.
package com.rma.client;

import hec.map.MapPanel;
import hec.model.StreamElement;

import javax.swing.JOptionPane;

public class StreamAlignmentMouseHandler
{
	protected MapPanel _mapPanel;

	public StreamAlignmentMouseHandler(MapPanel panel)
	{
		_mapPanel = panel;
	}

	/**
	 * Asks for the stream's new name and renames it; false when cancelled, empty or unchanged.
	 */
	public boolean renameStreamElement(StreamElement stream)
	{
		String oldName = stream.getName();
		String newName = JOptionPane.showInputDialog(Browser.getBrowserFrame(), "New name of stream " + oldName + ":", oldName);
		if (newName == null || newName.trim().isEmpty() || newName.trim().equals(oldName))
		{
			System.out.println("renameStreamElement:stream " + oldName + " not renamed");
			return false;
		}
		stream.setName(newName.trim());
		System.out.println("renameStreamElement:renamed stream " + oldName + " to " + stream.getName());
		return true;
	}
}
