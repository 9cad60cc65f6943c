/*
 * Runs a plugin's work in a separate server process that it reaches through Java RMI. startServer
 * launches the server executable with a Windows "cmd /c start" command, on a port picked by
 * getRmiPort, passing a config file built from a template by ConfigFileEditor. lookupServer then
 * polls the RMI registry until the server object is bound. Most remote calls first pass through
 * isServerAlive, which waits for any running starter thread, looks up or pings the cached stub,
 * and can relaunch. Project calls are forwarded to the remote server, and failures become red
 * messages. The fields _firstTime, _serverStarted, _serverFailedToLaunch and _starterThread are
 * shared across these calls and stop a failed first launch from being retried over and over.
 */
package hec2.plugin.java;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.message.Message;
import com.rma.model.Project;

import hec.appInterface.AppDaddy;

import hec2.io.VersionFile;
import hec2.plugin.AbstractComputablePlugin;
import hec2.plugin.InstallablePlugin;
import hec2.plugin.OpenProjectException;
import hec2.plugin.PluginException;
import hec2.util.FindHecApp;
import hec2.util.Hec2I18n;
import hec2.watershed.util.ConfigFileEditor;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * Subclasses supply the application registry name, the config template, the installed config file
 * name and, if needed, another executable or server name.
 */
