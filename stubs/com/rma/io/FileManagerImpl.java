// Stand-in for the host framework's file manager: files on the local disk.
package com.rma.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileManagerImpl
{
	private static final FileManagerImpl _fileManager = new FileManagerImpl();

	public static FileManagerImpl getFileManager()
	{
		return _fileManager;
	}

	public RmaFile getFile(String path)
	{
		return new RmaFile(path);
	}

	/**
	 * The full paths, sorted, of the files in dir that the filter accepts; empty when there are none.
	 */
	public List<String> list(String dir, FileFilter filter)
	{
		List<String> paths = new ArrayList<String>();
		File[] files = new File(dir).listFiles(filter);
		if (files != null)
		{
			for (File file : files)
			{
				paths.add(file.getAbsolutePath());
			}
		}
		Collections.sort(paths);
		return paths;
	}
}
