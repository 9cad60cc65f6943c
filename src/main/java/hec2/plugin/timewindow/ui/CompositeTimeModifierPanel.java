/*
 * Shows the modifiers of a composite time window modifier in a scrolling list. fillPanel copies
 * them in, replacing what was shown, and savePanel builds a new composite from the list and hands
 * it to the setable.
 */
package hec2.plugin.timewindow.ui;

import hec2.plugin.timewindow.modifier.CompositeTimeWindowModifier;
import hec2.plugin.timewindow.modifier.TimeWindowModifier;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the modifiers of a CompositeTimeWindowModifier in a list.
 */
public class CompositeTimeModifierPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final DefaultListModel<TimeWindowModifier> _listModel = new DefaultListModel<>();

	public CompositeTimeModifierPanel()
	{
		super(new BorderLayout());
		add(new JScrollPane(new JList<>(_listModel)), BorderLayout.CENTER);
	}

	public void fillPanel(CompositeTimeWindowModifier mod)
	{
		// Clearing first means refilling with another composite shows only its modifiers.
		_listModel.clear();
		for (TimeWindowModifier modifier : mod.getModifiers())
		{
			_listModel.addElement(modifier);
		}
	}

	/**
	 * Hands the setable a new composite holding the modifiers shown.
	 */
	public void savePanel(NamedSetable<CompositeTimeWindowModifier> setable)
	{
		// A new composite, so the one passed to fillPanel is not changed by saving.
		CompositeTimeWindowModifier mod = new CompositeTimeWindowModifier();
		for (int i = 0; i < _listModel.size(); i++)
		{
			mod.getModifiers().add(_listModel.get(i));
		}
		setable.set(mod);
	}
}
