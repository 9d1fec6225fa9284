package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines IANA-specified types of network interfaces.
 * The NetworkInterfaceType enumeration contains values that specify network interfaces and their media connections,
 * such as an Asynchronous Transfer Mode (ATM) interface.
 */
public final class NetworkInterfaceType extends EnumBase 
{
	static 
	{
		// The numbers follow the IANA interface type numbering named in the class comment, so they
		// are not contiguous. A new entry needs its registry number, not the next free integer.
		// Names are registered with the same numbers as the int constants below, so keep the two
		// paired.
		EnumBase.register(new EnumBase.EnumDefinition(NetworkInterfaceType.class, Integer.class)
			{{
				// Unknown is 1 here, while TcpState uses 0 and OperationalStatus uses 4. An int
				// left at 0 therefore matches no interface type.
				addValue("Unknown", (long)1);
				addValue("Ethernet", (long)6);
				addValue("TokenRing", (long)9);
				addValue("Fddi", (long)15);
				addValue("BasicIsdn", (long)20);
				addValue("PrimaryIsdn", (long)21);
				addValue("Ppp", (long)23);
				addValue("Loopback", (long)24);
				addValue("Ethernet3Megabit", (long)26);
				addValue("Slip", (long)28);
				addValue("Atm", (long)37);
				addValue("GenericModem", (long)48);
				addValue("FastEthernetT", (long)62);
				addValue("Isdn", (long)63);
				addValue("FastEthernetFx", (long)69);
				addValue("Wireless80211", (long)71);
				addValue("AsymmetricDsl", (long)94);
				addValue("RateAdaptDsl", (long)95);
				addValue("SymmetricDsl", (long)96);
				addValue("VeryHighSpeedDsl", (long)97);
				addValue("IPOverAtm", (long)114);
				addValue("GigabitEthernet", (long)117);
				addValue("Tunnel", (long)131);
				addValue("MultiRateSymmetricDsl", (long)143);
				addValue("HighPerformanceSerialBus", (long)144);
			}});
	}

	/**
	 * The class is never instantiated. Interface types travel as plain int values, as the int
	 * returns marked NetworkInterfaceType show. Of these values, NetworkInterfaceAdapter only
	 * produces PPP, LOOPBACK, ETHERNET and UNKNOWN.
	 */
	private NetworkInterfaceType()
	{
	}
	
	// Fields
	/**
	 * The type of interface is not known.
	 */
	public static final int UNKNOWN = 1;
	
	/**
	 * An Ethernet network interface.
	 */
	public static final int ETHERNET = 6;
	
	/**
	 * A token ring network interface.
	 */
	public static final int TOKEN_RING = 9;
	
	/**
	 * A fiber distributed data interface (FDDI) network interface.
	 */
	public static final int FDDI = 15;
	
	/**
	 * A basic rate Integrated Services Digital Network (ISDN) interface.
	 */
	public static final int BASIC_ISDN =  20;
	
	/**
	 * A primary rate ISDN interface.
	 */
	public static final int PRIMARY_ISDN = 21;
	
	/**
	 * A Point-To-Point protocol (PPP) network interface.
	 */
	public static final int PPP = 23;
	
	/**
	 * A software loopback network interface.
	 */
	public static final int LOOPBACK = 24;
	
	/**
	 * An Ethernet 3 megabit network interface.
	 */
	public static final int ETHERNET_3_MEGABIT = 26;
	
	/**
	 * A serial line Internet protocol (SLIP) network interface.
	 */
	public static final int SLIP = 28;
	
	/**
	 * An asynchronous transfer mode (ATM) network interface.
	 */
	public static final int ATM = 37;
	
	/**
	 * A modem network interface.
	 */
	public static final int GENERIC_MODEM = 48;
	
	/**
	 * A fast Ethernet 100 megabit over twisted pair network interface.
	 */
	public static final int FAST_ETHERNET_T = 62;
	
	/**
	 * An ISDN network interface.
	 */
	public static final int ISDN = 63;
	
	/**
	 * A fast Ethernet 100 megabit over fiber network interface.
	 */
	public static final int FAST_ETHERNET_FX = 69;
	
	/**
	 * A wireless 802.11 network interface.
	 */
	public static final int WIRELESS_80211 = 71;
	
	/**
	 * An asymmetric digital subscriber line (ADSL) network interface.
	 */
	public static final int ASYMMETRIC_DSL = 94;
	
	/**
	 * A rate adaptive digital subscriber line network interface.
	 */
	public static final int RATE_ADAPT_DSL = 95;
	
	/**
	 * A symmetric digital subscriber line network interface.
	 */
	public static final int SYMMETRIC_DSL = 96;
	
	/**
	 * A very high speed digital subscriber line (VDSL) network interface.
	 */
	public static final int VERY_HIGH_SPEED_DSL = 97;
	
	/**
	 * An Internet protocol (IP) over asynchronous transfer mode (ATM) network interface.
	 */
	public static final int IP_OVER_ATM =  114;
	
	/**
	 * A 1 gigabit (1000 megabit) network interface.
	 */
	public static final int GIGABIT_ETHERNET = 117;
	
	/**
	 * An IP tunnel network interface.
	 */
	public static final int TUNNEL = 131;
	
	/**
	 * A multi-rate symmetric DSL (MSDSL) network interface.
	 */
	public static final int MULTI_RATE_SYMMETRIC_DSL = 143;
	
	/**
	 * A high performance serial bus network interface.
	 */
	public static final int HIGH_PERFORMANCE_SERIAL_BUS = 144;
}
