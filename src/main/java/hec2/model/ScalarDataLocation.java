/*
 * Adds a single double value to a data location and carries it through the XML round trip as a
 * Value attribute beside the inherited ones.
 */
package hec2.model;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * A data location that holds a single value.
 */
public class ScalarDataLocation extends DataLocation
{
	private double _value = Double.NEGATIVE_INFINITY;

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	@Override
	public Element toXML(Element parent)
	{
		Element elem = super.toXML(parent);
		elem.setAttribute("Value", String.valueOf(_value));
		return elem;
	}

	@Override
	public boolean fromXML(Element elem)
	{
		// A rejected element returns before the value is read, so the value keeps what it had.
		if (!super.fromXML(elem))
		{
			return false;
		}
		_value = RMAIO.parseDouble(elem.getAttributeValue("Value"));
		return true;
	}
}
