/*
 * Defines two int codes, Yordinate 0 and Xordinate 1, and registers their names with the Enum
 * registry when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * OrdinateAxis list values
 */
public final class OrdinateAxis extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * Note the order: Y takes 0 and X takes 1.
     */
    public static final int Yordinate = 0;
    public static final int Xordinate = 1;

    /**
     * Enum constructor
     */
    private OrdinateAxis() {
    }

    static {
        Enum.register(new OrdinateAxisValues());
    }

    private static final class OrdinateAxisValues extends Enum.SimpleEnum {
        public OrdinateAxisValues() {
            super(OrdinateAxis.class, Integer.class);
            addConstant("Yordinate", OrdinateAxis.Yordinate);
            addConstant("Xordinate", OrdinateAxis.Xordinate);
        }
    }
}
