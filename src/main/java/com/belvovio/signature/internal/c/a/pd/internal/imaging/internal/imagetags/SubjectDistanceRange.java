/*
 * Declares four contiguous int codes, 0 to 3, for subject distance range and registers their names
 * and values with EnumBase through an Integer-bound ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Exif subject distance range values.
 */
public final class SubjectDistanceRange extends EnumBase {
    /**
     * Unknown
     */
    public final static int Unknown = 0x00;
    /**
     * Macro
     */
    public final static int Macro = 0x01;
    /**
     * Close view
     */
    public final static int CloseView = 2;
    /**
     * Distant view
     */
    public final static int DistantView = 3;

    static {
        EnumBase.register(new EnumBase.ConstantBinding(SubjectDistanceRange.class, Integer.class) {/**
         * Initializes Constants bindings
         */
            {
                // Name strings must match the field names, and each long value must equal its
                // field's int.
                addConstant("Unknown", 0x00L);
                addConstant("Macro", 0x01L);
                addConstant("CloseView", 0x02L);
                addConstant("DistantView", 0x03L);
            }
        });
    }

    private SubjectDistanceRange() {
    }
}
