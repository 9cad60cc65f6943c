package hec2.plugin.timewindow.ui;

/**
 * Receives the value an editor panel saves.
 */
public abstract class NamedSetable<T>
{
	/**
	 * Subclasses decide what receiving the saved value does; T is the edited value's type.
	 */
	public abstract void set(T value);
}
