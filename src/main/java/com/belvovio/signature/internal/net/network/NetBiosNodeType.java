/*
 * Integer constants for NetBIOS node types, registered with EnumBase under their display names in
 * a static block. Each non-zero value is a distinct power of two (1, 2, 4, 8), and the private
 * constructor bars instances.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class NetBiosNodeType extends EnumBase {
    public static final int UNKNOWN = 0;
    public static final int BROADCAST = 1;
    public static final int PEER2PEER = 2;
    public static final int MIXED = 4;
    public static final int HYBRID = 8;

    static {
        register(new ValueEnumInfo(NetBiosNodeType.class, Integer.class) {
            {
                addValue("Unknown", UNKNOWN);
                addValue("Broadcast", BROADCAST);
                addValue("Peer2Peer", PEER2PEER);
                addValue("Mixed", MIXED);
                addValue("Hybrid", HYBRID);
            }
        });
    }

    private NetBiosNodeType() {
    }
}
