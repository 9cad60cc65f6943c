// Stand-in for the host framework's RmaFile: a plain java.io.File.
package com.rma.io;

import java.io.File;

public class RmaFile extends File
{
	public RmaFile(String path)
	{
		super(path);
	}
}
