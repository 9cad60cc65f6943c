package hec2.map.graphicElements;

/**
 * A levee line.
 */
public class LeveeElement extends LineElement
{
}
