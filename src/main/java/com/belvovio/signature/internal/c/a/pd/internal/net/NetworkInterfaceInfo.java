package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Provides configuration and statistical information for a network interface.
 * The NetworkInterfaceInfo class represents the properties and statistics of a network interface combined for IPv4
 * and IPv6 protocol.
 */

public abstract class NetworkInterfaceInfo 
{
	protected NetworkInterfaceInfo()
	{
	}
	
	//-------------- Abstract Properties-----------------------------------

	/**
	 * Gets the IP address information for this network interface.
	 * @return The IP properties of the network interface.
	 */
	public abstract NetworkInterface2 getIPProperties();
	
	/**
	 * Gets the network interface statistics for this interface.
	 * @return An InterfaceStatistics object that contains Internet Protocol version 4 (IPv4) or IPv6 network interface statistical information.
	 */
	public abstract InterfaceStatistics getStatistics();

	/**
	 * Gets the physical address for this interface.
	 * @return A PhysicalAddress instance that contains the physical address of the network interface.
	 */
	public abstract PhysicalAddress getPhysicalAddress();

	/**
	 * Indicates whether the specified protocol is supported.
	 * @param protocol 0 for Internet protocol version 4, 1 for Internet protocol version 6.
	 * @return true if the specified protocol is supported; otherwise, false.
	 */
	public abstract boolean supportsProtocol(int protocol);

	/**
	 * Gets the name of the network adapter.
	 * @return The name of the network adapter.
	 */
	public abstract String getName();

	/**
	 * Gets the alias of the network adapter.
	 * @return The alias of the network adapter.
	 */
	public abstract String getAlias();

	/**
	 * Indicates whether the network interface is set only to receive data packets.
	 * @return true if the network interface is set only to receive data packets; otherwise, false.
	 */
	public abstract boolean isReceiveOnly();

	/**
	 * Gets a description of the network interface.
	 * @return The description of the network interface.
	 */
	public abstract String getDescription();

	/**
	 * Indicates the type of a network interface.
	 * @return The interface type of the network interface.
	 */
	public abstract int/*NetworkInterfaceType*/ getInterfaceType();

	/**
	 * Gets a value that indicates whether the network interface is enabled to receive and send data packets.
     * @return A value in the OperationalStatus enumeration indicating whether the network interface is enabled to receive and send data packets.
	 */
	public abstract int/*OperationalStatus*/ getOperationalStatus();

	/**
	 * Gets the speed of the network interface.
	 * @return The speed of the network interface.
	 */
	public abstract long getSpeed();

	/**
	 * Gets a value that indicates whether the interface is configured for Multicast packets.
	 * @return true if the interface is configured for multicast packets; otherwise, false.
	 */
	public abstract boolean supportsMulticast();

	//-------------- Static Methods-----------------------------------

	/**
	 * Returns information about the network interfaces on the local computer.
	 * @return An array of type NetworkInterfaceInfo that contains information about the network interfaces on the local computer.
	 */
	public static NetworkInterfaceInfo[] getAllInterfaces()
	{
		try
		{
			Enumeration ee = NetworkInterface.getNetworkInterfaces();
			GenericList<NetworkInterfaceInfo> networks = new GenericList<NetworkInterfaceInfo>();

			// The enumeration is copied into a list first, so the loop walks a fixed snapshot of
			// the interfaces.
			for(Object o : Collections.list(ee))
			{
				NetworkInterface n = (NetworkInterface)o;
				// Interfaces without any address are skipped.
				if (!n.getInetAddresses().hasMoreElements()) 
				{
					continue;
				}

				// Each kept interface is wrapped once. The array keeps the order the JDK
				// enumeration returned.
				networks.add(new NetworkInterfaceAdapter(n));
			}

			return networks.toArray(new NetworkInterfaceInfo[0]);
		}
		catch (SocketException e)
		{
			// The SocketException reaches only the log. The NetworkException thrown to the caller
			// carries no cause.
			ErrorLogger.log(e.toString(), e);
			throw new NetworkException();
		}		
	}
	
	//SUMMARY: Returns whether at least one interface is up.
	public static boolean isAnyInterfaceUp()
	{
		// A NetworkException from getAllInterfaces propagates. Interfaces without addresses were
		// already dropped and are never checked.
		NetworkInterfaceInfo[] interfaces = NetworkInterfaceInfo.getAllInterfaces();
		for (int i = 0; i < interfaces.length; i++)
		{
			try 
			{
				NetworkInterface nic = interfaces[i].getJavaInterface();
				if (nic.isUp()) 
				{
					return true;
				}
			}
			catch (SocketException e) 
			{
				// The first SocketException ends the search with false, even if a later interface
				// would be up.
				return false;
			}
		}
		return false;
	}
	
