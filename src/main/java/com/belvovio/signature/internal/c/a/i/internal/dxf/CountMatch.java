/*
 * Defines two int codes, AtLeast 1 and Exact 2, and registers their names with the Enum registry;
 * no constant here has the value 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * CountMatch list values
 */
public final class CountMatch extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final int AtLeast = 1;
    public static final int Exact = 2;

    /**
     * Enum constructor
     */
    private CountMatch() {
    }

    static {
        // Runs when the class is initialized, not when a constant is merely read, because the
        // constants are inlined where used.
        Enum.register(new CountMatchValues());
    }

    private static final class CountMatchValues extends Enum.SimpleEnum {
        public CountMatchValues() {
            super(CountMatch.class, Integer.class);
            addConstant("AtLeast", CountMatch.AtLeast);
            addConstant("Exact", CountMatch.Exact);
        }
    }
}
