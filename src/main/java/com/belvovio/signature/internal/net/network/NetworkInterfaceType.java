/*
 * Integer codes for kinds of network interface, registered by name as a plain value enum.
 * NetworkAdapter2's interface adapter maps JDK interface checks onto four of them: PPP, LOOPBACK,
 * ETHERNET and UNKNOWN.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class NetworkInterfaceType extends EnumBase
{
	/**
	 * UNKNOWN is 1, not 0, so a zero type value has no registered name here.
	 */
	public static final int UNKNOWN = 1;
	public static final int ETHERNET = 6;
	public static final int TOKEN_RING = 9;
	public static final int FDDI = 15;
	public static final int BASIC_ISDN = 20;
	public static final int PRIMARY_ISDN = 21;
	public static final int PPP = 23;
	public static final int LOOPBACK = 24;
	public static final int ETHERNET_3_MEGABIT = 26;
	public static final int SLIP = 28;
	public static final int ATM = 37;
	public static final int GENERIC_MODEM = 48;
	public static final int FAST_ETHERNET_T = 62;
	public static final int ISDN = 63;
	public static final int FAST_ETHERNET_FX = 69;
	public static final int WIRELESS_80211 = 71;
	public static final int ASYMMETRIC_DSL = 94;
	public static final int RATE_ADAPT_DSL = 95;
	public static final int SYMMETRIC_DSL = 96;
	public static final int VERY_HIGH_SPEED_DSL = 97;
	public static final int IP_OVER_ATM = 114;
	public static final int GIGABIT_ETHERNET = 117;
	public static final int TUNNEL = 131;
	public static final int MULTI_RATE_SYMMETRIC_DSL = 143;
	public static final int HIGH_PERFORMANCE_SERIAL_BUS = 144;
	private NetworkInterfaceType()
	{

	}
	static
	{
		// Each addValue pairs a display name with the same number as the constant above it, so the
		// constants and these entries must change together.
		register(new ValueEnumInfo(NetworkInterfaceType.class, Integer.class)
		{
			{
				addValue("Unknown", 1L);
				addValue("Ethernet", 6L);
				addValue("TokenRing", 9L);
				addValue("Fddi", 15L);
				addValue("BasicIsdn", 20L);
				addValue("PrimaryIsdn", 21L);
				addValue("Ppp", 23L);
				addValue("Loopback", 24L);
				addValue("Ethernet3Megabit", 26L);
				addValue("Slip", 28L);
				addValue("Atm", 37L);
				addValue("GenericModem", 48L);
				addValue("FastEthernetT", 62L);
				addValue("Isdn", 63L);
				addValue("FastEthernetFx", 69L);
				addValue("Wireless80211", 71L);
				addValue("AsymmetricDsl", 94L);
				addValue("RateAdaptDsl", 95L);
				addValue("SymmetricDsl", 96L);
				addValue("VeryHighSpeedDsl", 97L);
				addValue("IPOverAtm", 114L);
				addValue("GigabitEthernet", 117L);
				addValue("Tunnel", 131L);
				addValue("MultiRateSymmetricDsl", 143L);
				addValue("HighPerformanceSerialBus", 144L);
			}
		});

	}
}