	public static int findDefaultIndex()
	{
		NetworkInterfaceInfo[] interfaces = NetworkInterfaceInfo.getAllInterfaces();
		for (int i = 0; i < interfaces.length; i++)
		{
		}
		return -1;
	}
	
	/**
	 * Package-private, so only classes in this package can implement or call it.
	 */
	abstract NetworkInterface getJavaInterface();
	
    //SUMMARY: Encapsulates a java NetworkInterface.
    private static class NetworkInterfaceAdapter extends NetworkInterfaceInfo
    {
    	/**
    	 * The adapter keeps the JDK object itself. Every getter queries it live, so results can
    	 * differ between calls.
    	 */
    	NetworkInterface networkInterface;
    	
    	NetworkInterfaceAdapter(NetworkInterface networkInterface)
		{
			this.networkInterface = networkInterface;
		}
    	
		/**
		 * IP properties and statistics are never available through this adapter. Both getters
		 * always throw.
		 */
		@Override
		public NetworkInterface2 getIPProperties() {
			throw new NotSupportedException3();
		}

		@Override
		public InterfaceStatistics getStatistics() {
			throw new NotSupportedException3();
		}

		@Override
		public PhysicalAddress getPhysicalAddress() {
			try {
				// getHardwareAddress returns null when the address does not exist or is not
				// accessible, for example on loopback. The resulting PhysicalAddress then wraps
				// null bytes. A SocketException yields a null PhysicalAddress instead.
				return new PhysicalAddress(this.networkInterface.getHardwareAddress());
			} catch (SocketException e) {
				ErrorLogger.log(e.toString(), e);
				return null;
			}
		}

		@Override
		public boolean supportsProtocol(int protocol) {
			// Protocol 0 checks for an IPv4 address and 1 for an IPv6 address. Any other value
			// returns false. The address enumeration is fetched fresh on every call.
			Enumeration netEnum = this.networkInterface.getInetAddresses();
			switch (protocol) {
			case 0:
				while (netEnum.hasMoreElements()) {
					if (netEnum.nextElement() instanceof Inet4Address) {
						return true;
					}
				}
				break;
			case 1:
				while (netEnum.hasMoreElements()) {
					if (netEnum.nextElement() instanceof Inet6Address) {
						return true;
					}
				}
				break;
			}
			return false;
		}

		@Override
		public String getName() {
			// Name and description both return the JDK display name, so they are always the same
			// string.
			return networkInterface.getDisplayName();
		}

		@Override
		public String getAlias() {
			// The alias is never available here.
			throw new NotSupportedException3("not supported");
		}

		@Override
		public boolean isReceiveOnly() {
			return false;
		}

		@Override
		public String getDescription() {
			return networkInterface.getDisplayName();
		}
		
		@Override
		public int getInterfaceType() {
			try {
				// Order matters. Point-to-point is checked before loopback, so an interface that
				// is both reports PPP. Ethernet is recognised by name only: "eth0" gives ETHERNET,
				// while "wlan0" or "en0" gives UNKNOWN. A SocketException is logged and also gives
				// UNKNOWN.
				if (this.networkInterface.isPointToPoint()) {
					return NetworkInterfaceType.PPP;
				}
				if (this.networkInterface.isLoopback()) {
					return NetworkInterfaceType.LOOPBACK;
				}
				if (this.networkInterface.getName().startsWith("eth")) {
					return NetworkInterfaceType.ETHERNET;
				}
			} catch (SocketException e) {
				ErrorLogger.log(e.toString(), e);
			}
			return NetworkInterfaceType.UNKNOWN;
		}
		
		@Override
		public int getOperationalStatus() {
			try {
				// A down interface is reported as UNKNOWN rather than DOWN. The only values this
				// method returns are UP and UNKNOWN.
				if (!this.networkInterface.isUp()) {
					return OperationalStatus.UNKNOWN;
				}
				return OperationalStatus.UP;
			} catch (SocketException e) {
				ErrorLogger.log(e.toString(), e);
			}
			return OperationalStatus.UNKNOWN;
		}
		
		@Override
		public long getSpeed() {
			try {
				// Only a down interface has a known speed, which is 0. An interface that is up, or
				// one whose state cannot be read, makes the method throw NotSupportedException3.
				if (!this.networkInterface.isUp()) {
					return 0;
				}
			} catch (SocketException e) {
				ErrorLogger.log(e.toString(), e);
			}
			throw new NotSupportedException3();
		}
		
		@Override
		public boolean supportsMulticast() {
			try {
				// Unlike the other getters, this one does not log the SocketException. It just
				// reports false.
				return this.networkInterface.supportsMulticast();
			} catch (SocketException e) {
				return false;
			}
		}
		
		@Override
		NetworkInterface getJavaInterface() {
			return networkInterface;
		}
    }
}
