/*
 * Abstract contract for one address entry: subclasses supply the IP address and whether it is
 * active and preferred.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.core.platform.system.internal.net.IpAddress;

public abstract class AddressEntry
{
	protected AddressEntry()
	{

	}

	public abstract IpAddress getAddress();

	public abstract boolean isActive();

	public abstract boolean isPreferred();
}
