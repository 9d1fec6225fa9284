/*
 * Defines the CCITT compression codes as int constants and registers the same names and numbers
 * with EnumBase. TIFF4 and FAX3 share 3, and TIFF6 and FAX4 share 4, so codes 3 and 4 are each
 * registered under two names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CcittCompression extends EnumBase {
    public static final int RLE = 2;
    public static final int FAX3 = 3;
    public static final int TIFF4 = FAX3;
    public static final int FAX4 = 4;
    public static final int TIFF6 = FAX4;
    public static final int RLE_W = 32771;

    private CcittCompression() {
    }

    static {
        register(new EnumDefinition(CcittCompression.class, Integer.class) {{
            addValue("CcittRle", 2L);
            addValue("CcittFax3", 3L);
            addValue("CcittTiff4", 3L);
            addValue("CcittFax4", 4L);
            addValue("CcittTiff6", 4L);
            addValue("CcittRleW", 32771L);
        }});
    }
}
