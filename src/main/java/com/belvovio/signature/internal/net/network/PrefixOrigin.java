/*
 * Integer codes 0 to 4 for where an address prefix came from, each registered under a display name
 * as a plain value rather than a flag.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class PrefixOrigin extends EnumBase
{
	public static final int OTHER = 0;
	public static final int MANUAL = 1;
	public static final int WELL_KNOWN = 2;
	public static final int DHCP = 3;
	public static final int ROUTER_ADVERTISEMENT = 4;
	private PrefixOrigin()
	{

	}
	static
	{
		register(new ValueEnumInfo(PrefixOrigin.class, Integer.class)
		{
			{
				addValue("Other", 0L);
				addValue("Manual", 1L);
				addValue("WellKnown", 2L);
				addValue("Dhcp", 3L);
				addValue("RouterAdvertisement", 4L);
			}
		});

	}
}
