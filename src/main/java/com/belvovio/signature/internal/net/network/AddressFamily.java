/*
 * Integer codes for the two address families, registered by name as plain values;
 * NetworkAdapter2.supportsFamily switches on them.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class AddressFamily extends EnumBase
{
	public static final int IPV4 = 0;
	public static final int IPV6 = 1;
	private AddressFamily()
	{

	}
	static
	{
		register(new ValueEnumInfo(AddressFamily.class, Integer.class)
		{
			{
				addValue("IPv4", 0L);
				addValue("IPv6", 1L);
			}
		});

	}
}
