package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Indicates the origin of an Internet Protocol (IP) address suffix.
 */
public final class SuffixOrigin extends Enum
{
	/**
	 * Holds int constants only and is never instantiated. Values run from 0 to 5, and Other = 0 is
	 * also the default int value.
	 */
	private SuffixOrigin()
	{
	}

	/**
	 *  The origin of the suffix is other than the values listed.
	 */
	public final static int Other = 0;
	/**
	 *  The origin of the suffix is manually configured.
	 */
	public final static int Manual = 1;
	/**
	 *  The origin of the suffix is a well known prefix.
	 */
	public final static int WellKnown = 2;
	/**
	 *  The origin of the suffix is a Dynamic Host Configuration Protocol (DHCP) address.
	 */
	public final static int OriginDhcp = 3;
	/**
	 *  The origin of the suffix is a link-layer address.
	 */
	public final static int LinkLayerAddress = 4;
	/**
	 *  The origin of the suffix is a random value.
	 */
	public final static int Random = 5;
	static {
		// The names must match the fields above. Note that the DHCP entry is named OriginDhcp
		// here, not Dhcp as in PrefixOrigin.
		Enum.register(new SimpleEnum(SuffixOrigin.class, Integer.class)
{{
	addConstant("Other",0);
	addConstant("Manual",1);
	addConstant("WellKnown",2);
	addConstant("OriginDhcp",3);
	addConstant("LinkLayerAddress",4);
	addConstant("Random",5);
}});
	}
}
