// Stand-in for the host's ClientCheckInService: checks in with a ClientCheckInServer on a daemon
// thread at an interval until stopped or until the check-in server can no longer be reached.
package hec.client2;

import hec.csinterface.ClientCheckInServer;

import java.rmi.RemoteException;

public class ClientCheckInService
{
	public static final long INTERVAL_MILLIS = 2000;

	private ClientCheckInServer _server;
	private volatile Thread _thread;

	public void setClientCheckInServer(ClientCheckInServer server)
	{
		_server = server;
	}

	public void startCheckInService()
	{
		_thread = new Thread("ClientCheckInService")
		{
			@Override
			public void run()
			{
				while (_thread == this)
				{
					try
					{
						_server.checkIn();
						Thread.sleep(INTERVAL_MILLIS);
					}
					catch (RemoteException e)
					{
						checkInFailed(e);
						return;
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		_thread.setDaemon(true);
		_thread.start();
	}

	public void stopCheckInService()
	{
		Thread thread = _thread;
		_thread = null;
		if (thread != null)
		{
			thread.interrupt();
		}
	}

	protected void checkInFailed(RemoteException e)
	{
		System.out.println("checkInFailed:lost the check in server " + e);
	}
}
