/*
 * Unit tests for map graphic elements. They cover four things: how secondary elements are ordered
 * by priority, which edit action an element hands out, how output actions are bound to the element
 * and its model alternative, and how the tree icon loads. Every element is built directly, mostly
 * through element, so no map panel or project is needed.
 */
package hec2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;

import java.util.Arrays;

import javax.swing.Action;

import org.junit.Test;

public class GraphicElementTest
{
	/**
	 * Builds a named element with a given priority; sorting and edit-action labels in the tests
	 * below depend on these two values.
	 */
	private static GraphicElement element(String name, int priority)
	{
		GraphicElement ge = new GraphicElement("Prog");
		ge.setName(name);
		ge.setPriority(priority);
		return ge;
	}

	@Test
	public void secondaryElementsAreKeptInPriorityOrder()
	{
		GraphicElement ge = new GraphicElement();
		for (GraphicElement sge : new GraphicElement[] {element("a", 10), element("b", 5), element("c", 20), element("d", 10)})
		{
			ge.addSecondaryElement(sge);
		}
		// Priorities 10, 5, 20 and 10 must come out as 5, 10, 10, 20, with the two elements of
		// priority 10 staying in the order added, a before d.
		assertEquals("[b, a, d, c]", ge.getSecondaryElementList().toString());
	}

	@Test
	public void editActionComesFromTheFactoryOnlyWhenEditingIsAllowed()
	{
		ReservoirElement reservoir = new ReservoirElement();
		GraphicElementAction action = reservoir.getEditAction();
		assertEquals("Edit Reservoir...", action.getValue(Action.NAME));
		assertSame(reservoir, action.getGraphicElement());
		// A second call must hand back the very same action object, not a new one.
		assertSame(action, reservoir.getEditAction());
		assertEquals("Edit...", element("x", 1).getEditAction().getValue(Action.NAME));

		JunctionElement junction = new JunctionElement();
		junction.setAllowsEditing(false);
		assertNull(junction.getEditAction());
		// With editing off, the list of all edit actions still holds exactly one entry, and that
		// entry is null.
		assertEquals(Arrays.asList((GraphicElementAction) null), junction.getAllGraphicElementEditActions());
	}

	@Test
	public void outputActionIsBoundToTheElementAndItsAlternative()
	{
		GraphicElement ge = element("x", 1);
		ModelAlternative alt = new ModelAlternative("Base");
		ge.setModelAlternative(alt);
		Object[] bound = new Object[2];
		ge.addOutputAction(new OutputElement()
		{
			public void setGraphicElement(GraphicElement e)
			{
				bound[0] = e;
			}

			public void setModelAlternative(ModelAlternative m)
			{
				bound[1] = m;
			}
		});
		// Adding the output action must already have passed it both the element and the
		// alternative set on it.
		assertSame(ge, bound[0]);
		assertSame(alt, bound[1]);
		assertEquals(1, ge.getOutputActions().size());
	}

	@Test
	public void treeIconLoadsFromItsFileName()
	{
		GraphicElement ge = element("x", 1);
		assertEquals(16, ge.getTreeIcon().getIconWidth());
		ge.setIconFilename("Images/NoSuchIcon.gif");
		// An icon file that cannot be found yields null rather than an exception.
		assertNull(ge.getTreeIcon());
	}
}
