/*
 * Runs a Java plugin as an RMI server process. The static init opens a DSS log beside the console
 * log, finds or creates the RMI registry on the given port, then builds the concrete subclass by
 * reflection through createServer, which needs a public constructor taking one Integer. The
 * port-and-name constructor binds the new instance into the registry under an rmi URL built from
 * the host name. close runs the subclass's closeProject and, when the app is exiting, stops any
 * check-in service and ends the VM about a second later; unreferenced calls close(true) once RMI
 * reports that no client holds a reference.
 */
package hec2.plugin.java;

import com.rma.client.Console;
import com.rma.io.FileManagerImpl;

import hec.client2.ClientCheckInService;
import hec.client2.ClientCheckInServiceProcessKiller;
import hec.csinterface.ClientCheckInServer;
import hec.heclib.util.Heclib;

import hec2.plugin.PluginException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.util.List;

import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public abstract class AbstractSimpleJavaPluginServer extends UnicastRemoteObject implements AbstractJavaServerPlugin, Unreferenced
{
    
    /**
     * The rmi URL this instance was bound under, set only by bindApp, so it stays null for objects
     * built with the no-argument constructor.
     */
    protected String _url;
    /**
     * Shared by the whole process and set in init; getLogfile returns null until init has found a
     * console.
     */
    private static Console _console;
    private static Registry _reg;
    private static AbstractSimpleJavaPluginServer _server;
    /**
     * Set only when startClientCheckIn finds a check-in server; otherwise null, which close checks
     * before stopping it.
     */
    private ClientCheckInService _clientCheckInService;

    /**
     * Does not bind anything, so a subclass using this constructor must call bindApp itself before
     * clients can look it up.
     */
    protected AbstractSimpleJavaPluginServer() throws RemoteException
    {
        System.out.println("AbstractBasicJavaPluginServer:started");
    }

    /**
     * Logs the runtime environment, then binds; a remote or URL error in bindApp exits the process
     * rather than returning an unbound object.
     */
    public AbstractSimpleJavaPluginServer(int port, String name) throws RemoteException
    {
        System.out.println("AbstractSimpleJavaPluginServer:working dir=" + System.getProperty("user.dir"));
        System.out.println("AbstractBasicJavaPluginServer:java version=" + System.getProperty("java.runtime.version"));
        System.out.println("AbstractBasicJavaPluginServer:classpath=" + System.getProperty("java.class.path"));
        System.out.println("AbstractBasicJavaPluginServer:boot classpath=" + System.getProperty("sun.boot.class.path"));
        bindApp(port, name);
    }
    
    
    /**
     * Order of precedence: the java.rmi.server.hostname property, then the local host name, then
     * "localhost" when the local host cannot be resolved.
     */
    protected String getHostname()
    {
        String host = "localhost";
        /** If the property has been set, then return it. */
        String definedHostname = System.getProperty("java.rmi.server.hostname");
        if (definedHostname != null)
        {
            return definedHostname;
        }
        
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            System.out.println("getHostname:UnknownHostException " + e);
            return host;
        }
    }
    
    public abstract void closeProject();
    
    /**
     * Every failure is printed and turns into a null return, which init treats as fatal.
     */
    public static AbstractSimpleJavaPluginServer createServer(String serverClassname, int port) 
    {
        Class serverClass;
        try
        {
            serverClass = Class.forName(serverClassname);
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("createServer:ClassNotFoundException " + e);
            e.printStackTrace();
            return null;
        }
        
        // getConstructor matches parameter types exactly, so the subclass needs a constructor
        // declared with Integer; one declared with a primitive int is not found and gives
        // NoSuchMethodException.
        Class[] ctorArgs = { Integer.class};
        Constructor ctor;
        try
        {
            ctor = serverClass.getConstructor(ctorArgs);
        }
        catch (SecurityException e)
        {
            System.out.println("createServer:SecurityException " + e);
            e.printStackTrace();
            return null;
        }
        catch (NoSuchMethodException e)
        {
            System.out.println("createServer:NoSuchMethodException " + e);
            e.printStackTrace();
            return null;
        }
        // The int port is autoboxed to Integer to match the constructor looked up above.
        Object[] args = { port}; // methods arguments
        Object obj;
        try
        {
            obj = ctor.newInstance(args);
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("createServer:IllegalArgumentException " + e);
            e.printStackTrace();
            return null;
        }
        catch (InstantiationException e)
        {
            System.out.println("createServer:InstantiationException " + e);
            e.printStackTrace();
            return null;
        }
        catch (IllegalAccessException e)
        {
            System.out.println("createServer:IllegalAccessException " + e);
            e.printStackTrace();
            return null;
        }
        catch (InvocationTargetException e)
        {
            // This exception wraps whatever the subclass constructor threw, so the cause is what
            // gets printed.
            System.out.println("createServer:InvocationTargetException " + e.getCause());
            e.getCause().printStackTrace();
            return null;
        }
        if (!(obj instanceof AbstractSimpleJavaPluginServer))
        {
            System.out.println("createServer:Server isn't a BasicJavaPluginServer " + obj.getClass());
            return null;
        }
        return (AbstractSimpleJavaPluginServer) obj;
    }

    @Override
    public void unreferenced()
    { 
        System.out.println("unreferenced: server:" + this.toString() + " has become Unreferenced. Calling close(true). ");
        close(true);
    }

    @Override
    public String getLogfile()
    {
        if (_console != null)
        {
            return _console.getLogFile();
        }
        else
        {
            return null;
        }
    }

    /**
     * Exit codes: 1 for no class name, 2 for a negative port, 3 when no registry can be created, 4
     * when createServer throws, 5 when it returns null. The log setup runs before these checks.
     */
    public static void init(int port,String serverClassName)
    {
        _console = Console.getConsole();
        if (_console != null)
        {
            String logFile = _console.getLogFile();
            if (logFile != null)
            {
                // For example a console log "run.log" gives a DSS log "run.log.dss".
                logFile = logFile.concat(".dss");
                System.out.println("init:dss logfile set to " + logFile);
                // The same unit number 9 is passed to the open and to the MUNIT setting, so the
                // two must change together.
                Heclib.fortranOpen(logFile, 9);
                Heclib.zset("MUNIT", "", 9);
            }
        }
        
        System.out.println("main:JavaServer start " + port);
        
        // 120000 ms is a two-minute DGC lease; it is set before the registry and server are
        // created here, and it bounds how long after clients vanish unreferenced can fire.
        System.setProperty("java.rmi.dgc.leaseValue", String.valueOf(120000));
        System.setProperty("sun.rmi.server.exceptionTrace", "true");
        if (serverClassName == null)
        {
            System.out.println("main:server classname specified.");
            System.exit(1);
        }
        if (port < 0)
        {
            System.out.println("main: Invalid RMI Port specified " + port);
            System.exit(2);
        }
        
        System.out.println("main:Starting registry on port " + port);
        _reg = null;
        try
        {
            // getRegistry only builds a stub without contacting the port; list() is the call that
            // fails when nothing is listening, sending control to the catch that creates a
            // registry.
            _reg = LocateRegistry.getRegistry(port);
            String[] registryNames = _reg.list();
            if (_reg == null || registryNames == null)
            {
                _reg = LocateRegistry.createRegistry(port);
            }
            System.out.println("main:found existing registry on port " + port);
        }
        catch (RemoteException e)
        {
            System.out.println("main:RemoteException on finding registry " + e);
            try
            {
                _reg = LocateRegistry.createRegistry(port);
                System.out.println("main:created new registry on port " + port);
            }
            catch (RemoteException e1)
            {
                System.out.println("main:RemoteException creating registy on " + port + " Exception:" + e1);
                System.exit(3);
            }
        }
        System.out.println("main:Registry is up " + _reg);
        try
        {
            // createServer handles its own reflective errors; this catch is for runtime exceptions
            // that escape it.
            _server = createServer(serverClassName, port);
        }
        catch (Exception e1)
        {
            System.out.println("main:RemoteException creating server on port " + port + " Exception:" + e1);
            e1.printStackTrace();
            System.exit(4);
        }
        if (_server == null)
        {
            
            System.exit(5);
        }
    }
    
    /**
     * Returns the first argument whose parsed value passes RMAConst.isValidValue; a null or empty
     * array, or no such argument, gives defaultPort.
     */
    protected static int getRmiPort(String[] args, int defaultPort)
    {
        if (args == null || args.length == 0)
        {
            return defaultPort;
        }
        
        for (int i = 0; i < args.length; i++)
        {
            int port = RMAIO.parseInt(args[i]);
            if (RMAConst.isValidValue(port))
            {
                return port;
            }
        }
        
        return defaultPort;
    }
    
    

    /**
     * Synchronized so a remote close and a close from unreferenced run one at a time.
     */
    @Override
    public synchronized boolean close(boolean appExiting)
    {

        // Errors from closeProject are only logged, so shutdown still goes ahead when appExiting
        // is true. A close outside a remote call, such as from unreferenced(), has no client host.
        try
        {
            try
            {
                // getClientHost throws ServerNotActiveException outside a remote call, which picks
                // the second message.
                System.out.println("close(" + appExiting + ") called from " + this.getClientHost());
            }
            catch (ServerNotActiveException e)
            {
                System.out.println("close(" + appExiting + ") called from this server");
            }
            closeProject();
        }
        catch (Throwable e)
        {
            System.out.println("close:Error during close " + e);
        }
        if (appExiting)
        {
            if (_clientCheckInService != null)
            {
                _clientCheckInService.stopCheckInService();
            }
            System.out.println("close:shutting down");
            // exit the VM shortly after this call returns to the caller
            Runnable reaper = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {}
                    System.exit(0);
                }
            };
            Thread t = new Thread(reaper);
            // A daemon thread at priority 4, just below the normal priority of 5.
            t.setDaemon(true);
            t.setPriority(4);
            t.start();
        }
        return true;
    }
    
    /** Looks through the project directory for the file matching projName, falling back to the first file found.
     * @throws PluginException */
    protected String[] getExistingProject(String projName, String projectDirectory, String prjFilter) throws PluginException
    {
        WildCardFileFilter filter = new WildCardFileFilter(prjFilter);
        filter.setAcceptDirectories(false);
        List files = FileManagerImpl.getFileManager().list(projectDirectory, filter);
        // An empty listing is an error rather than a null result, so callers can rely on two
        // strings coming back.
        if (files.size() == 0)
        {
            System.out.println("getExistingProjects:no workspace files found in " + projectDirectory);            
            throw new PluginException("No project files found");
        }
        String wkspPath = null;
        for (int i = 0; i < files.size(); i++)
        {
            String wkspFilename = RMAIO.getFileNameNoExtension((String)files.get(i));
            // Compares names without extension and ignoring case, so projName "Basin" matches a
            // file named "basin.prj".
            if (projName.equalsIgnoreCase(wkspFilename))
            {
                wkspPath = (String)files.get(i);
                break;
            }
        }
        if (wkspPath == null)
        {
            wkspPath = (String)files.get(0); //just take the first one
        }
        //a little safety
        wkspPath = wkspPath.replace('\\', '/');
        // Element 0 holds the directory part and element 1 the file part of the chosen path.
        String[] retVal = new String[2];
        retVal[0] = RMAIO.getDirectoryFromPath(wkspPath);
        retVal[1] = RMAIO.getFileFromPath(wkspPath);
        return retVal;
    }

    /**
     * The body is empty; a client learns whether the server is reachable from whether the remote
     * call throws.
     */
    @Override
    public void ping() throws RemoteException {}


    protected final void bindApp(int port, String name)
    {
        String host = getHostname();
        _url = "rmi://" + host + ":" + port + "/" + name;
        System.out.println("AbstractJavaPluginServer:Rebinding to " + _url);
        try
        {
            
            Naming.rebind(_url, this);
        }
        catch (RemoteException e1)
        {
            System.out.println("AbstractJavaPluginServer:RemoteException " + e1);
            System.exit(5);
        }
        catch (MalformedURLException e1)
        {
            System.out.println("AbstractJavaPluginServer:MalformedURLException " + e1);
            e1.printStackTrace();
            System.exit(6);
        }
    }

    /**
     * Default used when a subclass does not override it.
     */
    @Override
    public String getProjectFile() 
    {
        return "unknown";
    }

    /**
     * Reads the check-in server URL from the ClientCheckInURL system property. A failed lookup
     * prints the trace and returns with _clientCheckInService left null. An object that is not a
     * ClientCheckInServer is only logged.
     */
    protected void startClientCheckIn()
    {
        String url = System.getProperty("ClientCheckInURL");
        if (url != null && !url.isEmpty())
        {
            System.out.println("startClientCheckIn:ClientCheckInURL=" + url);
            Remote remote;
            try
            {
                remote = Naming.lookup(url);
            }
            catch (MalformedURLException | RemoteException | NotBoundException e)
            {
                e.printStackTrace();
                return;
            }
            if (remote instanceof ClientCheckInServer)
            {
                // The service is stored in the field only after it has started, so close stops
                // only a service that is running.
                ClientCheckInService retval = new ClientCheckInServiceProcessKiller();
                retval.setClientCheckInServer((ClientCheckInServer) remote);
                retval.startCheckInService();
                _clientCheckInService = retval;
            }
            else
            {
                System.out.println("startClientCheckIn:failed to find check in server at URL " + url);
            }
        }
        else
        {
            System.out.println("startClientCheckIn:No ClientCheckInURL");
        }
    }
    
}
