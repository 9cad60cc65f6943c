package hec2.plugin.timewindow.modifier;

/**
 * A change to a compute's time window.
 */
public interface TimeWindowModifier
{
}
