/*
 * Shuts down plugin servers reachable through RMI registries on this host. main hands blocks of
 * ports to a pool of ten threads. Each PortWalker lists the names in the registry on each of its
 * ports, looks each name up, and calls close(true) on any bound object that is an
 * AbstractJavaServerPlugin. Lookup errors are printed and the scan moves on.
 */
package hec2.plugin.util;

import hec2.plugin.java.AbstractJavaServerPlugin;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Scans local RMI registries on a range of ports and closes any
 * plugin servers found bound in them.
 */
public class PluginKiller
{
	public static void main(String[] args)
	{
		ExecutorService exec =  Executors.newFixedThreadPool(10);
		// Start ports run 1800, 1900 … 5000, so 33 walkers are queued. Each checks only the first
		// ten ports of its hundred, e.g. 1800 to 1809, so a port such as 1850 is never tried.
		int i = 1800;
		while (i <= 5000)
		{
			PortWalker pw = new PortWalker(i);
			exec.submit(pw);
			i += 100;
		}
		exec.shutdown();
		try
		{
			// Waits at most two minutes for the walkers. An interrupt is ignored and main just
			// returns.
			exec.awaitTermination(2, TimeUnit.MINUTES);
		}
		catch (InterruptedException e)
		{
		}
	}
	
	public static class PortWalker  implements Runnable
	{
		private int _startPort;
		
		public PortWalker(int startPort)
		{
			_startPort = startPort;
		}

		@Override
		public void run()
		{
			int endPort = _startPort+10;
			System.out.println("checking " + _startPort + " to " + endPort);
			for (int i = _startPort; i < endPort; ++i)
			{
				Registry registry;
				try
				{
					// getRegistry only builds a local stub, so a port with no registry usually
					// fails at list() below, where it is skipped.
					registry = LocateRegistry.getRegistry(i);
				}
				catch (Exception e1)
				{
					continue;
				}
				if (registry != null)
				{
					String[] names;
					try
					{
						names = registry.list();
						if (names == null || names.length == 0)
						{
							continue;
						}
					}
					catch (Exception e)
					{
						continue;
					}
					
					
					// One failed lookup or close prints its stack trace and moves on to the next
					// name.
					for (int n = 0; n < names.length; ++n)
					{
						Remote obj;
						try
						{
							obj = registry.lookup(names[n]);
							if (obj instanceof AbstractJavaServerPlugin)
							{
								System.out.println("main: closing " + names[n] + 
										" on port " + i);
								AbstractJavaServerPlugin plugin = 
										(AbstractJavaServerPlugin)obj;
								plugin.close(true);
							}
							else
							{
								System.out.println("run:found " + names[n] + " on " + i + 
									" but not a AbstractJavaServerPlugin");
							}
						}
						catch (AccessException e)
						{
							e.printStackTrace();
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						catch (NotBoundException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
