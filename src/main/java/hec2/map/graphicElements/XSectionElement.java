package hec2.map.graphicElements;

/**
 * A cross section line.
 */
public class XSectionElement extends LineElement
{
}
