// Stand-in for the host framework's Console: the server process's console. Its log file is where
// the launcher stand-in (stubs/bin/javaserver.exe) sends the process's output, passed in as the
// system property Console.logFile.
package com.rma.client;

public class Console
{
	private final String _logFile;

	private Console(String logFile)
	{
		_logFile = logFile;
	}

	/**
	 * @return null when the process was not started with a console log file
	 */
	public static Console getConsole()
	{
		String logFile = System.getProperty("Console.logFile");
		return logFile == null ? null : new Console(logFile);
	}

	public String getLogFile()
	{
		return _logFile;
	}
}
