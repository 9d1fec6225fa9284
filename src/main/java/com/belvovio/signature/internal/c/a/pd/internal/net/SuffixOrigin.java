package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines the possible source of an address suffix.
 */
public final class SuffixOrigin extends EnumBase 
{
	static 
	{
		// Numbers run from 0 to 5 and match the constants below. The DHCP entry is registered as
		// "OriginDhcp", while PrefixOrigin registers "Dhcp", so lookup by name needs the exact
		// string.
		EnumBase.register(new EnumBase.EnumDefinition(SuffixOrigin.class, Integer.class)
			{{
				addValue("Other", (long)0);
				addValue("Manual", (long)1);
				addValue("WellKnown", (long)2);
				addValue("OriginDhcp", (long)3);
				addValue("LinkLayerAddress", (long)4);
				addValue("Random", (long)5);
			}});
	}

	private SuffixOrigin()
	{
	}
	
	// Fields
	/**
	 * Derived from another suffix.
	 */
	public static final int OTHER = 0;
	
	/**
	 * Configured manually.
	 */
	public static final int MANUAL = 1;
	
	/**
	 * Well-known.
	 */
	public static final int WELL_KNOWN = 2;
	
	/**
	 * The suffix was issued by a Dynamic Host Configuration Protocol (DHCP) server.
	 */
	public static final int ORIGIN_DHCP = 3;
	
	/**
	 * Derived from the local network interface hardware address.
	 */
	public static final int LINK_LAYER_ADDRESS = 4;
	
	/**
	 * Randomly generated.
	 */
	public static final int RANDOM = 5;
}
