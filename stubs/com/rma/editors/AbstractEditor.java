// Stand-in for the host framework's AbstractEditor: a dialog that keeps a modified flag for its form.
package com.rma.editors;

import java.awt.Dialog;

import javax.swing.JDialog;

public class AbstractEditor extends JDialog
{
	private static final long serialVersionUID = 1L;

	private boolean _modified;
	private boolean _ignoreModifiedEvents;

	public AbstractEditor()
	{
	}

	public AbstractEditor(Dialog parent)
	{
		super(parent);
	}

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * Does nothing while modified events are ignored.
	 */
	public void setModified(boolean modified)
	{
		if (!_ignoreModifiedEvents)
		{
			_modified = modified;
		}
	}

	public boolean isIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}
}
