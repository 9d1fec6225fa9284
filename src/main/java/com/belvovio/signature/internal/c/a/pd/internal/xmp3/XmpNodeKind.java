package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Represents the kind of entry in an XmpNodeContainer
 */
public final class XmpNodeKind extends EnumBase {

    /**
     * Represents a container for structured entries
     */
    public static final int STRUCT = 0;

    /**
     * Represents a container for repetitive entries
     */
    public static final int ARRAY = 1;

    /**
     * Represents a leaf node with a simple value
     */
    public static final int PROPERTY = 2;

    /**
     * Represents a container for XMP packets
     */
    public static final int PACKET = 3;

    /**
     * Represents an unset kind of node
     */
    public static final int UNKNOWN = 4;

    static {
        // The names registered here map to the int constants for EnumBase lookups. A new kind
        // needs both a constant and an addValue entry.
        register(new EnumDefinition(XmpNodeKind.class, Integer.class) {
            {
                addValue("Struct", STRUCT);
                addValue("Array", ARRAY);
                addValue("Property", PROPERTY);
                addValue("Packet", PACKET);
                addValue("Unknown", UNKNOWN);
            }
        });
    }

    /**
     * Never instantiated; the kinds are plain int constants.
     */
    private XmpNodeKind() {
    }

}
