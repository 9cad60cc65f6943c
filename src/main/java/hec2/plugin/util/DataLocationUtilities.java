/*
 * Reads and writes DataLocation lists as XML under a named child of a caller's root element. Each
 * entry picks its concrete class from a "Class" attribute and falls back to the base type when
 * that class can't be made. Known scalar locations go to KnownScalarDataLocations.xml in a folder
 * as flat attributes. They are read back through a cache keyed by file path, and writing the file
 * drops that path's cache entry so the next read reloads it. Value lookups match on name and
 * parameter and use negative infinity as the "not found" result.
 */
package hec2.plugin.util;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.util.XMLUtilities;

import hec2.model.DataLocation;
import hec2.model.DataLocationComputeType;
import hec2.model.ScalarDataLocation;
import hec2.plugin.model.ModelAlternative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Utilities for PluginDataLocations
 */
public class DataLocationUtilities
{
	private static final String XML_FILE = "KnownScalarDataLocations.xml";
	/**
	 * Keyed by the full path of the XML file. Keys are weak and only this map holds them, so
	 * entries can be dropped at any collection. While an entry lives, the cached list is returned
	 * without re-reading the file; writing the file drops its entry.
	 */
	private static Map<String,List<DataLocation>> _knownScalarDlMap = new WeakHashMap<String,List<DataLocation>>();

	public static void saveDataLocations(Element root, List<DataLocation> inputDataLocations)
	{
		saveDataLocations(root, inputDataLocations, "DataLocations");
	}

	public static void saveOutputDataLocations(Element root,
			List<DataLocation> outputDataLocations)
	{
		saveDataLocations(root, outputDataLocations, "OutputDataLocations");
	}

	/**
	 * Always appends a new element, even for an empty list, and each location writes itself into
	 * it through toXML. A null list throws.
	 */
	protected static void saveDataLocations(Element root,
			List<DataLocation> inputDataLocations, String elementName)
	{
		Element dlElem = new Element(elementName);
		root.addContent(dlElem);
		for (int i = 0; i < inputDataLocations.size(); ++i)
		{
			DataLocation dl = inputDataLocations.get(i);
			dl.toXML(dlElem);
		}
	}

	public static void loadDataLocations(Element root,
			List<DataLocation> inputDataLocations, ModelAlternative mAlt)
	{
		loadDataLocations(root, inputDataLocations, mAlt, "DataLocations");
	}

	public static void loadOutputDataLocations(Element root,
			List<DataLocation> outputDataLocations, ModelAlternative mAlt)
	{
		loadDataLocations(root, outputDataLocations, mAlt, "OutputDataLocations");
	}

	/**
	 * Appends to the given list without clearing it, and a missing element leaves the list
	 * untouched. Only children named exactly "DataLocation" are read, and an entry whose fromXML
	 * returns false is skipped without getting the model alternative.
	 */
	public static void loadDataLocations(Element root,
			List<DataLocation> dataLocations, ModelAlternative mAlt,
			String elementName)
	{
		Element dlElem = root.getChild(elementName);
		if (dlElem != null)
		{
			List<?> kids = dlElem.getChildren();
			for (int i = 0; i < kids.size(); ++i)
			{
				Element child = (Element) kids.get(i);
				if ("DataLocation".equals(child.getName()))
				{
					DataLocation dl = createDataLocation(child);
					if (dl != null)
					{
						if (dl.fromXML(child))
						{
							dl.setModelAlternative(mAlt);
							dataLocations.add(dl);
						}
					}
				}
			}
		}
	}

	public static DataLocation createDataLocation(Element dlElem)
	{
		if (dlElem == null)
		{
			return null;
		}

		String clsName = dlElem.getAttributeValue("Class");
		if (clsName == null)
		{
			// A missing Class attribute means the base type is created by reflection under its own
			// name.
			clsName = DataLocation.class.getName();
		}

		return createDataLocation(clsName);
	}

