package hec2.plugin.timewindow.modifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A time window modifier made of other modifiers, applied in list order.
 */
public class CompositeTimeWindowModifier implements TimeWindowModifier
{
	/**
	 * final: the list is never replaced, so a reference from getModifiers stays current.
	 */
	private final List<TimeWindowModifier> _modifiers = new ArrayList<>();

	/**
	 * Returns the live list, so callers add and remove modifiers through it.
	 */
	public List<TimeWindowModifier> getModifiers()
	{
		return _modifiers;
	}
}
