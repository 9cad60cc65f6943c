// Stand-in for the host framework's XML utilities: JDOM documents to and from files.
package com.rma.util;

import com.rma.io.RmaFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLUtilities
{
	public static boolean saveDocument(Document doc, RmaFile file)
	{
		try (OutputStream out = new FileOutputStream(file))
		{
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("saveDocument:failed to write " + file + " Error:" + e);
			return false;
		}
	}

	/**
	 * Null for a missing or unreadable file.
	 */
	public static Document loadDocument(RmaFile file)
	{
		if (!file.isFile())
		{
			return null;
		}
		try
		{
			return new SAXBuilder().build(file);
		}
		catch (JDOMException | IOException e)
		{
			System.out.println("loadDocument:failed to read " + file + " Error:" + e);
			return null;
		}
	}
}
