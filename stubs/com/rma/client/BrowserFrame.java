// Stand-in for the host framework's main window: a JFrame showing the current project.
package com.rma.client;

import com.rma.model.Project;

import javax.swing.JFrame;

public class BrowserFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	public Project getCurrentProject()
	{
		return Project.getCurrentProject();
	}
}
