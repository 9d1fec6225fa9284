/*
 * Lists interface kinds as sparse int constants from 1 to 144, and registers each name and value
 * as a SimpleEnum when the class loads. SystemNetworkInterface.getNetworkInterfaceType returns
 * only Ppp, Loopback, Ethernet or Unknown, so the other constants are declared without a producer
 * in this package.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class NetworkInterfaceType extends Enum
{

    private NetworkInterfaceType() {
    }

    /**
     * Unknown is 1, not 0, so a zero int has no name here. getNetworkInterfaceType falls back to
     * it for names not starting with "eth" and for a SocketException.
     */
    public static final int Unknown = 1;

    public static final int Ethernet = 6;

    public static final int TokenRing = 9;

    public static final int Fddi = 15;

    public static final int BasicIsdn = 20;

    public static final int PrimaryIsdn = 21;

    public static final int Ppp = 23;

    public static final int Loopback = 24;

    public static final int Ethernet3Megabit = 26;

    public static final int Slip = 28;

    public static final int Atm = 37;

    public static final int GenericModem = 48;

    public static final int FastEthernetT = 62;

    public static final int Isdn = 63;

    public static final int FastEthernetFx = 69;

    public static final int Wireless80211 = 71;

    public static final int AsymmetricDsl = 94;

    public static final int RateAdaptDsl = 95;

    public static final int SymmetricDsl = 96;

    public static final int VeryHighSpeedDsl = 97;

    public static final int IPOverAtm = 114;

    public static final int GigabitEthernet = 117;

    public static final int Tunnel = 131;

    public static final int MultiRateSymmetricDsl = 143;

    public static final int HighPerformanceSerialBus = 144;

    /**
     * Every constant above must be repeated here with the same number. The values are not
     * contiguous, so an int between two of them, such as 7, gets no registered name.
     */
    static
    {
        Enum.register(new Enum.SimpleEnum(NetworkInterfaceType.class,Integer.class)
        {
                void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
                {
                    addConstant("Unknown", 1L);
                    addConstant("Ethernet", 6L);
                    addConstant("TokenRing", 9L);
                    addConstant("Fddi", 15L);
                    addConstant("BasicIsdn", 20L);
                    addConstant("PrimaryIsdn", 21L);
                    addConstant("Ppp", 23L);
                    addConstant("Loopback", 24L);
                    addConstant("Ethernet3Megabit", 26L);
                    addConstant("Slip", 28L);
                    addConstant("Atm", 37L);
                    addConstant("GenericModem", 48L);
                    addConstant("FastEthernetT", 62L);
                    addConstant("Isdn", 63L);
                    addConstant("FastEthernetFx", 69L);
                    addConstant("Wireless80211", 71L);
                    addConstant("AsymmetricDsl", 94L);
                    addConstant("RateAdaptDsl", 95L);
                    addConstant("SymmetricDsl", 96L);
                    addConstant("VeryHighSpeedDsl", 97L);
                    addConstant("IPOverAtm", 114L);
                    addConstant("GigabitEthernet", 117L);
                    addConstant("Tunnel", 131L);
                    addConstant("MultiRateSymmetricDsl", 143L);
                    addConstant("HighPerformanceSerialBus", 144L);
                }
            }
        );
    }
}
