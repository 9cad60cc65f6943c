package hec2.map.graphicElements;

/**
 * A diversion, drawn as a line with an arrow at its end.
 */
public class DiversionElement extends LineElement
{
}
