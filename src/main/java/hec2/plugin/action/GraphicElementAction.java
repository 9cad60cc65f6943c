package hec2.plugin.action;

import hec2.map.GraphicElement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action on one graphic element; the plug-in that owns the element performs it.
 */
public class GraphicElementAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private GraphicElement _graphicElement;

	public GraphicElementAction(String name, GraphicElement ge)
	{
		// The name becomes the action's NAME value, shown as its text.
		super(name);
		_graphicElement = ge;
	}

	public GraphicElement getGraphicElement()
	{
		return _graphicElement;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// ge must not be null, because performing the action reads its name.
		System.out.println("actionPerformed:" + getValue(NAME) + " " + _graphicElement.getName());
	}
}
