package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Specifies the network interface type.
 */
public final class InterfaceType extends Enum
{

	/**
	 * Holds int constants only and is never instantiated.
	 */
	private InterfaceType()
	{
	}

	/**
	 *  Unknown interface type.
	 */
	public final static int Unknown = 1;
	/**
	 *  Ethernet.
	 */
	public final static int Ethernet = 6;
	/**
	 *  Token ring.
	 */
	public final static int TokenRing = 9;
	/**
	 *  Fiber Distributed Data Interface (FDDI).
	 */
	public final static int Fddi = 15;
	/**
	 *  Basic ISDN.
	 */
	public final static int BasicIsdn = 20;
	/**
	 *  Primary ISDN.
	 */
	public final static int PrimaryIsdn = 21;
	/**
	 *  Point to Point Protocol.
	 */
	public final static int Ppp = 23;
	/**
	 *  Software loopback.
	 */
	public final static int Loopback = 24;
	/**
	 *  Ethernet 3 Megabit.
	 */
	public final static int Ethernet3Megabit = 26;
	/**
	 *  Serial Line Internet Protocol.
	 */
	public final static int Slip = 28;
	/**
	 *  Asynchronous Transfer Mode (ATM) protocol.
	 */
	public final static int Atm = 37;
	/**
	 *  Generic modem.
	 */
	public final static int GenericModem = 48;
	/**
	 *  Fast Ethernet using unshielded twisted-pair (UTP) cable.
	 */
	public final static int FastEthernetT = 62;
	/**
	 *  Integrated Services Digital Network (ISDN).
	 */
	public final static int Isdn = 63;
	/**
	 *  Fast Ethernet using fiber cable.
	 */
	public final static int FastEthernetFx = 69;
	/**
	 *  Wireless 802.11 link.
	 */
	public final static int Wireless80211 = 71;
	/**
	 *  Asymmetric Digital Subscriber Loop (ADSL).
	 */
	public final static int AsymmetricDsl = 94;
	/**
	 *  Rate-adaptive Digital Subscriber Line (RDSL) protocol.
	 */
	public final static int RateAdaptDsl = 95;
	/**
	 *  Symmetric Digital Subscriber Line (SDSL) protocol.
	 */
	public final static int SymmetricDsl = 96;
	/**
	 *  Very High Speed Digital Subscriber Line (VDSL) protocol.
	 */
	public final static int VeryHighSpeedDsl = 97;
	/**
	 *  Internet Protocol over Asynchronous Transfer Mode (ATM).
	 */
	public final static int IPOverAtm = 114;
	/**
	 *  Gigabit Ethernet.
	 */
	public final static int GigabitEthernet = 117;
	/**
	 *  Tunnel.
	 */
	public final static int Tunnel = 131;
	/**
	 *  Multi-Rate Symmetric Digital Subscriber Loop (MSDSL) protocol.
	 */
	public final static int MultiRateSymmetricDsl = 143;
	/**
	 *  High Performance Serial Bus (HSB) protocol.
	 */
	public final static int HighPerformanceSerialBus = 144;
	static {
		// Each name and value registered here must match its field above; the values have gaps,
		// e.g. Ppp is 23 and Loopback is 24, but Slip is 28. Unknown is 1, not 0, so an int field
		// left at its default matches no interface type. NetworkInterfaceInfo produces only Ppp,
		// Loopback, Ethernet and Unknown.
		Enum.register(new SimpleEnum(InterfaceType.class, Integer.class)
              {
		{
                  addConstant("Unknown",1);
                  addConstant("Ethernet",6);
                  addConstant("TokenRing",9);
                  addConstant("Fddi",15);
                  addConstant("BasicIsdn",20);
                  addConstant("PrimaryIsdn",21);
                  addConstant("Ppp",23);
                  addConstant("Loopback",24);
                  addConstant("Ethernet3Megabit",26);
                  addConstant("Slip",28);
                  addConstant("Atm",37);
                  addConstant("GenericModem",48);
                  addConstant("FastEthernetT",62);
                  addConstant("Isdn",63);
                  addConstant("FastEthernetFx",69);
                  addConstant("Wireless80211",71);
                  addConstant("AsymmetricDsl",94);
                  addConstant("RateAdaptDsl",95);
                  addConstant("SymmetricDsl",96);
                  addConstant("VeryHighSpeedDsl",97);
                  addConstant("IPOverAtm",114);
                  addConstant("GigabitEthernet",117);
                  addConstant("Tunnel",131);
                  addConstant("MultiRateSymmetricDsl",143);
                  addConstant("HighPerformanceSerialBus",144);
	}});
	}
}
