/*
 * Integer codes for CCITT coding options, registered by name with the Enum base in the static
 * block. Encoding2D, Uncompressed and Fillbits each occupy a distinct single bit (1, 2 and 4),
 * while Unknown is -1, which has every bit set in two's complement.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

final class CcittOption extends Enum {
    private CcittOption() {
    }

    /**
     * Parameter values are unknown
     */
    public static final int Unknown = -1;
    /**
     * 2D-encoded data
     */
    public static final int Encoding2D = 1;
    /**
     * Uncompressed mode
     */
    public static final int Uncompressed = 2;
    /**
     * Fill bits appended
     */
    public static final int Fillbits = 4;

    static {
        register(new CcittOption.Values());
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(CcittOption.class, Integer.class);
            addConstant("Unknown", Unknown);
            addConstant("Encoding2D", Encoding2D);
            addConstant("Uncompressed", Uncompressed);
            addConstant("Fillbits", Fillbits);
        }
    }
}
