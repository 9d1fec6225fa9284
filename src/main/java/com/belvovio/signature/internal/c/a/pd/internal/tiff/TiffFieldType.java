/*
 * Lists the TIFF field type codes 1 to 5 that TiffDirectoryEntry.getType accepts, registering each
 * with EnumBase under its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TiffFieldType extends EnumBase {
    public static final int BYTE = 1;
    public static final int ASCII = 2;
    public static final int SHORT = 3;
    public static final int LONG = 4;
    public static final int RATIONAL = 5;

    private TiffFieldType() {
    }

    static {
        EnumBase.register(new EnumBase.Registration(TiffFieldType.class, Integer.class) {
            {
                addValue("BYTE", 1L);
                addValue("ASCII", 2L);
                addValue("SHORT", 3L);
                addValue("LONG", 4L);
                addValue("RATIONAL", 5L);
            }
        });
    }
}
