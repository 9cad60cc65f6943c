package example;

import com.rma.model.Project;

import hec2.plugin.PluginException;
import hec2.plugin.java.AbstractJavaClientPlugin;
import hec2.plugin.java.AbstractSimpleJavaPluginServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * The host's part for a Java plug-in: a client and its server, whose project is one ".prj" file in
 * the project directory. Run with stubs/bin on PATH: ExamplePlugin PROJECT_DIRECTORY opens the
 * project (creating it when it has no project file), saves it and closes the server.
 */
public class ExamplePlugin extends AbstractJavaClientPlugin
{
	public static final String NAME = "Example";

	public ExamplePlugin()
	{
		// The same 1800 is the default that Server.main passes to getRmiPort.
		super(1800);
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	protected String getInstalledConfigFileName()
	{
		return "config/exampleServer.config";
	}

	@Override
	protected String getConfigFileTemplate()
	{
		return "exampleServer.template";
	}

	@Override
	protected boolean shouldUseAppPrefVersionOnly()
	{
		return false;
	}

	@Override
	public String getAppRegistryName()
	{
		return NAME;
	}

	public static void main(String[] args) throws IOException
	{
		// Set before any remote object is made, so the client's RMI endpoints name localhost. The
		// config file below passes the same setting to the server process.
		System.setProperty("java.rmi.server.hostname", "localhost");
		// the local installation: its server's config file is a Java argument file in the working
		// directory that runs the server on this class path
		System.setProperty("exampleNoInstalledApp", "true");
		// Files.write overwrites any existing config and writes one list element per line. The
		// class path is quoted so a path with spaces stays one argument.
		Files.write(Paths.get("exampleServer.config"), Arrays.asList("-Djava.rmi.server.hostname=localhost",
				"-cp \"" + System.getProperty("java.class.path") + "\"", Server.class.getName()));

		// The project directory is required. With no argument, args[0] throws.
		File dir = new File(args[0]).getAbsoluteFile();
		// The project is named after the directory's last path component.
		Project project = new Project(dir.getName(), dir.getPath(), 0, 0);
		Project.setCurrentProject(project);
		ExamplePlugin client = new ExamplePlugin();
		// the first open only starts the server; the project is opened once it is up
		client.openProject(project);
		client.checkProjectOpened();
		System.out.println("main:saved=" + client.saveProject());
		System.out.println("main:project name=" + client.getProjectName());
		System.out.println("main:log file=" + client.getLogfile());
		// true tells the server the application is exiting.
		System.out.println("main:closed=" + client.close(true));
	}

	public static class Server extends AbstractSimpleJavaPluginServer
	{
		private static final long serialVersionUID = 1L;

		private File _projectFile;
		private Properties _project;

		public Server(Integer port) throws RemoteException
		{
			super(port, NAME);
			startClientCheckIn();
		}

		public static void main(String[] args)
		{
			init(getRmiPort(args, 1800), Server.class.getName());
		}

		@Override
		public boolean openProject(String projectName, String projectDirectory) throws PluginException
		{
			// found[0] is used as the directory and found[1] as the file name.
			String[] found = getExistingProject(projectName, projectDirectory, "*.prj");
			File file = new File(found[0], found[1]);
			try (Reader reader = new FileReader(file))
			{
				_project = new Properties();
				_project.load(reader);
				_projectFile = file;
				return true;
			}
			catch (IOException e)
			{
				// A read failure is printed and reported as false rather than thrown.
				System.out.println("openProject:" + e);
				return false;
			}
		}

		@Override
		public boolean createProject(String name, String directory, int unitSystem, int gmtOffset)
		{
			// The mkdirs result is not checked. If the directory cannot be made, the save below
			// fails and createProject returns false.
			new File(directory).mkdirs();
			// The ".prj" extension matches the pattern openProject searches for.
			_projectFile = new File(directory, name + ".prj");
			_project = new Properties();
			_project.setProperty("UnitSystem", String.valueOf(unitSystem));
			_project.setProperty("GmtOffset", String.valueOf(gmtOffset));
			// The project exists on disk only after this save, and its result is createProject's
			// result.
			return saveProject();
		}

		@Override
		public boolean saveProject()
		{
			// No project is open, because none was opened or createProject was not called, or
			// closeProject ran.
			if (_projectFile == null)
			{
				return false;
			}
			try (Writer writer = new FileWriter(_projectFile))
			{
				// FileWriter truncates the existing file. Properties.store writes the project name
				// as a header comment, followed by a timestamp comment.
				_project.store(writer, getProjectName());
				return true;
			}
			catch (IOException e)
			{
				System.out.println("saveProject:" + e);
				return false;
			}
		}

		@Override
		public String getProjectName()
		{
			return _projectFile == null ? null : RMAIO.getFileNameNoExtension(_projectFile.getName());
		}

		@Override
		public boolean displayApplication(String arg)
		{
			System.out.println("displayApplication:" + getProjectName());
			return true;
		}

		@Override
		public void closeProject()
		{
			// Only the file is cleared. saveProject returns false and getProjectName returns null
			// until the next open or create.
			_projectFile = null;
		}
	}
}
