/*
 * Defines six integer color-model constants, numbered 0 to 5, and registers each one's display
 * name and value with EnumBase in a static block, so the registration runs once when the class is
 * initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ColorModel2 extends EnumBase {
    public final static int GRAYSCALE = 0;
    public final static int BGR = 1;
    public final static int RGB = 2;
    public final static int YCBCR = 3;
    public final static int CMYK = 4;
    public final static int YCCK = 5;
    static {
        // Each registered long value must equal the matching int field above, or name lookups and
        // the constants would disagree.
        EnumBase.register(new EnumBase.EnumDefinition(ColorModel2.class, Integer.class) {
            {
                addConstant("Grayscale", 0L);
                addConstant("BGR", 1L);
                addConstant("RGB", 2L);
                addConstant("YCbCr", 3L);
                addConstant("CMYK", 4L);
                addConstant("YCCK", 5L);
            }
        });
    }

    private ColorModel2() {
    }
}
