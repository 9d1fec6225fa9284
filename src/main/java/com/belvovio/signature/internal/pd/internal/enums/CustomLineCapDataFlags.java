/*
 * Defines two int bit flags, marks the class with ConstantsMarker, and registers the flags with
 * EnumBase as an Integer-typed ConstantSet when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class CustomLineCapDataFlags extends EnumBase {
    /**
     * The flags are distinct bits, so both can be set at once: FILL_PATH | LINE_PATH is 0x3, and 0
     * carries neither.
     */
    public static final int FILL_PATH = 0x1;
    public static final int LINE_PATH = 0x2;

    static {
        EnumBase.register(new Registrar());
    }

    private CustomLineCapDataFlags() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(CustomLineCapDataFlags.class, Integer.class);
            addConstant("CustomLineCapDataFillPath", (long) FILL_PATH);
            addConstant("CustomLineCapDataLinePath", (long) LINE_PATH);
        }
    }
}
