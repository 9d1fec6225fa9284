package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Net.IPAddress;

/**
 * Provides unicast address information for an IPInterfaceProperties object.
 */
public abstract class UnicastIPAddressInformation extends IPAddressInformation {
	/**
	 * Creates an instance of the UnicastIPAddressInformation class.
	 */
	protected UnicastIPAddressInformation()
	{
	}

	/**
	 * Gets the time remaining during which a unicast IP address is the preferred address.
	 * 
	 * @return
	 *   A long integer value that specifies the time in seconds during which a unicast IP address 
	 *   prefers to be the address.
	 */
	public abstract long getAddressPreferredLifetime();

	/**
	 * Gets the time remaining for which the address is an active unicast IP address.
	 * 
	 * @return
	 *   A long integer value that specifies the time remaining in seconds for which the unicast IP 
	 *   address is a valid address.
	 */
	public abstract long getAddressValidLifetime();

	/**
	 * Gets the time remaining during which current Dynamic Host Configuration Protocol (DHCP) lease is still valid.
	 * 
	 * @return
	 *   A long integer value that specifies the time in seconds during which a Dynamic Host Configuration Protocol 
	 *   (DHCP) lease is valid.
	 */
	public abstract long getDhcpLeaseLifetime();
	
	/**
	 * Gets a value that indicates whether a unicast IP address is transient or a duplicate.
	 * 
	 * @return
	 *   A DuplicateAddressDetectionState value that indicates whether a unicast IP address is transient or 
	 *   a duplicate.
	 */
	public abstract int getDuplicateAddressDetectionState();

	/**
	 * Gets the IPv4 mask.
	 * 
	 * @return
	 *   An IPAddress that represents an IPv4 mask. This method returns null if the IP address family is 
	 *   not the InterNetwork address family.
	 */
	public abstract IPAddress getIPv4Mask();

	/**
	 * Gets how a unicast IP address was located.
	 * 
	 * @return
	 *   A PrefixOrigin value that identifies the source used to facilitate the location of the unicast
	 *   address.
	 */
	public abstract int getPrefixOrigin();

	/**
	 * Gets the source of a unicast IP address suffix.
	 * 
	 * @return
	 *   A SuffixOrigin value that identifies the source of a unicast address suffix.
	 */
	public abstract int getSuffixOrigin();

}
