/*
 * Defines three integer codes for picking a DCT method and passes a name-to-value table for them
 * to Enum.register in a static initializer, which runs once when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.dctmethod;

/**
 * The DCT (discrete cosine transform) method.
 */

public final class DctMethod extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /**
     * Fast DCT method.
     */
    public static final int FAST = 0;
    /**
     * Slow DCT method.
     */
    public static final int SLOW = 1;
    /**
     * Floating-point DCT method.
     */
    public static final int FLOAT = 2;

    static {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(DctMethod.class, Integer.class) {
            {
                this.addConstant("Fast", DctMethod.FAST);
                this.addConstant("Slow", DctMethod.SLOW);
                this.addConstant("Float", DctMethod.FLOAT);
            }
        });
    }

    /**
     * Private, so no instances can be created from outside; only the int constants are used.
     */
    private DctMethod() {
    }
}
