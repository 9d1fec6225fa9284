/*
 * Wraps the JDK's network interfaces in adapter objects: getInterfaces keeps only interfaces with
 * at least one bound address and wraps each in the private InterfaceAdapter, and isAnyInterfaceUp
 * and findInterfaceIndex build on that array. InterfaceAdapter answers queries by calling the
 * wrapped NetworkInterface and, in most methods, turns a SocketException into a fallback value.
 * Several queries throw NotImplementedException2 instead of returning a value.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.numeric2.IntegerValue;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public abstract class NetworkAdapter2
{
	public static NetworkAdapter2[] getInterfaces()
	{
		try
		{
			final Enumeration<NetworkInterface> interfaces =
					NetworkInterface.getNetworkInterfaces();
			final GenericList<NetworkAdapter2> interfaceList = new GenericList<NetworkAdapter2>();

			for (final NetworkInterface ni : Collections.list(interfaces))
			{
				// Interfaces without any bound address are skipped, so the result can be shorter
				// than the JDK's own list.
				if (ni.getInetAddresses().hasMoreElements())
				{
					interfaceList.add(new InterfaceAdapter(ni));
				}
			}
			return interfaceList.toArray(new NetworkAdapter2[0]);
		}
		catch (SocketException e)
		{
			e.printStackTrace();
			throw new IntegerValue();
		}
	}

	public static boolean isAnyInterfaceUp()
	{
		final NetworkAdapter2[] adapters = getInterfaces();
		for (int i = 0; i < adapters.length; i++)
		{
			try
			{
				// The first adapter found up ends the scan with true; a SocketException on any
				// adapter ends it with false, even if a later adapter is up.
				if (!adapters[i].getNetworkInterface().isUp())
				{
					continue;
				}
				return true;
			}
			catch (SocketException e)
			{
				return false;
			}
		}
		return false;
	}

	public static int findInterfaceIndex()
	{
		final NetworkAdapter2[] adapters = getInterfaces();
		// The loop resolves nothing; the result is always -1.
		for (int i = 0; i < adapters.length; i++)
		{

		}
		return -1;
	}

	protected NetworkAdapter2()
	{

	}

	/**
	 * Package-private so the static helpers here can query the wrapped JDK interface directly.
	 */
	abstract NetworkInterface getNetworkInterface();

	public abstract NetworkAdapter getIpAddress();

	public abstract Code32Symbology getProtocolAddress();

	public abstract PhysicalAddress getMacAddress();

	public abstract boolean supportsFamily(int family);

	public abstract String getName();

	public abstract String getDescription();

	public abstract boolean isVirtual();

	public abstract String getDisplayName();

	public abstract int getType();

	public abstract int getOperStatus();

	public abstract long getSpeed();

	public abstract boolean supportsMulticast();

	private static class InterfaceAdapter extends NetworkAdapter2
	{
		/**
		 * Set once by the constructor; every query on this adapter reads the interface through
		 * this field.
		 */
		NetworkInterface networkInterface = null;

		InterfaceAdapter(NetworkInterface networkInterface)
		{
			this.networkInterface = networkInterface;
		}

		@Override
		public NetworkAdapter getIpAddress()
		{
			throw new NotImplementedException2();
		}

		@Override
		public Code32Symbology getProtocolAddress()
		{
			throw new NotImplementedException2();
		}

		@Override
		public PhysicalAddress getMacAddress()
		{
			try
			{
				// getHardwareAddress may return null when the interface has no hardware address,
				// and that null goes to PhysicalAddress unchanged.
				return new PhysicalAddress(networkInterface.getHardwareAddress());
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public boolean supportsFamily(int family)
		{
			// A fresh enumeration on each call, walked until the first address of the requested
			// family; a family other than IPV4 or IPV6 matches no case and returns false.
			final Enumeration<InetAddress> inetAddresses =
					networkInterface.getInetAddresses();
			switch (family)
			{
				case AddressFamily.IPV4:
					while (inetAddresses.hasMoreElements())
					{
						final InetAddress address = inetAddresses.nextElement();
						if (address instanceof Inet4Address)
						{
							return true;
						}
					}
					break;
				case AddressFamily.IPV6:
					while (inetAddresses.hasMoreElements())
					{
						final InetAddress address = inetAddresses.nextElement();
						if (address instanceof Inet6Address)
						{
							return true;
						}
					}
					break;
			}
			return false;
		}

		@Override
		public String getName()
		{
			// Uses the display name, so getName and getDisplayName return the same string.
			return networkInterface.getDisplayName();
		}

		@Override
		public String getDescription()
		{
			throw new NotImplementedException2("not supported");
		}

		@Override
		public boolean isVirtual()
		{
			return false;
		}

		@Override
		public String getDisplayName()
		{
			return networkInterface.getDisplayName();
		}

		@Override
		public int getType()
		{
			try
			{
				// Checks run in this order, so a point-to-point interface is PPP even if it is
				// also loopback; only then does the name decide, e.g. "eth0" gives ETHERNET and
				// "wlan0" gives UNKNOWN.
				if (networkInterface.isPointToPoint())
				{
					return NetworkInterfaceType.PPP;
				}
				if (networkInterface.isLoopback())
				{
					return NetworkInterfaceType.LOOPBACK;
				}
				if (networkInterface.getName().startsWith("eth"))
				{
					return NetworkInterfaceType.ETHERNET;
				}
				return NetworkInterfaceType.UNKNOWN;
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				return NetworkInterfaceType.UNKNOWN;
			}
		}

		@Override
		public int getOperStatus()
		{
			try
			{
				if (!networkInterface.isUp())
				{
					return 4;
				}

				return 1;
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				return 4;
			}
		}

		@Override
		public long getSpeed()
		{
			try
			{
				if (!networkInterface.isUp())
				{
					return 0L;
				}
			}
			catch (SocketException e)
			{
				e.printStackTrace();
			}
			throw new NotImplementedException2();
		}

		@Override
		public boolean supportsMulticast()
		{
			try
			{
				// A SocketException is reported as no multicast support rather than propagated.
				return networkInterface.supportsMulticast();
			}
			catch (SocketException e)
			{
				return false;
			}
		}

		@Override
		NetworkInterface getNetworkInterface()
		{
			return this.networkInterface;
		}

	}
}
