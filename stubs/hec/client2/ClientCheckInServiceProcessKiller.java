// Stand-in for the host's ClientCheckInServiceProcessKiller: ends this VM when the check-in server
// can no longer be reached, so a server does not outlive its client.
package hec.client2;

import java.rmi.RemoteException;

public class ClientCheckInServiceProcessKiller extends ClientCheckInService
{
	@Override
	protected void checkInFailed(RemoteException e)
	{
		super.checkInFailed(e);
		System.out.println("checkInFailed:exiting");
		System.exit(0);
	}
}
