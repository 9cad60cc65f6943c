// Stand-in for the host's ClientCheckInServer: the client that a server process checks in with.
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ClientCheckInServer extends Remote
{
	void checkIn() throws RemoteException;
}
