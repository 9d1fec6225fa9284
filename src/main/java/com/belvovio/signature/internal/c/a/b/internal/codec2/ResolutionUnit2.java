/*
 * Defines three byte codes for resolution units and registers them with EnumBase under display
 * names in a static block; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ResolutionUnit2 extends EnumBase {
    public static final byte NO_UNITS = 0;
    public static final byte PIXELS_PER_INCH = 1;
    public static final byte PIXELS_PER_CM = 2;

    private ResolutionUnit2() {
    }

    static {
        EnumBase.register(new ValueEnumInfo(ResolutionUnit2.class, Byte.class) {
            {
                addValue("NoUnits", NO_UNITS);
                addValue("PixelsPerInch", PIXELS_PER_INCH);
                addValue("PixelsPerCm", PIXELS_PER_CM);
            }
        });
    }
}
