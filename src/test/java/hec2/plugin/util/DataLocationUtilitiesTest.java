/*
 * Tests DataLocationUtilities: writing data locations to JDOM elements and reading them back,
 * choosing each location's class from its Class attribute, and the known-scalar file kept in a
 * directory. location builds one DataLocation element with Parameter FLOW. wrap nests elements as
 * Alt/<name>/DataLocation, the shape loadDataLocations reads. The last test shows that reads of
 * that file are cached per directory and that a new save takes priority over the cache.
 */
package hec2.plugin.util;

import static org.junit.Assert.*;

import hec2.model.DataLocation;
import hec2.model.DataLocationComputeType;
import hec2.model.ScalarDataLocation;
import hec2.plugin.model.ModelAlternative;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataLocationUtilitiesTest
{
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * A null cls or name leaves that attribute off, so the tests can cover a missing class and a
	 * nameless entry.
	 */
	private static Element location(String cls, String name, String type, String value)
	{
		Element e = new Element("DataLocation");
		if (cls != null)
		{
			e.setAttribute("Class", cls);
		}
		if (name != null)
		{
			e.setAttribute("Name", name);
		}
		e.setAttribute("Parameter", "FLOW");
		e.setAttribute("ComputeType", type);
		e.setAttribute("Value", value);
		return e;
	}

	@Test
	public void savedLocationsLoadBackWithTheirClassFieldsAndAlternative()
	{
		List<DataLocation> in = new ArrayList<DataLocation>();
		DataLocationUtilities.loadDataLocations(wrap("DataLocations",
				location(ScalarDataLocation.class.getName(), "Outlet", "Known", "2.5")), in, null);
		Element root = new Element("Alt");
		DataLocationUtilities.saveDataLocations(root, in);
		// The empty output list still writes an OutputDataLocations child, as the last assert
		// checks.
		DataLocationUtilities.saveOutputDataLocations(root, new ArrayList<DataLocation>());

		ModelAlternative alt = new ModelAlternative("Base");
		List<DataLocation> out = new ArrayList<DataLocation>();
		DataLocationUtilities.loadDataLocations(root, out, alt);
		// The output list was empty, so out keeps only the one input location.
		DataLocationUtilities.loadOutputDataLocations(root, out, alt);
		assertEquals(1, out.size());
		ScalarDataLocation sdl = (ScalarDataLocation) out.get(0);
		assertEquals("Outlet", sdl.getName());
		assertEquals("FLOW", sdl.getParameter());
		assertEquals(DataLocationComputeType.Known, sdl.getComputeType());
		assertEquals(2.5, sdl.getValue(), 0);
		// The alternative passed to the load is set on each location.
		assertSame(alt, sdl.getModelAlternative());
		assertNotNull(root.getChild("OutputDataLocations"));
	}

	private static Element wrap(String name, Element... kids)
	{
		Element root = new Element("Alt");
		Element wrapper = new Element(name);
		for (Element kid : kids)
		{
			wrapper.addContent(kid);
		}
		root.addContent(wrapper);
		return root;
	}

	@Test
	public void unknownOrMissingClassFallsBackAndUnreadableEntriesAreDropped()
	{
		// An unknown class name, a class that is not a DataLocation and a missing Class attribute
		// each fall back to a plain DataLocation.
		assertEquals(DataLocation.class, DataLocationUtilities.createDataLocation(
				location("no.such.Location", "A", "Known", "1")).getClass());
		assertEquals(DataLocation.class, DataLocationUtilities.createDataLocation(
				location(String.class.getName(), "A", "Known", "1")).getClass());
		assertEquals(DataLocation.class, DataLocationUtilities.createDataLocation(
				location(null, "A", "Known", "1")).getClass());
		assertNull(DataLocationUtilities.createDataLocation(null));

		Element other = new Element("Other");
		List<DataLocation> out = new ArrayList<DataLocation>();
		// "Other" is not a DataLocation element and the first location has no Name, so of three
		// children only B loads.
		DataLocationUtilities.loadDataLocations(wrap("DataLocations", other,
				location(null, null, "Known", "1"), location(null, "B", "Computed", "1")), out, null);
		assertEquals(1, out.size());
		assertEquals("B", out.get(0).getName());
	}

	@Test
	public void knownScalarLocationsAreWrittenReadCachedAndLookedUp() throws Exception
	{
		List<DataLocation> locs = new ArrayList<DataLocation>();
		DataLocationUtilities.loadDataLocations(wrap("DataLocations",
				location(ScalarDataLocation.class.getName(), "Outlet", "Known", "7.0"),
				location(ScalarDataLocation.class.getName(), "Gage", "Computed", "3.0"),
				location(null, "Plain", "Known", "1")), locs, null);
		// Only Outlet counts: Gage is Computed, and Plain is not a ScalarDataLocation.
		assertEquals(1, DataLocationUtilities.getKnownScalarDataLocations(locs).size());

		File sim = _tmp.newFolder("sim");
		String dir = sim.getPath();
		assertTrue(DataLocationUtilities.getKnownScalarDataLocations(null).isEmpty());
		assertFalse(DataLocationUtilities.saveKnownScalarDataLocations(null, dir));
		// Before any save the directory holds no file, so the lookup gives NEGATIVE_INFINITY.
		assertEquals(Double.NEGATIVE_INFINITY,
				DataLocationUtilities.getKnownScalarLocationValue(locs.get(0), dir), 0);
		assertTrue(DataLocationUtilities.saveKnownScalarDataLocations(locs, dir));

		assertEquals(7.0, DataLocationUtilities.getKnownScalarLocationValue(locs.get(0), dir), 0);
		// Gage is not a known location, so it has no value even after the save.
		assertEquals(Double.NEGATIVE_INFINITY,
				DataLocationUtilities.getKnownScalarLocationValue(locs.get(1), dir), 0);
		assertEquals(Double.NEGATIVE_INFINITY,
				DataLocationUtilities.getKnownScalarLocationValue(null, dir), 0);

		List<DataLocation> read = DataLocationUtilities.readKnownScalarDataLocationFile(dir);
		// Deleting the file shows that the second read comes from a cache for this directory, not
		// from disk.
		Files.delete(new File(sim, "KnownScalarDataLocations.xml").toPath());
		assertSame(read, DataLocationUtilities.readKnownScalarDataLocationFile(dir));
		assertEquals("Outlet", read.get(0).getName());

		((ScalarDataLocation) locs.get(0)).setValue(8.0);
		// The save rewrites the file, and the lookup then gives 8.0 rather than the cached 7.0.
		assertTrue(DataLocationUtilities.saveKnownScalarDataLocations(locs, dir));
		assertEquals(8.0, DataLocationUtilities.getKnownScalarLocationValue(locs.get(0), dir), 0);
	}
}
