package hec2.plugin.java;

import hec2.plugin.PluginException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote calls a Java plug-in's client makes on its server.
 */
public interface AbstractJavaServerPlugin extends Remote
{
	/**
	 * Every method declares RemoteException, as RMI requires for a Remote interface.
	 */
	boolean close(boolean appExiting) throws RemoteException;

	/**
	 * Returns nothing; returning normally shows the server can be reached.
	 */
	void ping() throws RemoteException;

	String getLogfile() throws RemoteException;

	String getProjectFile() throws RemoteException;

	/**
	 * Failure is reported either by returning false or by throwing PluginException.
	 */
	boolean openProject(String projectName, String projectDirectory)
			throws PluginException, RemoteException;

	boolean createProject(String name, String directory, int unitSystem, int gmtOffset)
			throws PluginException, RemoteException;

	boolean saveProject() throws RemoteException;

	/**
	 * @return null when no project is open
	 */
	String getProjectName() throws RemoteException;

	boolean displayApplication(String arg) throws RemoteException;
}