public abstract class AbstractJavaClientPlugin extends AbstractComputablePlugin implements
		InstallablePlugin
{

	/**
	 * Starts as the constructor's port and is used for every registry lookup; getRmiPort can raise
	 * it before a launch, so later lookups follow the launched server's port.
	 */
	protected int _requestedPort;
	/**
	 * Non-null while a launch is pending; every exit path of the starter's run method clears it,
	 * and isServerAlive joins it while it is alive.
	 */
	private Thread _starterThread;
	/**
	 * Set from the result of the starter's lookupServer call.
	 */
	protected boolean _serverStarted;
	/**
	 * Cached remote stub; null until a lookup succeeds, and reset to null when a ping and a second
	 * lookup both fail.
	 */
	protected AbstractJavaServerPlugin _javaServer;
	/**
	 * Process returned by exec for the launch command; close destroys it only when the application
	 * is exiting.
	 */
	protected Process _serverProcess;
	/**
	 * Created once by getConfigFileName and reused, so every launch uses the same path.
	 */
	private File _configFile;
	/**
	 * Once true, startServer returns false and isServerAlive will not launch; only a successful
	 * lookup in the starter thread clears it.
	 */
	protected boolean _serverFailedToLaunch;
	/**
	 * True until the first startServer call completes; it decides whether the shutdown hook is
	 * added and whether the starter runs in the background.
	 */
	protected boolean _firstTime = true;
	/**
	 * Records whether the last project action was a create or an open, so checkProjectOpened
	 * repeats the same one.
	 */
	private boolean _createProject;
	/**
	 * Only set, never cleared, so each instance shows at most one server-start error dialog.
	 */
	private boolean _postedServerStartError;

	public AbstractJavaClientPlugin(int port)
	{
		_requestedPort = port;
	}

	/**
	 * With startServer false this never launches; with it true and no stub cached, it launches. On
	 * a first launch the starter runs in the background, so the result can be false while a launch
	 * is still under way.
	 */
	public boolean isServerAlive(boolean startServer)
	{
		// Same monitor as the synchronized project methods, so a caller waiting for the starter
		// also holds off openProject and createProject.
		synchronized (this)
		{
			// Reads the field once because the starter thread clears it itself when it finishes.
			Thread starter = _starterThread;
			if (starter != null && starter.isAlive())
			{
				System.out.println("isServerAlive(" + getName() + "):starterThread=" + starter);
				try
				{
					// the server is in the process of starting, wait for it
					starter.join();

					if (_firstTime)
					{
						_serverStarted = false;
						if (false)
						{
							_serverFailedToLaunch = true;
						}
						_firstTime = false;
					}
					_starterThread = null;
				}
				catch (InterruptedException e)
				{
					System.out.println("isServerAlive(" + getName() + "):InterruptedException " + e);
				}
			}

		}

		// A launch is attempted only when no stub is cached and the caller allows it; an earlier
		// failed launch blocks it.
		if (_javaServer == null && startServer)
		{
			if (!_serverFailedToLaunch)
			{
				System.out.println("isServerAlive(" + getName() + "):starting server...");
				startServer();
			}
		}
		else
		{
			// Reached both when a stub is cached and when the caller forbids a launch; only the
			// second case needs a registry lookup.
			if (_javaServer == null)
			{
				System.out.println("isServerAlive(" + getName() + "):looking up server in registry...");

				// When java.rmi.server.hostname is set, the registry is looked up on that host;
				// otherwise on the local host.
				String overrideHost = System.getProperty("java.rmi.server.hostname");
				try
				{
					Registry reg;
					if (overrideHost != null && !overrideHost.isEmpty())
					{
						reg = LocateRegistry.getRegistry(overrideHost, _requestedPort);
					}
					else
					{
						reg = LocateRegistry.getRegistry(_requestedPort);
					}
					if (reg != null)
					{
						Remote remote = reg.lookup(getServerName());
						
						// A bound object of any other type is ignored and leaves the stub null.
						if (remote instanceof AbstractJavaServerPlugin)
						{
							_javaServer = (AbstractJavaServerPlugin) remote;
							System.out.println("isServerAlive:found in registry:" + _javaServer);
						}
					}

				}
				catch (RemoteException e)
				{
					System.out.println("isServerAlive(" + getName()
							+ "):failed to find RmiRegistry on port " 
							+ (overrideHost != null ? overrideHost + ":" : "") + _requestedPort);
				}
				catch (NotBoundException e)
				{
					System.out.println("isServerAlive(" + getName() + "):no server found in registry for "
							+ getServerName());
				}
			}
			if (_javaServer != null)
			{
				try
				{
					// Confirms the cached stub still reaches a live server before reporting true.
					_javaServer.ping();
					return true;
				}
				catch (RemoteException e)
				{
					System.out.println("isServerAlive(" + getName() + "):ping failed. " + e);
					// ping failed. maybe the server is listed in the registry but
					// it can't be pinged. As a fallback measure, look it up again
					// before restarting it.
					if (!lookupServer(1, false))
					{
						_javaServer = null;
						if (startServer)
						{
							startServer();
						}
						else
						{
							// Without permission to launch, a stack trace is logged to show the
							// caller, and false is returned.
							new Throwable("ping failed. startServer=" + startServer).printStackTrace();
							return false;
						}
					}

				}
			}
		}

		System.out.println("isServerAlive(" + getName() + "):_javaServe=" + (_javaServer != null));
		return _javaServer != null;

	}

	/**
	 * Two phases share the counter cnt: registry location is tried up to retryCount times one
	 * second apart, then lookups run until cnt reaches retryCount*3. LocateRegistry.getRegistry
	 * only builds a stub without connecting, so the waiting mostly happens in the lookup phase.
	 * With retryCount 5 and the default wait, up to fifteen lookups about one second apart give
	 * roughly fifteen seconds.
	 */
	private boolean lookupServer(int retryCount, boolean postErrors)
	{
		Registry reg = null;
		int cnt = 0;
		String overrideHost = System.getProperty("java.rmi.server.hostname");
		String name = getName().toLowerCase();
		while (cnt < retryCount && reg == null)
		{
			System.out.println("lookupServer(" + name + "):locating RMI Registry on port " 
								+ (overrideHost != null ? overrideHost + ":" : "") + _requestedPort);
			try
			{
				if (overrideHost != null && !overrideHost.isEmpty())
				{
					reg = LocateRegistry.getRegistry(overrideHost, _requestedPort);
				}
				else
				{
					reg = LocateRegistry.getRegistry(_requestedPort);
				}
			}
			catch (RemoteException e1)
			{
				cnt++;
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e2)
				{
					// do nothing
				}
			}
		}

		if (reg == null)
		{
			System.out.println(
					"lookupServer(" + name + "):Failed to locate RMI Registry on port " 
										+ (overrideHost != null ? overrideHost + ":" : "") + _requestedPort);
			// Only the starter thread passes true; the ping fallback in isServerAlive stays
			// silent.
			if (postErrors)
			{
				String msg = Hec2I18n.getI18n("Plugin.Server.StartFailed").format(getName());
				addMessage(new Message(msg, Color.RED));
				postServerStartError(msg, "Server Launch Failed");
			}
			_serverStarted = false;
			return false;
		}
		System.out.println(
				"lookupServer(" + name + "):found RMI Registry on port " 
									+ (overrideHost != null ? overrideHost + ":" : "") + _requestedPort);

		Remote remote = null;
		// wait some time for the server to start up between lookups.
		// the wait time can be set with the <name>.ServerWaitMs system property.
		String waitProp = getName() + ".ServerWaitMs";
		// The wait between lookups comes from the system property "<name>.ServerWaitMs", with 1000
		// passed as the fallback.
		String waitMillisStr = System.getProperty(waitProp, "1000");
		int waitMillis = RMAIO.parseInt(waitMillisStr, 1000);
		if (waitMillis == 1000)
		{
			System.out.println("lookupServer:set -D" + waitProp + "=xxxx to increase the wait time for the server. (in millis, default is 750)");
		}
		System.out.println("lookupServer:wait millis is " + waitMillis);
		// The limit counts attempts already used by the registry phase, so each registry failure
		// leaves one fewer lookup.
		while (cnt < retryCount * 3 && remote == null)
		{
			try
			{
				remote = reg.lookup(getServerName());
			}
			catch (AccessException e1)
			{
				// AccessException and ConnectException are subclasses of RemoteException and must
				// be caught before it; an access refusal ends the lookup at once with no retry.
				System.out.println("lookupServer(" + name + "):AccessException " + e1);
				e1.printStackTrace();
				if (postErrors)
				{
					String msg = Hec2I18n.getI18n("Plugin.Server.StartFailed").format(getName());
					addMessage(new Message(msg, Color.RED));
					postServerStartError(msg, "Server Launch Failed");
				}
				_serverStarted = false;
				return false;
			}
			catch (ConnectException ce)
			{
				// Connection refused means the registry is not answering yet, so the attempt is
				// counted and the loop waits before trying again.
				cnt++;
				try
				{
					Thread.sleep(waitMillis);
				}
				catch (InterruptedException e2)
				{
					// do nothing
				}
			}
			catch (RemoteException e1)
			{
				System.out.println("lookupServer(" + name + "):RemoteException " + e1);
				e1.printStackTrace();
				// Other remote errors are counted without a pause, so they use up attempts faster
				// than the waiting cases.
				cnt++;
			}
			catch (NotBoundException e1)
			{
				// The registry answers but the server has not bound its name yet, so wait and
				// retry.
				cnt++;
				try
				{
					Thread.sleep(waitMillis);
				}
				catch (InterruptedException e2)
				{
					// do nothing
				}
			}
		}

		// Covers both outcomes: attempts ran out with nothing found, or the bound object has the
		// wrong type.
		if (!(remote instanceof AbstractJavaServerPlugin))
		{
			if (remote != null)
			{
				System.out.println("lookupServer(" + name
						+ "):found object in Registry but it's not a BasicJavaPluginServer its " + remote);
			}
			else
			{
				System.out.println("lookupServer(" + name + ") no server object found in Registry");
			}
			if (postErrors)
			{
				String msg = Hec2I18n.getI18n("Plugin.Server.StartFailed").format(getName());
				addMessage(new Message(msg, Color.RED));
				postServerStartError(msg, "Server Launch Failed");
			}
			_serverStarted = false;
			return false;
		}

		_javaServer = (AbstractJavaServerPlugin) remote;

		return _javaServer != null;
	}

	/**
	 * The return value does not mean the server is up: false is returned only when an earlier
	 * failure blocks the launch or the config file cannot be made, and true is returned otherwise.
	 */
	public boolean startServer()
	{
		final BrowserFrame frame = Browser.getBrowserFrame();
		if (frame != null)
		{
			// While _firstTime is still set and a browser frame exists, a JVM shutdown hook is
			// added that calls close(true) to shut the server down.
			if (_firstTime)
			{
				Runtime.getRuntime().addShutdownHook(new Thread()
				{
					@Override
					public void run()
					{
						close(true);
					}
				});
			}
		}

		if (!_firstTime)
		{
			// Later calls check for a live server first, without launching; isServerAlive(false)
			// also waits for a running starter.
			if (isServerAlive(false))
			{
				System.out.println("startServer(" + getName() + ")server is already alive!");
				return true; // server is already running
			}
		}

		System.out.println("startServer(" + getName() + "):starting...");

		// A non-null starter means a launch is already in progress, so no second one is begun.
		if (_starterThread == null)
		{

			if (_serverFailedToLaunch)
			{
				// the server failed to start previously
				// and the user has been warned. don't keep trying
				// to start it over and over.
				return false;
			}
			String name = getName().toLowerCase();

			// A config file is generated only in installed-app mode; with the NoInstalledApp flag,
			// getConfigFileName gives a local file that is not generated here.
			if (shouldUseInstalledApp() && !createConfigFile())
			{
				System.out.println("startServer(" + name + "):failed to create config file for "
						+ getName());
				addMessage(new Message("Failed to create config file for " + name, Color.RED));
				postError("Failed to create configuration file for " + name + "'s server",
						"Server Launch Failed");
				// Only a failure on the first call stops later retries.
				if (_firstTime)
				{
					_serverFailedToLaunch = true;
				}
				return false;
			}
			// getConfigFileName can return null, and then the command is built without a -c
			// argument.
			final String fConfigFile = getConfigFileName();

			_starterThread = new Thread(name + " Server Starter Thread for " + name)
			{
				@Override
				public void run()
				{
					String exeFile = getExeFile();
					if (exeFile == null)
					{
						_serverStarted = false;
						_starterThread = null;
						return;
					}


					String overrideHost = System.getProperty("java.rmi.server.hostname");
					
					//when debugging, set the port to be same as our expected RMI port
					//otherwise call getRmiPort which looks for a free port for the
					//server that is about to be started.
					final int port = Boolean.getBoolean("DEBUG_SERVERS") 
							? _requestedPort : getRmiPort();

							
					String[] cmd;

					if (fConfigFile == null)
					{
						cmd = new String[] { "cmd", "/c", "start", exeFile, String.valueOf(port) };
					}
					else
					{
						int cnt = 6;
						if (Boolean.getBoolean(name + ".showconsole"))
						{
							cnt++;
						}
						if (Boolean.getBoolean("Launcher.quietMode"))
						{
							cnt++;
						}
						
						String url = System.getProperty("ClientCheckInURL");
						if (url != null) cnt++;
						cmd = new String[cnt];

						int i = 0;
						cmd[i++] = "cmd";
						cmd[i++] = "/c";
						cmd[i++] = "start";
						cmd[i++] = exeFile;
						if (Boolean.getBoolean(name + ".showconsole"))
						{
							cmd[i++] = "-console";
						}
						if (Boolean.getBoolean("Launcher.quietMode"))
						{
							cmd[i++] = "-q";
						}
						if (url != null)
						{
							cmd[i++] = "-DClientCheckInURL=" + url;
						}
						// The config path is joined to -c with no space, and the port must be the
						// last argument.
						cmd[i++] = "-c" + fConfigFile;
						cmd[i++] = String.valueOf(port);
						System.out.println("startServer:" + name + " command array is:");
						for (int c = 0; c < cmd.length; c++)
						{
							System.out.println("\t(" + c + ")" + cmd[c]);
						}
					}

					System.out.println(
							"startServer(" + name + "):starting JavaServer on port ..." + _requestedPort);
					addMessage(Hec2I18n.getI18n("Plugin.Server.Starting").format(name));
					try
					{
						FindHecApp fha = new FindHecApp(getAppRegistryName());
						fha.findInfo();

						String version = getAppRegistryVersion();
						fha.getAppLocationFor(version);

						// run the command executing the cmd window
						_serverProcess = Runtime.getRuntime().exec(cmd);

					}
					catch (IOException e)
					{
						System.out.println(
								"startServer(" + name + "):Failed to start Server. IOException " + e);
						String msg = Hec2I18n.getI18n("Plugin.Server.StartFailed").format(getName());
						addMessage(new Message(msg, Color.RED));
						postServerStartError(msg, "Server Launch Failed");
						_serverStarted = false;
						_starterThread = null;
						return;
					}

					// Five registry attempts and up to fifteen lookups, with error dialogs
					// enabled.
					boolean success = lookupServer(5, true);
					_serverStarted = success;
					_starterThread = null;
					if (success)
					{
						_serverFailedToLaunch = false;
					}
				}
			};

			// A daemon thread does not keep the JVM alive if a lookup is still polling at exit.
			_starterThread.setDaemon(true);
			// The first launch runs in the background. Later launches call run() on the caller's
			// thread and block through the lookup, so _serverStarted is final before it is tested
			// below.
			if (_firstTime)
			{
				_starterThread.start();
			}
			else
			{
				_starterThread.run();
				Project proj = Project.getCurrentProject();
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{

				}
				// After a synchronous relaunch the current project is reopened, but only for a
				// real project and only if the server came up.
				if (proj != null && !proj.isNoProject() && _serverStarted)
				{
					this.openProject(proj);
				}
			}
		}
		// On the first call the background thread is usually still running, so this marks the
		// launch as failed; the thread clears the mark when its lookup succeeds.
		if (_firstTime && !_serverStarted)
		{
			_serverFailedToLaunch = true;
		}
		_firstTime = false;
		return true;
	}

	protected void postServerStartError(String msg, String title)
	{
		if (!_postedServerStartError)
		{
			postError(msg, title);
			_postedServerStartError = true;
		}
	}

	/**
	 * Checks the boolean system property "<lowercase name>NoInstalledApp"; for a plugin named Foo
	 * that is fooNoInstalledApp. The method returns true unless that property is "true".
	 */
	private boolean shouldUseInstalledApp()
	{

		String name = getName().toLowerCase();
		String flag = name + "NoInstalledApp";
		if (!Boolean.getBoolean(flag))
		{
			return true;
		}
		else
		{
			System.out.println(
					"startServer:using local " + getName() + " installation. '-D" + flag + "=true' set ");
		}
		return false;
	}

	/**
	 * Finds the install directory for the version in the plugin's version file. When it is found,
	 * ConfigFileEditor writes the final config file from the template and the installed config
	 * file. When it is not found, the user is told which version to install.
	 */
	private boolean createConfigFile()
	{
		FindHecApp fha = new FindHecApp(getAppRegistryName());
		fha.findInfo();

		String version = getAppRegistryVersion();
		final String installDir = fha.getAppLocationFor(version);

		if (installDir != null && installDir.length() != 0)
		{
			String configFileTemplate = getConfigFileTemplate();
			String finalConfigFile = getConfigFileName();

			String installedConfigFile = getInstalledConfigFileName();

			System.out.println("createConfigFile(" + getName() + "):version=" + version);
			System.out.println("createConfigFile(" + getName() + "):installDir=" + installDir);
			System.out.println(
					"createConfigFile(" + getName() + "):configFileTemplate=" + configFileTemplate);
			System.out.println(
					"createConfigFile(" + getName() + "):finalConfigFile=" + finalConfigFile);
			System.out.println(
					"createConfigFile(" + getName() + "):finalConfigFile=" + finalConfigFile);
			System.out.println(
					"createConfigFile(" + getName() + "):installedConfigFile=" + installedConfigFile);
			ConfigFileEditor cfe = new ConfigFileEditor(installDir, configFileTemplate, finalConfigFile,
					installedConfigFile);

			if (cfe.createConfigFile())
			{
				return true;
			}
		}
		else if (installDir == null || installDir.length() == 0)
		{
			if (version == null)
			{
				version = "unknown";
			}
			// A version ending in '+' has the sign removed, and the dialog asks for that version
			// "or higher".
			final boolean orGreater = version.endsWith("+");
			if (orGreater)
			{
				version = RMAIO.removeChar(version, '+');
			}
			final String fVersion = version;
			addMessage(new Message("Failed to find Install Directory for " + getName()
					+ " version " + version, Color.RED));
			// The dialog is queued on the Swing event thread because this can run on a caller that
			// is not the event thread.
			EventQueue.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
							"Failed to find " + AbstractJavaClientPlugin.this.getName() + " version "
									+ fVersion + ". Please install this version"
									+ (orGreater ? " or higher." : "."),
							"Missing Version", JOptionPane.ERROR_MESSAGE);

				}
			});

			System.out.println("createConfigFile:failed to find install directory for " + getName()
					+ " version " + version);
			// Logs every installation FindHecApp found, to help diagnose the missing version.
			fha.dumpAll();

		}
		return false;
	}

	abstract protected String getInstalledConfigFileName();

	/**
	 * Lazily creates and caches the config path. In installed-app mode it is a temp file named
	 * from the app type, the plugin name and "Server", ending in ".config" and deleted at JVM
	 * exit. Otherwise it is "<lowercase name>Server.config" relative to the working directory.
	 * When temp creation fails, null is returned and the field stays null, so the next call tries
	 * again.
	 */
	protected String getConfigFileName()
	{
		if (_configFile == null)
		{
			if (shouldUseInstalledApp())
			{
				try
				{
					String type = "";
					if (AppDaddy.getApp() != null)
					{
						type = AppDaddy.getApp().getAppType();
						type = RMAIO.userNameToFileName(type);
					}
					// The prefix always ends in "Server", which meets createTempFile's
					// three-character minimum even when the app type is empty.
					_configFile = File.createTempFile(type + getName() + "Server", ".config");
				}
				catch (IOException e)
				{
					System.out.println("IOException creating " + getName() + "'s temp config file " + e);
					return null;
				}
				_configFile.deleteOnExit();
			}
			else
			{
				_configFile = new File(getName().toLowerCase() + "Server.config");
			}
		}
		return _configFile.getAbsolutePath();
	}

	abstract protected String getConfigFileTemplate();

	abstract protected boolean shouldUseAppPrefVersionOnly();

	@Override
	public String getAppVersionFile()
	{
		// A path relative to the working directory, for example config/Foo.ver for a plugin named
		// Foo.
		String versionPath = "config/" + getName() + ".ver";
		return versionPath;
	}

	@Override
	public String getAppRegistryVersion()
	{
		String versionPath = getAppVersionFile();
		// The version file is read again on each call; nothing is cached.
		VersionFile versionFile = new VersionFile(versionPath);
		return versionFile.getVersion();
	}

	@Override
	abstract public String getAppRegistryName();

	public String getServerName()
	{
		// The registry binding name; it defaults to the plugin name, and subclasses can override
		// it when the server binds under another name.
		return getName();
	}

	/**
	 * Each port that already answers as an RMI registry, or that another process holds, is skipped
	 * in steps of 100. For example, if 1099 answers, the next port tried is 1199. The updated
	 * _requestedPort is both returned and used for later lookups.
	 */
	protected int getRmiPort()
	{
		boolean found = false;
		do
		{
			try
			{
				Registry registry = LocateRegistry.getRegistry(_requestedPort);
				if (registry != null)
				{
					// list() forces a real round trip, because getRegistry alone does not contact
					// the port.
					registry.list();
					System.out.println(
							"getRmiPort(" + getName() + ") found registry on port " + _requestedPort);
					found = true;
					// we don't want to tie up this port because the return value of this method
					// is going to be used to start another java instance with this port
					_requestedPort += 100;
				}

			}
			catch (RemoteException e)
			{
				// No registry answered, so a plain socket connect tells whether some other process
				// holds the port (connect succeeds) or it is free (connection refused).
				Socket sock = null;
				try
				{
					sock = new Socket("localhost", _requestedPort);
					found = true;
					_requestedPort += 100;
				}
				catch (UnknownHostException e1)
				{
					found = false;
					System.out.println("getRmiPort" + getName() + ":UnknownHostException " + e1);
				}
				catch (java.net.ConnectException ce)
				{
					// port not in use
					found = false;
				}
				catch (IOException e1)
				{
					found = false;
					System.out.println("getRmiPort" + getName() + ":IOException " + e1);
				}
				// The probe socket is closed in every case so the port is released for the server
				// about to start.
				if (sock != null)
					try
					{
						sock.close();
					}
					catch (IOException e1)
					{
						// do nothing
					}
			}
		}
		while (found);
		System.out.println("getRmiPort(" + getName() + ") returning port " + _requestedPort);
		return _requestedPort;
	}

	@Override
	public boolean close(boolean appExiting)
	{

		// Passing false means closing never launches a server; with nothing running there is
		// nothing to close, so true is returned.
		if (isServerAlive(false))
		{
			if (appExiting)
			{
				System.out.println("close" + getName() + ":shutting down server for " + getName());
			}
			else
			{
				System.out.println("close" + getName() + ":closing project for " + getName());
			}
			try
			{
				// Returns the server's own close result; any exception turns it into false, and
				// then the process is not destroyed.
				boolean b = _javaServer.close(appExiting);
				if (appExiting && _serverProcess != null)
				{
					_serverProcess.destroy();
				}
				return b;
			}
			catch (RemoteException e)
			{
				System.out.println("close" + getName() + ":RemoteException " + e);
			}
			catch (Exception e)
			{
				System.out.println("close" + getName() + ":Exception " + e);
				e.printStackTrace();
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public synchronized boolean openProject(Project project)
	{
		// Unpacks the project into the overload that does the work.
		return openProject(project.getName(), project.getProjectDirectory(), project.getGmtOffset(),
				project.getUnitSystem());
	}

	public synchronized boolean openProject(String projectName, String projectDirectory,
			int gmtOffset, int unitSystem)
	{

		// Unlike most calls, opening a project may launch the server.
		if (!isServerAlive(true))
		{
			return false;
		}
		// Cleared here and set by createProject, so checkProjectOpened repeats whichever action
		// ran last.
		_createProject = false;
		System.out.println(
				"openProject(" + getName() + "):opening project " + projectName + " in " + projectDirectory);

		try
		{
			boolean opened = _javaServer.openProject(projectName, projectDirectory);
			if (opened)
			{
				// The success message asks the server for the project name, a second remote call,
				// rather than using the requested name.
				Object[] args = { this.getName(), this.getProjectName() };
				String msg = Hec2I18n.getI18n("Plugin.Project.Opened").format(args);
				addMessage(msg);
			}
			else
			{
				Object[] args = { this.getName(), projectName };
				Message msg = new Message(Hec2I18n.getI18n("Plugin.Project.OpenFailed").format(args),
						Color.RED);
				addMessage(msg);
			}
			return opened;
		}
		catch (OpenProjectException ope)
		{
			// When the server reports the project is missing, it is created instead; a
			// PluginException with any other message returns false without a message.
			return createProject(projectName, projectDirectory, gmtOffset, unitSystem);
		}
		catch (PluginException pe)
		{
			String msg = pe.getMessage();
			if (msg != null && msg.startsWith("No project files found"))
			{
				return createProject(projectName, projectDirectory, gmtOffset, unitSystem);
			}
		}
		catch (RemoteException re)
		{
			// A PluginException that arrives as the cause of a RemoteException is handled the same
			// way as one thrown directly.
			if (re.getCause() instanceof PluginException)
			{
				PluginException pe = (PluginException) re.getCause();
				String msg = pe.getMessage();
				if (msg != null && msg.startsWith("No project files found"))
				{
					return createProject(projectName, projectDirectory, gmtOffset, unitSystem);
				}
			}
			System.out.println("openProject" + getName() + ": RMI Error " + re);
			Object[] args = { this.getName(), projectName };
			Message msg = new Message(Hec2I18n.getI18n("Plugin.Project.OpenFailed").format(args),
					Color.RED);
			addMessage(msg);
		}
		catch (Exception e)
		{
			System.out.println("openProject" + getName() + ":Exception " + e);
			e.printStackTrace();
			Object[] args = { this.getName(), projectName };
			addMessage(
					new Message(Hec2I18n.getI18n("Plugin.Project.OpenFailed").format(args), Color.RED));
		}
		return false;
	}

	@Override
	public synchronized boolean createProject(Project project)
	{
		if (!isServerAlive(true))
		{
			return false;
		}
		// Makes sure a server is running, launching one if needed, before the overload that
		// assumes the stub is set.
		return createProject(project.getName(), project.getProjectDirectory(), project.getGmtOffset(),
				project.getUnitSystem());
	}

	/**
	 * Does not check the server itself and uses _javaServer directly, so callers must run
	 * isServerAlive first; the remote method takes unitSystem before gmtOffset.
	 */
	public boolean createProject(String name, String directory, int gmtOffset, int unitSystem)
	{
		// Set before the remote call, so it stays set even when creation fails.
		_createProject = true;
		System.out.println("createProject(" + getName() + "):creating project " + name + " in " + directory);

		try
		{
			boolean created = _javaServer.createProject(name, directory, unitSystem, gmtOffset);

			if (created)
			{
				Object[] args = { this.getName(), this.getProjectName() };
				addMessage(Hec2I18n.getI18n("Plugin.Project.Created").format(args));

			}
			else
			{
				Object[] args = { this.getName(), name };
				addMessage(
						new Message(Hec2I18n.getI18n("Plugin.Project.CreateFailed").format(args), Color.RED));
			}
			return created;
		}
		catch (PluginException pe)
		{
			System.out.println("createProject" + getName() + ":Exception " + "e" + pe);
		}
		catch (RemoteException re)
		{
			System.out.println("createProject" + getName() + ": RMI Error " + re);
		}
		catch (Exception e)
		{
			System.out.println("createProject" + getName() + ":Exception " + e);
			e.printStackTrace();
		}

		// Every exception path ends here with a single failure message.
		Object[] args = { this.getName(), name };
		addMessage(new Message(Hec2I18n.getI18n("Plugin.Project.CreateFailed").format(args), Color.RED));
		return false;
	}

	@Override
	public boolean saveProject()
	{
		// Saving never launches a server; false covers both no server and a failed save.
		if (isServerAlive(false))
		{
			try
			{
				return _javaServer.saveProject();
			}
			catch (RemoteException re)
			{
				System.out.println("saveProject" + getName() + ":RMI Error " + re);
			}
			catch (Exception e)
			{
				System.out.println("saveProject" + getName() + ":Exception " + e);
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public String getProjectName()
	{
		// Returns null when no server is running, when the server has no open project, or when the
		// remote call fails.
		if (!isServerAlive(false))
		{
			return null;
		}
		String name = null;

		try
		{
			name = _javaServer.getProjectName();
		}
		catch (RemoteException re)
		{
			System.out.println("getProjectName" + getName() + ": RMI Error " + re);
		}
		catch (Exception e)
		{
			System.out.println("getProjectName" + getName() + ":Exception " + e);
			e.printStackTrace();
		}

		return name;
	}

	@Override
	public String getLogfile()
	{
		// Like getProjectName, null means either no server or a failed call.
		if (!isServerAlive(false))
		{
			return null;
		}
		try
		{
			return _javaServer.getLogfile();
		}
		catch (RemoteException re)
		{
			System.out.println("getLogFile" + getName() + ": RMI Error " + re);
		}
		catch (Exception e)
		{
			System.out.println("getLogfile" + getName() + ":Exception " + e);
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean displayApplication()
	{
		if (!isServerAlive(false))
		{
			return false;
		}

		{
			try
			{
				// The remote method is called with a null argument.
				return _javaServer.displayApplication(null);
			}
			catch (RemoteException re)
			{
				System.out.println("displayApplication" + getName() + ":RMI error " + re);
			}
			return false;
		}

	}

	/**
	 * If the application has a real current project but the server reports none open, this repeats
	 * the last action (create or open) and then asks the server again. Opening can launch the
	 * server, because openProject calls isServerAlive(true).
	 */
	protected synchronized boolean checkProjectOpened()
	{
		Project proj = Project.getCurrentProject();
		if ((getProjectName() == null) && (proj != null) && !proj.isNoProject())
		{
			if (_createProject)
			{
				createProject(proj);
			}
			else
			{
				openProject(proj);
			}
		}

		return (getProjectName() != null);
	}

	public String getExeFile()
	{
		// Default executable passed to the launch command; subclasses can override it.
		return "javaserver.exe";
	}

	public int getServerPort()
	{
		// After a launch this can differ from the constructor's port, because getRmiPort raises it
		// in steps of 100.
		return _requestedPort;
	}

}
