/*
 * Tests TimeWindowModifierDialog's OK and Cancel paths against a composite of two modifiers. show
 * opens the modal dialog on the event thread, where setVisible blocks until it closes. The test
 * thread then presses each named button in turn and waits for the close. press polls every showing
 * window, so it also finds the button in the confirm pane that Cancel raises on a modified dialog.
 */
package hec2.plugin.timewindow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec2.plugin.timewindow.modifier.CompositeTimeWindowModifier;
import hec2.plugin.timewindow.modifier.TimeWindowModifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class TimeWindowModifierDialogTest
{
	/**
	 * Anonymous subclasses give two separate instances, whose order in getModifiers is checked.
	 */
	private final TimeWindowModifier _first = new TimeWindowModifier() {};
	private final TimeWindowModifier _second = new TimeWindowModifier() {};

	@Test
	public void okReturnsTheModifiersShown() throws InterruptedException
	{
		TimeWindowModifierDialog dialog = new TimeWindowModifierDialog(composite());
		show(dialog, "OK");
		assertFalse(dialog.isCanceled());
		assertEquals(Arrays.asList(_first, _second),
				((CompositeTimeWindowModifier)dialog.getTimeWindowModifier()).getModifiers());
		dialog.dispose();
	}

	@Test
	public void cancelAsksToSaveOnlyWhenModified() throws InterruptedException
	{
		JDialog parent = new JDialog();
		TimeWindowModifierDialog dialog = new TimeWindowModifierDialog(parent, composite());
		show(dialog, "Cancel");
		assertTrue(dialog.isCanceled());

		// Only after this does Cancel ask to save. Yes keeps the modifiers and clears canceled,
		// while No cancels.
		dialog.setModified(true);
		// Button labels come from UIManager so they match the current look and feel's option pane
		// text.
		show(dialog, "Cancel", UIManager.getString("OptionPane.yesButtonText"));
		assertFalse(dialog.isCanceled());
		assertEquals(Arrays.asList(_first, _second),
				((CompositeTimeWindowModifier)dialog.getTimeWindowModifier()).getModifiers());

		show(dialog, "Cancel", UIManager.getString("OptionPane.noButtonText"));
		assertTrue(dialog.isCanceled());
		parent.dispose();
	}

	private CompositeTimeWindowModifier composite()
	{
		CompositeTimeWindowModifier mod = new CompositeTimeWindowModifier();
		mod.getModifiers().add(_first);
		mod.getModifiers().add(_second);
		return mod;
	}

	/**
	 * Shows the modal dialog and presses the buttons in turn, each in whichever window shows it.
	 */
	private static void show(JDialog dialog, String... buttons) throws InterruptedException
	{
		CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeLater(() ->
		{
			// setVisible blocks here until the dialog closes, so the latch counts down only after
			// close.
			dialog.setVisible(true);
			closed.countDown();
		});
		for (String text : buttons)
		{
			assertTrue(text, press(text));
		}
		assertTrue(closed.await(10, TimeUnit.SECONDS));
	}

	private static boolean press(String text) throws InterruptedException
	{
		// 200 tries 50 ms apart gives about 10 seconds for the button to appear.
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
			{
				// Windows from earlier shows can still be listed, so only showing ones are
				// searched.
				AbstractButton button = window.isShowing() ? find(window, text) : null;
				if (button != null)
				{
					// Lets the window's shown event run first: it resets an option pane's value.
					Thread.sleep(100);
					// The click is posted to the event thread, where Swing components must be
					// used.
					SwingUtilities.invokeLater(button::doClick);
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	private static AbstractButton find(Container container, String text)
	{
		// Depth first; the first button whose text matches wins.
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
			{
				return (AbstractButton)c;
			}
			AbstractButton found = c instanceof Container ? find((Container)c, text) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
