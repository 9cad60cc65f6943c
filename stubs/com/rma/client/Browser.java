// Stand-in for the host framework's Browser: holds the main window, null until the host sets it.
package com.rma.client;

public class Browser
{
	private static BrowserFrame _browserFrame;

	public static BrowserFrame getBrowserFrame()
	{
		return _browserFrame;
	}

	public static void setBrowserFrame(BrowserFrame frame)
	{
		_browserFrame = frame;
	}
}
