// Stand-in for the host framework's file manager: files on the local disk.
package com.rma.io;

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
}
