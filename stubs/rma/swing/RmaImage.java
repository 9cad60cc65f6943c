// Stand-in for the host framework's RmaImage: loads images from the class path or a file.
package rma.swing;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RmaImage
{
	/**
	 * The icon of that class-path resource or file; null when missing.
	 */
	public static Icon getImageIcon(String path)
	{
		Image image = loadURLImage(null, path);
		return image == null ? null : new ImageIcon(image);
	}

	/**
	 * The image of that class-path resource or file; null when missing or unreadable.
	 */
	public static Image loadURLImage(Component parent, String name)
	{
		try
		{
			URL url = RmaImage.class.getClassLoader().getResource(name);
			return url != null ? ImageIO.read(url) : new File(name).isFile() ? ImageIO.read(new File(name)) : null;
		}
		catch (IOException e)
		{
			System.out.println("loadURLImage:" + name + " " + e);
			return null;
		}
	}
}
