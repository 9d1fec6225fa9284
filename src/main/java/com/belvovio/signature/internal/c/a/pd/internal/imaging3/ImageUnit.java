/*
 * Declares integer codes for measurement units and registers each with EnumBase under a name. The
 * codes 2 to 7 are not powers of two, so each one names a single unit rather than a flag to
 * combine.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ImageUnit {
    public static final int DOCUMENT = 5;
    public static final int GDI_COMPATIBLE = 7;
    public static final int INCH = 4;
    public static final int MILLIMETER = 6;
    public static final int PIXEL = 2;
    public static final int POINT = 3;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(ImageUnit.class, Integer.class) {

            {
                this.addValue("Document", Long.valueOf(5));
                this.addValue("GdiCompatible", Long.valueOf(7));
                this.addValue("Inch", Long.valueOf(4));
                this.addValue("Millimeter", Long.valueOf(6));
                this.addValue("Pixel", Long.valueOf(2));
                this.addValue("Point", Long.valueOf(3));
            }
        });
    }
}