	/**
	 * Never returns null: an unknown class, a failed instantiation, or a class that isn't a
	 * DataLocation all give a plain DataLocation. newInstance needs an accessible no-argument
	 * constructor, and exceptions thrown inside that constructor are not caught here.
	 */
	private static DataLocation createDataLocation(String clsName)
	{
		Class<?> cls;
		try
		{
			cls = Class.forName(clsName);
		} catch (ClassNotFoundException e)
		{
			System.out.println("createDataLocation:failed to find class " + clsName
					+ " Error:" + e);
			return new DataLocation();
		}

		try
		{
			Object obj = cls.newInstance();
			if (obj instanceof DataLocation)
			{
				return (DataLocation) obj;
			}
		} catch (InstantiationException e)
		{
			System.out.println("createDataLocation: error creating DataLocation "
					+ clsName + " Error:" + e);
		} catch (IllegalAccessException e)
		{
			System.out.println("createDataLocation: error creating DataLocation "
					+ clsName + " Error:" + e);
		}

		return new DataLocation();
	}

	
	/**
	 * Mirrors createDataLocation(String) for scalar locations, falling back to a plain
	 * ScalarDataLocation in the same cases.
	 */
	private static ScalarDataLocation createScalarDataLocation(String clsName)
	{
		Class<?> cls;
		try
		{
			cls = Class.forName(clsName);
		} catch (ClassNotFoundException e)
		{
			System.out
					.println("createScalarDataLocation:failed to find class " + clsName
							+ " Error:" + e);
			return new ScalarDataLocation();
		}

		try
		{
			Object obj = cls.newInstance();
			if (obj instanceof ScalarDataLocation)
			{
				return (ScalarDataLocation) obj;
			}
		} catch (InstantiationException e)
		{
			System.out
					.println("createScalarDataLocation: error creating ScalarDataLocation "
							+ clsName + " Error:" + e);
		} catch (IllegalAccessException e)
		{
			System.out
					.println("createScalarDataLocation: error creating ScalarDataLocation "
							+ clsName + " Error:" + e);
		}

		return new ScalarDataLocation();
	}
	/**
	 * Method for writing out known scalar data locations
	 */
	public static boolean saveKnownScalarDataLocations(List<DataLocation> dataLocs, String simFolder)
	{
		// Returns false on null without touching the file. An empty list, or one with no known
		// scalars, still overwrites the file with an empty root.
		if (dataLocs == null)
		{
			return false;
		}
		Iterator<DataLocation> iter = dataLocs.iterator();
		Element root = new Element("KnownScalarDataLocations");
		while (iter.hasNext())
		{
			DataLocation dl = iter.next();
			if (dl instanceof ScalarDataLocation 
					&& dl.getComputeType() == DataLocationComputeType.Known)
			{
				ScalarDataLocation sdl = (ScalarDataLocation)dl;
				Element dlElem = new Element("ScalarDataLocation");
				// Null name, path or parameter are left out as attributes, so reading the file
				// back gives null for them. The value is written with String.valueOf, e.g. 12.5
				// becomes "12.5".
				String name = dl.getName();
				if (name != null)
				{
					dlElem.setAttribute("Name", name);
				}
				dlElem.setAttribute("Class", dl.getClass().getName());
				String path = dl.getDssPath();
				if (path != null)
				{
					dlElem.setAttribute("DssPath", path);
				}
				String param = dl.getParameter();
				if (param != null)
				{
					dlElem.setAttribute("Parameter", param);
				}
				double value = sdl.getValue();
				dlElem.setAttribute("Value", String.valueOf(value));
				root.addContent(dlElem);
			}
		}
		
		return writeDataLocations(root, simFolder);
	}

