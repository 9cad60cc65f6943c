package hec2.map.graphicElements;

/**
 * The outlet a diversion takes water from.
 */
public class DivertedOutletElement extends DiversionElement
{
}
