/*
 * Defines four named byte values, each a separate bit, and registers their names and values with
 * the shared Enum base when the class loads. Because the bits do not overlap, several fit in one
 * byte: RESTRICTION | LIST gives 9, and (9 & LIST) != 0 recovers LIST.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class DerivationFlags extends com.belvovio.signature.internal.core.port.lib.system.Enum {

    public static final byte RESTRICTION = 1;

    public static final byte EXTENSION = 2;

    public static final byte UNION = 4;

    public static final byte LIST = 8;

    static {
        // Runs once at class load; the definition repeats the field values, so changing a constant
        // means changing it in both places.
        register(new DerivationFlags.DerivationFlagsDefinition());
    }

    private DerivationFlags() {
    }

    private static final class DerivationFlagsDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        DerivationFlagsDefinition() {
            super(DerivationFlags.class, Byte.class);
            this.addConstant("Restriction", 1L);
            this.addConstant("Extension", 2L);
            this.addConstant("Union", 4L);
            this.addConstant("List", 8L);
        }
    }
}
