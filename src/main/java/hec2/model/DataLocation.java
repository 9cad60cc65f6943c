package hec2.model;

import hec2.plugin.model.ModelAlternative;

import org.jdom.Element;

/**
 * A place in the model where data goes in or comes out: its name, DSS path and parameter, how
 * its value comes about, and the model alternative that owns it.
 */
public class DataLocation
{
	private String _name;
	private String _dssPath;
	private String _parameter;
	/**
	 * Kept when a read element has no ComputeType attribute.
	 */
	private DataLocationComputeType _computeType = DataLocationComputeType.Computed;
	/**
	 * Not written by toXML or read by fromXML. The owner must set it again after a read.
	 */
	private ModelAlternative _modelAlternative;

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDssPath()
	{
		return _dssPath;
	}

	public void setDssPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public String getParameter()
	{
		return _parameter;
	}

	public void setParameter(String parameter)
	{
		_parameter = parameter;
	}

	public DataLocationComputeType getComputeType()
	{
		return _computeType;
	}

	public ModelAlternative getModelAlternative()
	{
		return _modelAlternative;
	}

	public void setModelAlternative(ModelAlternative modelAlternative)
	{
		_modelAlternative = modelAlternative;
	}

	/**
	 * Appends one DataLocation element holding this location's fields under parent.
	 */
	public Element toXML(Element parent)
	{
		Element elem = new Element("DataLocation");
		// The runtime class is written, so a subclass records its own name. fromXML does not read
		// it back.
		elem.setAttribute("Class", getClass().getName());
		// Null fields are omitted, and fromXML reads a missing attribute back as null.
		setAttribute(elem, "Name", _name);
		setAttribute(elem, "DssPath", _dssPath);
		setAttribute(elem, "Parameter", _parameter);
		// Written as the enum constant's name, which valueOf reads back. Renaming a constant
		// breaks files already written.
		elem.setAttribute("ComputeType", _computeType.name());
		parent.addContent(elem);
		return elem;
	}

	/**
	 * Reads the fields back; false when the element has no name or an unknown compute type.
	 */
	public boolean fromXML(Element elem)
	{
		String name = elem.getAttributeValue("Name");
		if (name == null)
		{
			System.out.println("fromXML:DataLocation without a Name");
			return false;
		}
		try
		{
			String type = elem.getAttributeValue("ComputeType");
			if (type != null)
			{
				// valueOf needs the exact, case-sensitive constant name.
				_computeType = DataLocationComputeType.valueOf(type);
			}
		}
		catch (IllegalArgumentException e)
		{
			System.out.println("fromXML:unknown ComputeType for " + name + " Error:" + e);
			return false;
		}
		// Fields are assigned only after both checks pass, so a rejected element leaves this
		// object unchanged.
		_name = name;
		_dssPath = elem.getAttributeValue("DssPath");
		_parameter = elem.getAttributeValue("Parameter");
		return true;
	}

	private static void setAttribute(Element elem, String attr, String value)
	{
		if (value != null)
		{
			elem.setAttribute(attr, value);
		}
	}
}
