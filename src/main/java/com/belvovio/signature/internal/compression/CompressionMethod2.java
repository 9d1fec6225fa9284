package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/** 
 Specifies the compression method in the ZLIB header.
 
*/
final class CompressionMethod2 extends EnumBase
{
    static
    {
        // Registers display names for the values 8 and 15; keep them in step with the constants
        // below.
        register(new ValueEnumInfo(CompressionMethod2.class, Integer.class)
        {
            {
                addValue("Deflate", 8L);
                addValue("Reserved", 15L);
            }
        });
    }

    /** 
     The DEFLATE algorithm is used.
    */
    public final static int DEFLATE = 8;
    /** 
     The compression method identifier is reserved.
    */
    public final static int RESERVED = 15;

    private CompressionMethod2()
    {
        
    }
}
