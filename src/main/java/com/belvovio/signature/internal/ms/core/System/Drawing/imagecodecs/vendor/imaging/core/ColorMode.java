/*
 * Registers six named colour modes with the EnumBase registry, each paired with an integer value,
 * and mirrors those values as int constants; the private constructor means the type is only used
 * through its constants.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ColorMode extends EnumBase {

    static {
        register(new EnumBase.ValueEnumInfo(ColorMode.class, Integer.class) {
            {
                addValue("Grayscale", 0L);
                addValue("BGR", 1L);
                addValue("RGB", 2L);
                addValue("YCbCr", 3L);
                addValue("CMYK", 4L);
                addValue("YCCK", 5L);
            }
        });
    }

    /**
     * Each constant equals the value registered above under the same name.
     */
    public static final int GRAYSCALE = 0;
    public static final int BGR = 1;
    public static final int RGB = 2;
    public static final int YCBCR = 3;
    public static final int CMYK = 4;
    public static final int YCCK = 5;

    private ColorMode() {
    }
}
