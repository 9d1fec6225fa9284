/*
 * Declares the two object clamp codes, 0 and 1, and registers them by name as a simple enum at
 * class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusObjectClamp extends Enum {

    public static final int RectClamp = 0x00000000;
    public static final int BitmapClamp= 0x00000001;

    static {
        register(new ObjectClampRegistration());
    }

    private EmfPlusObjectClamp() {
    }

    private static final class ObjectClampRegistration extends SimpleEnum {
        ObjectClampRegistration() {
            super(EmfPlusObjectClamp.class, Integer.class);
            // 0x0 equals RectClamp's 0x00000000; the shorter literal does not change the value.
            addConstant("RectClamp", 0x0);
            addConstant("BitmapClamp", 0x0001);
        }
    }
}
