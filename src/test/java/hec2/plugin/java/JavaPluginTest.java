/*
 * Integration tests for Java plug-ins that do their project work on a separate RMI server, driven
 * through the example plug-in. Most tests start a client or server as a child JVM through java,
 * using the example's classes, a private preferences root under target/plugin-test, and a fresh
 * folder from newDir for output. Each child Process is kept, and each folder path is kept as a
 * marker. endProcesses then force-ends the direct children and any process whose command line
 * names a marker. lookup retries until a child's registry answers.
 */
package hec2.plugin.java;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import com.rma.model.Project;

import example.ExamplePlugin;

import hec.csinterface.ClientCheckInServer;

import hec2.plugin.PluginException;
import hec2.plugin.util.PluginKiller;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The servers run in their own JVMs (close(true) and init end the VM), on ports a plug-in killer
 * scans, and every process a test starts is ended after it.
 */
public class JavaPluginTest
{
	private static final Path BASE = new File("target/plugin-test").getAbsoluteFile().toPath();
	private static final String CLASSES;

	static
	{
		// Set before anything reads preferences, so this JVM and, through the matching option in
		// java, every child share one store under target.
		System.setProperty("java.util.prefs.userRoot", BASE.resolve("prefs").toString());
		// Makes stubs exported by this JVM carry the host name localhost.
		System.setProperty("java.rmi.server.hostname", "localhost");
		try
		{
			// The folder or archive the example plug-in was loaded from becomes the class path of
			// every child JVM.
			CLASSES = new File(ExamplePlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		}
		catch (Exception e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	private final List<Process> _processes = new ArrayList<>();
	private final List<String> _markers = new ArrayList<>();

	@After
	public void endProcesses() throws Exception
	{
		for (Process p : _processes)
		{
			// Waits up to 10 seconds for each forced end, so a child is gone before the next test
			// starts.
			p.destroyForcibly().waitFor(10, SECONDS);
		}
		for (String marker : _markers)
		{
			// Catches processes the children started themselves, such as a server launched by a
			// client, which are not in _processes.
			for (ProcessHandle p : running(marker))
			{
				p.destroyForcibly();
				p.onExit().get(10, SECONDS);
			}
		}
	}

	/** A new folder under target/; the processes left running whose command line names it are ended. */
	private File newDir(String name) throws Exception
	{
		// createTempDirectory adds a unique suffix to name, so every call gets its own folder and
		// its own marker.
		File dir = Files.createTempDirectory(Files.createDirectories(BASE), name).toFile();
		_markers.add(dir.getPath());
		return dir;
	}

	private static List<ProcessHandle> running(String marker)
	{
		List<ProcessHandle> list = new ArrayList<>();
		// A process whose command line cannot be read is treated as having an empty one, so it
		// never matches.
		ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(marker))
				.forEach(list::add);
		return list;
	}

	private Process java(File dir, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", CLASSES, "-Djava.util.prefs.userRoot=" + BASE.resolve("prefs")));
		cmd.addAll(Arrays.asList(args));
		// Output and errors both go to out.txt in dir, which is also the child's working folder,
		// so files it writes by relative name land there.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "out.txt")).start();
		_processes.add(p);
		return p;
	}

	private static AbstractJavaServerPlugin lookup(int port) throws Exception
	{
		for (int i = 0; ; i++)
		{
			try
			{
				// Up to 101 attempts 200 ms apart (about 20 seconds) while the child starts and
				// binds its registry; the last failure is rethrown.
				return (AbstractJavaServerPlugin) LocateRegistry.getRegistry("localhost", port).lookup("Example");
			}
			catch (Exception e)
			{
				if (i == 100)
				{
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	@Test
	public void exampleOpensCreatesSavesNamesAndClosesItsProjectOnItsServer() throws Exception
	{
		File dir = newDir("example");
		Process client = java(dir, "example.ExamplePlugin", new File(dir, "proj").getPath());
		// The client must finish within a minute; its output is used as the failure message of the
		// assertions that follow.
		assertTrue(client.waitFor(60, SECONDS));
		String out = Files.readString(new File(dir, "out.txt").toPath());
		assertEquals(out, 0, client.exitValue());
		String log = new File(dir, "exampleServer.log").getPath();
		// The steps must appear in exactly this order, with the server's log file inside dir.
		assertTrue(out, out.contains("main:saved=true\nmain:project name=proj\nmain:log file=" + log
				+ "\n" + "closeExample:shutting down server for Example\nmain:closed=true"));
		assertTrue(new File(dir, "proj/proj.prj").isFile());
		// Waits up to ten seconds, 100 checks 100 ms apart, for every process naming dir, the
		// server it launched included, to end.
		for (int i = 0; i < 100 && !running(dir.getPath()).isEmpty(); i++)
		{
			Thread.sleep(100);
		}
		assertEquals("the server ends", 0, running(dir.getPath()).size());
		assertTrue(Files.readString(new File(log).toPath()).contains("close:shutting down"));
	}

	public static class CheckIn implements ClientCheckInServer
	{
		/**
		 * Counted down by the server's first checkIn, so the test can wait for the server to
		 * report.
		 */
		final CountDownLatch _checkedIn = new CountDownLatch(1);

		@Override
		public void checkIn()
		{
			_checkedIn.countDown();
		}
	}

	@Test
	public void serverBindsFindsExistingProjectFilesAndEndsWhenItsClientIsGone() throws Exception
	{
		CheckIn checkIn = new CheckIn();
		// The check-in object lives in this JVM's registry on 4717; the server learns its URL
		// through ClientCheckInURL and binds itself on 4706.
		Registry reg = LocateRegistry.createRegistry(4717);
		try
		{
			reg.rebind("CheckIn", UnicastRemoteObject.exportObject(checkIn, 0));
			File dir = newDir("server");
			Process server = java(dir, "-DClientCheckInURL=rmi://localhost:4717/CheckIn",
					"example.ExamplePlugin$Server", "port", "4706");
			AbstractJavaServerPlugin plugin = lookup(4706);
			String prj = new File(dir, "prj").getPath();
			try
			{
				plugin.openProject("Beta", prj);
				fail();
			}
			catch (PluginException e)
			{
				// With no project file in the folder, opening must fail with this exact message.
				assertEquals("No project files found", e.getMessage());
			}
			// Aaa.prj is a folder, not a file, so it must not count; "gamma" must match Gamma.prj
			// ignoring case, and the unknown "Delta" must fall back to Beta.
			new File(prj, "Aaa.prj").mkdirs();
			Files.write(new File(prj, "Beta.prj").toPath(), new byte[0]);
			Files.write(new File(prj, "Gamma.prj").toPath(), new byte[0]);
			assertTrue(plugin.openProject("gamma", prj));
			assertEquals("Gamma", plugin.getProjectName());
			assertTrue(plugin.openProject("Delta", prj));
			assertEquals("Beta", plugin.getProjectName());

			assertTrue(checkIn._checkedIn.await(20, SECONDS));
			// Once the server has checked in, unexporting the check-in object makes its client
			// look gone, and the server must then exit within 20 seconds.
			UnicastRemoteObject.unexportObject(checkIn, true);
			assertTrue("the server ends without its client", server.waitFor(20, SECONDS));
		}
		finally
		{
			// Unexported in finally so port 4717 is free again even when an assertion fails.
			UnicastRemoteObject.unexportObject(reg, true);
		}
	}

	@Test
	public void pluginKillerClosesRunningServers() throws Exception
	{
		// Port 4705 is given as a lone argument, unlike the "port 4706" pair above; PluginKiller
		// must then find this server and close it.
		Process server = java(newDir("killer"), "example.ExamplePlugin$Server", "4705");
		lookup(4705);
		PluginKiller.main(new String[0]);
		assertTrue(server.waitFor(20, SECONDS));
	}

	/** A port held by a process that is no registry: it closes each connection at once. */
	private static ServerSocket closingEveryConnection(int port) throws Exception
	{
		ServerSocket socket = new ServerSocket(port);
		Thread closer = new Thread(() ->
		{
			try
			{
				while (true)
				{
					// The loop ends when the socket is closed, as accept then throws; that
					// exception is the normal way out and is ignored.
					socket.accept().close();
				}
			}
			catch (Exception e)
			{
			}
		});
		// A daemon thread, so it cannot keep the JVM alive if the socket stays open.
		closer.setDaemon(true);
		closer.start();
		return socket;
	}

	@Test(timeout = 30000)
	public void localCloseClosesTheProjectAndAGoneServerIsNotAlive() throws Exception
	{
		Registry reg = LocateRegistry.createRegistry(4821);
		// The server runs inside this JVM with its registry on 4821, so close(false) is checked
		// without ending the VM.
		ExamplePlugin.Server server = new ExamplePlugin.Server(4821);
		try (ServerSocket notRegistry = closingEveryConnection(4931))
		{
			assertTrue(server.createProject("p", newDir("local").getPath(), 0, 0));
			assertTrue(server.close(false));
			assertNull(server.getProjectName());

			ExamplePlugin client = new ExamplePlugin();
			// The client holds a stub to a server that is then unexported, so calls through it
			// fail; with 4931 answering as no registry, isServerAlive(false) must report false.
			client._javaServer = (AbstractJavaServerPlugin) RemoteObject.toStub(server);
			UnicastRemoteObject.unexportObject(server, true);
			client._requestedPort = 4931;
			assertFalse(client.isServerAlive(false));
		}
		finally
		{
			UnicastRemoteObject.unexportObject(reg, true);
		}
	}

	@Test(timeout = 30000)
	public void portsInUseAreSkippedAndPortArgumentsParsed() throws Exception
	{
		Registry reg = LocateRegistry.createRegistry(4801);
		try (ServerSocket other = closingEveryConnection(4901))
		{
			ExamplePlugin client = new ExamplePlugin();
			client._requestedPort = 4801;
			// 4801 holds a registry and 4901 a listener that is no registry, so both are busy; the
			// expected 5001 is 100 past 4901, which is 100 past 4801.
			assertEquals(5001, client.getRmiPort());
			assertEquals(5001, client.getServerPort());
		}
		finally
		{
			UnicastRemoteObject.unexportObject(reg, true);
		}
		// The default is used for null arguments and for a non-numeric one; after a flag, the
		// numeric 4711 must win and the trailing 12 is ignored.
		assertEquals(1800, AbstractSimpleJavaPluginServer.getRmiPort(null, 1800));
		assertEquals(1800, AbstractSimpleJavaPluginServer.getRmiPort(new String[] { "-q", "x" }, 1800));
		assertEquals(4711, AbstractSimpleJavaPluginServer.getRmiPort(new String[] { "-q", "4711", "12" }, 1800));
	}

	private ExamplePlugin installedClient(File dir, String version, int port) throws Exception
	{
		File ver = new File(dir, "Example.ver");
		// The version is written on the second line, after a blank line and padded with spaces,
		// and the tests expect it to be read from there.
		Files.write(ver.toPath(), Arrays.asList("", " " + version + " "));
		File template = new File(dir, "exampleServer.template");
		Files.write(template.toPath(), Arrays.asList("example.ExamplePlugin$Server"));
		// Points the client at the version file and config template written here instead of its
		// own.
		ExamplePlugin client = new ExamplePlugin()
		{
			@Override
			public String getAppVersionFile()
			{
				return ver.getPath();
			}

			@Override
			protected String getConfigFileTemplate()
			{
				return template.getPath();
			}
		};
		client._requestedPort = port;
		return client;
	}

	@Test
	public void installedApplicationOfTheVersionOrHigherRunsTheServer() throws Exception
	{
		File dir = newDir("installed");
		Preferences root = Preferences.userRoot();
		// Any Example node left from an earlier run is removed, so only the three versions written
		// below are installed.
		if (root.nodeExists("Example"))
		{
			root.node("Example").removeNode();
		}
		for (String version : new String[] { "1.0", "1.9", "1.10" })
		{
			// Asking for "1.2+" must pick 1.10, because versions compare part by part as numbers:
			// 10 beats 9 in the second part, while 1.0 is below 1.2.
			root.node("Example/" + version).put("InstallDir", new File(dir, version).getPath());
		}
		// The JVM options in 1.10's installed config, followed by the template's server class
		// line, must make up the client's final config file.
		List<String> installed = Arrays.asList("-Djava.rmi.server.hostname=localhost", "-cp \"" + CLASSES + "\"");
		File config = new File(dir, "1.10/config/exampleServer.config");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), installed);

		ExamplePlugin client = installedClient(dir, "1.2+", 4905);
		// The config file's name goes in as a marker, so endProcesses also ends any process whose
		// command line holds it.
		_markers.add(client.getConfigFileName());
		Project project = new Project("inst", new File(dir, "inst").getPath(), 0, 0);
		Project.setCurrentProject(project);
		client.openProject(project);
		assertTrue(client.checkProjectOpened());
		assertEquals("inst", client.getProjectName());
		List<String> expected = new ArrayList<>(installed);
		expected.add("example.ExamplePlugin$Server");
		assertEquals(expected, Files.readAllLines(new File(client.getConfigFileName()).toPath()));
		assertTrue(client.close(true));
		// The server's log sits beside the config file, with .log in place of .config, and is
		// removed when the JVM exits.
		new File(client.getConfigFileName().replace(".config", ".log")).deleteOnExit();

		// No installed version reaches 3.0, so opening must fail and show the two dialogs pressed
		// below; a second open must fail as well.
		ExamplePlugin missing = installedClient(dir, "3.0+", 4915);
		assertFalse(missing.openProject(project));
		pressOk("Missing Version", "Failed to find Example version 3.0. Please install this version or higher.");
		pressOk("Server Launch Failed", "Failed to create configuration file for example's server");
		assertFalse("no second try", missing.openProject(project));
	}

	private static void pressOk(String title, String text) throws Exception
	{
		// Polls up to 100 times, 100 ms apart, for a showing dialog with the given title, then
		// checks that its labels hold the expected text.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
				{
					assertTrue(labels(w).contains(text));
					// pressed again while showing: a press before the dialog's shown event is lost
					for (int j = 0; j < 50 && w.isShowing(); j++)
					{
						// Up to 50 clicks, 100 ms apart, each run on the event thread, on the
						// first button found in the dialog.
						SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(w, AbstractButton.class)).doClick());
						Thread.sleep(100);
					}
					assertFalse(w.isShowing());
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog " + title);
	}

	private static Component find(Container c, Class<?> type)
	{
		for (Component child : c.getComponents())
		{
			// Depth first: returns the first component of the type at any depth, or null when
			// there is none.
			Component found = type.isInstance(child) ? child
					: child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static String labels(Container c)
	{
		StringBuilder text = new StringBuilder();
		for (Component child : c.getComponents())
		{
			// Collects every label's text at any depth, one per line, so contains can match a
			// whole message.
			text.append(child instanceof javax.swing.JLabel ? ((javax.swing.JLabel) child).getText() + "\n" : "");
			text.append(child instanceof Container ? labels((Container) child) : "");
		}
		return text.toString();
	}
}
