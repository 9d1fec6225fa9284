/*
 * Holds the five host kinds as int constants, which Host.getKind returns, and registers each one
 * with EnumBase under a readable name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlhost;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Represents host type.
 */
public final class HostType extends EnumBase {
    /**
     * Domain name.
     */
    public static final int DOMAIN = 0;

    /**
     * IPv4 address.
     */
    public static final int IPV4_ADDRESS = 1;

    /**
     * IPv6 address.
     */
    public static final int IPV6_ADDRESS = 2;

    /**
     * Opaque host.
     */
    public static final int OPAQUE_HOST = 3;

    /**
     * Empty host.
     */
    public static final int EMPTY_HOST = 4;

    static {
        // Runs once at class load; a new kind needs both a constant above and an addConstant entry
        // here, or it has no registered name.
        register(new EnumDefinition(HostType.class, Integer.class) {{
            addConstant("Domain", DOMAIN);
            addConstant("IPv4Address", IPV4_ADDRESS);
            addConstant("IPv6Address", IPV6_ADDRESS);
            addConstant("OpaqueHost", OPAQUE_HOST);
            addConstant("EmptyHost", EMPTY_HOST);
        }});
    }

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private HostType() {

    }
}
