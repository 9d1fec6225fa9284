package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies a value that indicates the origin of an Internet Protocol (IP) address prefix.
 */
public final class PrefixOrigin extends Enum
{
	/**
	 * Holds int constants only and is never instantiated. Values run from 0 to 4 without gaps, and
	 * Other = 0 is also the default int value.
	 */
	private PrefixOrigin()
	{
	}

	/**
	 *  The prefix origin is other than the values listed.
	 */
	public final static int Other = 0;
	/**
	 *  The prefix was configured manually.
	 */
	public final static int Manual = 1;
	/**
	 *  The origin of the prefix is well known.
	 */
	public final static int WellKnown = 2;
	/**
	 *  The origin of the prefix was a Dynamic Host Configuration Protocol (DHCP) address.
	 */
	public final static int Dhcp = 3;
	/**
	 *  The origin of the prefix was from a router advertisement.
	 */
	public final static int RouterAdvertisement = 4;
	static {
		// The names and values must stay in step with the fields above.
		Enum.register(new SimpleEnum(PrefixOrigin.class, Integer.class)
{{
	addConstant("Other",0);
	addConstant("Manual",1);
	addConstant("WellKnown",2);
	addConstant("Dhcp",3);
	addConstant("RouterAdvertisement",4);
}});
	}
}
