/*
 * Names the zlib header method codes 8, deflate, and 15, reserved, which ScanUtils switches on.
 * The static block registers both with EnumBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class ZlibCompressionMethod extends EnumBase {
    //region Fields

    public static final int DEFLATE = 8;

    public static final int RESERVED = 0xF;

    //endregion

    static
    {
        register(new ValueEnumInfo(ZlibCompressionMethod.class, Integer.class)
        {
            {
                addValue("Deflate", DEFLATE);
                addValue("Reserved", RESERVED);
            }
        });
    }

    private ZlibCompressionMethod()
    {
        super();
    }
}
