// Stand-in for the host framework's GraphicElementSelectionEvent; the code uses it only as a type.
package hec.map.selection;

public class GraphicElementSelectionEvent
{
}
