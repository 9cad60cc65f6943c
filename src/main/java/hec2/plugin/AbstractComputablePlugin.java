package hec2.plugin;

import com.rma.client.Browser;
import com.rma.message.Message;
import com.rma.model.Project;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JOptionPane;

/**
 * Base of the plug-ins that compute: their project calls and their messages to the user.
 */
public abstract class AbstractComputablePlugin
{
	public abstract String getName();

	public void addMessage(String msg)
	{
		// Goes to standard output, prefixed with the plug-in's name.
		System.out.println("addMessage(" + getName() + "):" + msg);
	}

	public void addMessage(Message msg)
	{
		// Only the text is kept; the message's color is dropped.
		addMessage(msg.getText());
	}

	/**
	 * Adds the message and shows it in an error dialog on the browser frame. The dialog is queued
	 * on the event thread, as this can run on any thread.
	 */
	public void postError(final String msg, final String title)
	{
		// Logged first, so the message is recorded even if the dialog never appears.
		addMessage(new Message(msg, Color.RED));
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg, title,
						JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	public abstract boolean openProject(Project project);

	public abstract boolean createProject(Project project);

	public abstract boolean close(boolean appExiting);

	public abstract boolean saveProject();

	public abstract String getProjectName();

	public abstract String getLogfile();

	public abstract boolean displayApplication();
}
