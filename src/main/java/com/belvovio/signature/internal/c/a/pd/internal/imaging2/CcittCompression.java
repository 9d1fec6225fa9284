/*
 * Defines CCITT compression codes as integer constants and registers each one under a display name
 * with EnumBase when the class initialises. FAX3 and TIFF4 share the value 3, and FAX4 and TIFF6
 * share 4, so each pair names one value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CcittCompression extends EnumBase
{
    public static final int RLE = 2;
    public static final int FAX3 = 3;
    public static final int TIFF4 = 3;
    public static final int FAX4 = 4;
    public static final int TIFF6 = 4;
    public static final int RLE_W = 32771;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private CcittCompression()
    {
    }

    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(CcittCompression.class, Integer.class)
        {
            {
                add("CcittRle", CcittCompression.RLE);
                add("CcittFax3", CcittCompression.FAX3);
                add("CcittTiff4", CcittCompression.TIFF4);
                add("CcittFax4", CcittCompression.FAX4);
                add("CcittTiff6", CcittCompression.TIFF6);
                add("CcittRleW", CcittCompression.RLE_W);
            }
        });
    }
}
