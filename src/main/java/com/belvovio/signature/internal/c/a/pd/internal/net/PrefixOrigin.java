package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines the values used to specify the origin of an address prefix.
 * The PrefixOrigin class specifies the origin of an prefix associated with a unicast IP address.
 */
public final class PrefixOrigin extends EnumBase 
{
	static 
	{
		// Names are registered with the same numbers as the int constants below, 0 to 4 without
		// gaps. Other is 0, so an int left at its default reads as Other.
		EnumBase.register(new EnumBase.EnumDefinition(PrefixOrigin.class, Integer.class)
			{{
				addValue("Other", (long)0);
				addValue("Manual", (long)1);
				addValue("WellKnown", (long)2);
				addValue("Dhcp", (long)3);
				addValue("RouterAdvertisement", (long)4);
			}});
	}

	private PrefixOrigin()
	{
	}
	
	// Fields
	/**
	 * The prefix was derived from another prefix.
	 */
	public static final int OTHER = 0;
	
	/**
	 * The prefix was manually configured.
	 */
	public static final int MANUAL = 1;
	
	/**
	 * The prefix is a well-known prefix.
	 */
	public static final int WELL_KNOWN = 2;
	
	/**
	 * The prefix was issued by a Dynamic Host Configuration Protocol (DHCP) server.
	 */
	public static final int DHCP = 3;
	
	/**
	 * The prefix was learned from a router advertisement.
	 */
	public static final int ROUTER_ADVERTISEMENT = 4;
}
