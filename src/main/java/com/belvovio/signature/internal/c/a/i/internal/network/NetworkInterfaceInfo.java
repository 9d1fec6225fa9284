/*
 * Wraps java.net.NetworkInterface objects behind an abstract network-interface API. getInterfaces
 * enumerates the platform interfaces, keeps those that have at least one bound address and wraps
 * each in the private JavaNetworkInterface subclass. hasActiveInterface walks that array and asks
 * each wrapped interface whether it is up, reaching it through the package-private
 * getNetworkInterface accessor. The subclass answers queries by delegating to the interface it
 * holds and maps its flags onto the InterfaceType and OperationalStatus integer constants.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Net.NetworkInformation.NetworkInformationException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public abstract class NetworkInterfaceInfo {
	protected NetworkInterfaceInfo()
	{}

/**
 * Each call enumerates the platform interfaces again and builds new wrappers, so the result
 * reflects the current state and every caller, hasActiveInterface included, pays the enumeration
 * cost.
 */
public static NetworkInterfaceInfo[] getInterfaces()
	{
		try
		{
			Enumeration<NetworkInterface> jInterfaces = NetworkInterface.getNetworkInterfaces();

			List<NetworkInterfaceInfo> list = new List<NetworkInterfaceInfo>();
			for (NetworkInterface ni : Collections.list(jInterfaces))
			{
				// only interfaces that have at least one address are listed
				Enumeration inetAddresses = ni.getInetAddresses();
				if (inetAddresses.hasMoreElements())
					list.add(new JavaNetworkInterface(ni));
			}

			return list.toArray(new NetworkInterfaceInfo[]{});
		}
		catch (SocketException e)
		{
			e.printStackTrace();
			// The stack trace is printed and the checked SocketException is replaced by
			// NetworkInformationException, so callers see the library's unchecked type instead.
			throw new NetworkInformationException();
		}
	}

	/**
	 * Returns true at the first interface reported up and false when none is up or the list is
	 * empty; a SocketException on any interface ends the search with false rather than moving on
	 * to the next one.
	 */
	public static boolean hasActiveInterface()
	{
		for (NetworkInterfaceInfo info : getInterfaces())
		{
			try
			{
				if (info.getNetworkInterface().isUp())
				{
					return true;
				}
			}
			catch (SocketException e)
			{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Package-private hook that lets hasActiveInterface reach the wrapped java.net interface
	 * without exposing it publicly.
	 */
	abstract NetworkInterface getNetworkInterface();
	
	public static int getInterfaceIndex()
	{
		// the interfaces are enumerated, but no index is resolved
		for (NetworkInterfaceInfo info : getInterfaces())
		{

		}
		
		return -1;
	}
	
	public abstract IpProperties getIPProperties();
	public abstract InterfaceStatistics getStatistics();
	public abstract PhysicalAddress getPhysicalAddress();
	public abstract boolean supportsProtocol(int family);
	public abstract String getDisplayName();
	public abstract String getDnsSuffix();
	public abstract boolean isReceiveOnly();
	public abstract String getName();
	public abstract int getInterfaceType();
	public abstract int getOperationalStatus();
	public abstract long getSpeed();
	public abstract boolean  supportsMulticast();
	
	/**
	 * Adapter that answers every query from the single NetworkInterface it holds; within this file
	 * only getInterfaces creates it.
	 */
	private static class JavaNetworkInterface extends NetworkInterfaceInfo
	{

		NetworkInterface networkInterface;
		JavaNetworkInterface(NetworkInterface networkInterface)
		{
			this.networkInterface = networkInterface;
		}

		@Override
		public IpProperties getIPProperties()
		{
			throw new NotImplementedException();
		}

		@Override
		public InterfaceStatistics getStatistics()
		{
			throw new NotImplementedException();
		}

		@Override
		public PhysicalAddress getPhysicalAddress()
		{
			try
			{
				// getHardwareAddress returns null when there is no hardware address or it cannot
				// be read, and the PhysicalAddress then holds a null array, which its toString
				// prints as an empty string.
				return new PhysicalAddress(networkInterface.getHardwareAddress());
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				// A failed query returns null rather than PhysicalAddress.EMPTY, so callers must
				// check for null.
				return null;
			}
		}

		@Override
		public boolean supportsProtocol(int family)
		{
			// A fresh enumeration is taken on every call because the while loops consume it; a
			// family other than 0 or 1 matches no case and yields false.
			Enumeration addresses = networkInterface.getInetAddresses();
			// 0: IPv4, 1: IPv6
			switch (family)
			{
				// Stops at the first IPv4 address; an interface with only IPv6 addresses exhausts
				// the enumeration, breaks out and returns false.
				case 0:
					while (addresses.hasMoreElements())
						if (addresses.nextElement() instanceof Inet4Address)
							return true;
					break;
				case 1:
					while (addresses.hasMoreElements())
						if (addresses.nextElement() instanceof Inet6Address)
							return true;
					break;
			}

			return false;
		}

		@Override
		public String getDisplayName()
		{
			return networkInterface.getDisplayName();
		}

		@Override
		public String getDnsSuffix()
		{
			throw new NotImplementedException("not supported");
		}

		@Override
		public boolean isReceiveOnly()
		{
			return false;
		}

		@Override
		public String getName()
		{
			return networkInterface.getDisplayName();
		}

		@Override
		public int getInterfaceType()
		{
			try
			{
				// The checks run in this order, so an interface that is both point-to-point and
				// loopback reports Ppp; Ethernet is inferred only from a system name starting with
				// "eth", such as eth0, so a name like wlan0 ends as Unknown.
				if (networkInterface.isPointToPoint())
					return InterfaceType.Ppp;
				else if (networkInterface.isLoopback())
					return InterfaceType.Loopback;
				else if (networkInterface.getName().startsWith("eth"))
					return InterfaceType.Ethernet;
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				return InterfaceType.Unknown;
			}

			return InterfaceType.Unknown;
		}

		@Override
		public int getOperationalStatus()
		{
			try
			{
				// An interface that is not up maps to Unknown, as does a failed query; every other
				// case reports Up.
				if(! networkInterface.isUp())
					return OperationalStatus.Unknown;
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				return OperationalStatus.Unknown;
			}

			return OperationalStatus.Up;
		}

		@Override
		public long getSpeed()
		{
			
			try
			{
				if(! networkInterface.isUp())
					return 0;
			}
			catch (SocketException e)
			{
				e.printStackTrace();
			}

			throw new NotImplementedException();
		}

		@Override
		public boolean supportsMulticast()
		{
			try
			{
				// A SocketException is treated as no multicast support.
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
			return networkInterface;
		}
	}
}