	private static boolean writeDataLocations(Element root, String simFolder)
	{
		String fileName = RMAIO.concatPath(simFolder, XML_FILE);
		// The cache entry is removed before saving, so a failed save still forces the next read to
		// go back to disk.
		_knownScalarDlMap.remove(fileName);
		RmaFile file = FileManagerImpl.getFileManager().getFile(fileName);
		Document doc = new Document(root);
		return XMLUtilities.saveDocument(doc, file);
	}

	
	/**
	 * method for getting a list of known scalar data locations
	 * from a list of data locations
	 */
	public static List<DataLocation> getKnownScalarDataLocations(
			List<DataLocation> dataLocs)
	{
		// Never returns null. Entries keep their input order, and a null element in the list would
		// throw at getComputeType.
		List<DataLocation> knownDls = new ArrayList<DataLocation>();
		if (dataLocs == null)
		{
			return knownDls;
		}
		for (int i = 0; i < dataLocs.size(); ++i)
		{
			DataLocation dl = dataLocs.get(i);
			if (dl.getComputeType() == DataLocationComputeType.Known
					&& dl instanceof ScalarDataLocation)
			{
				knownDls.add(dl);
			}
		}

		return knownDls;
	}

	public static double getKnownScalarLocationValue(DataLocation dl, String runFolder)
	{
		if (dl == null)
		{
			// Negative infinity is the single "no value" result here: null location, missing or
			// empty file, or no match.
			return Double.NEGATIVE_INFINITY;
		}
		List<DataLocation> dataLocations = readKnownScalarDataLocationFile(runFolder);
		if (dataLocations.size() == 0)
		{
			return Double.NEGATIVE_INFINITY;
		}
		// The first entry whose name and parameter both match wins, and Objects.equals lets a null
		// name match a null name. For example, looking up (A, Flow) against file entries (A,
		// Stage, 3.0) and (A, Flow, 7.5) returns 7.5. The cast holds because the reader adds only
		// ScalarDataLocation objects.
		for (int i = 0; i < dataLocations.size(); ++i)
		{
			ScalarDataLocation dlFromFile = (ScalarDataLocation) dataLocations
					.get(i);
			if (Objects.equals(dl.getName(), dlFromFile.getName())
					&& Objects.equals(dl.getParameter(), dlFromFile.getParameter()))
			{
				return dlFromFile.getValue();
			}
		}
		
		return Double.NEGATIVE_INFINITY;
	}


	/**
	 * get a list of scalar data locations from the 
	 * KnownScalarDataLocations.xml file
	 */
	public static List<DataLocation> readKnownScalarDataLocationFile(String runFolder)
	{
		String xmlFile = RMAIO.concatPath(runFolder, XML_FILE);
		List<DataLocation> dlList = _knownScalarDlMap.get(xmlFile);
		if (dlList != null)
		{
			// The cached list itself is returned, so every caller shares one instance, and
			// changing it changes the cache.
			return dlList;
		}

		RmaFile file = FileManagerImpl.getFileManager().getFile(xmlFile);
		Document doc = XMLUtilities.loadDocument(file);
		
		dlList = new ArrayList<DataLocation>();
		if (doc == null)
		{
			// A missing or unreadable document gives an empty list that is not cached, so the next
			// call tries the file again.
			return dlList;
		}

		Element rootElem = doc.getRootElement();
		List<?> kids = rootElem.getChildren();

		for (int i = 0; i < kids.size(); ++i)
		{
			Element kid = (Element) kids.get(i);
			// Element names are compared here ignoring case, unlike the exact match in
			// loadDataLocations.
			if ("ScalarDataLocation".equalsIgnoreCase(kid.getName()))
			{
				String cls = kid.getAttributeValue("Class");
				ScalarDataLocation sdl;
				if (cls == null)
				{
					sdl = new ScalarDataLocation();
				} else
				{
					sdl = createScalarDataLocation(cls);
				}
				String name = kid.getAttributeValue("Name");
				sdl.setName(name);
				
				String dssPath = kid.getAttributeValue("DssPath");
				sdl.setDssPath(dssPath);
				
				String param = kid.getAttributeValue("Parameter");
				sdl.setParameter(param);
				
				String valueStr = kid.getAttributeValue("Value");
				double value = RMAIO.parseDouble(valueStr);
				sdl.setValue(value);
				dlList.add(sdl);
			}
		}
		// Cached even when empty, as long as the document loaded.
		_knownScalarDlMap.put(xmlFile, dlList);
		
		return dlList;
	}
}
