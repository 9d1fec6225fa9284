package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * The ResolutionUnit Field
 * <p>
 * ResolutionUnit is the unit of measurement for XResolution and YResolution.
 */
public final class ResolutionUnit2 extends Decoder {
    /**
     * No absolute unit of measurement.
     */
    public static final int NONE = 1;
    /**
     * Inch.
     */
    public static final int INCH = 2;
    /**
     * Centimeter.
     */
    public static final int CENTIMETER = 3;

    static {
        // Values start at 1, not 0. Keep each registered name paired with the constant of the same
        // number above.
        register(new ValueEnumInfo(ResolutionUnit2.class, Integer.class) {{
            addValue("None", 1);
            addValue("Inch", 2);
            addValue("Centimeter", 3);
        }});
    }

    private ResolutionUnit2() {
    }
}
