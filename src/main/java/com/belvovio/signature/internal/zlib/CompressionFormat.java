/*
 * Package-private set of int codes for the zlib, raw deflate and gzip formats, registered by name
 * with Decoder when the class initializes; ZlibStream passes the ZLIB code to its base stream.
 */
package com.belvovio.signature.internal.zlib;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.Decoder;

final class CompressionFormat extends Decoder
{
    
    private CompressionFormat() {}
    static
    {
        Decoder.register(new Decoder.ValueEnumInfo(CompressionFormat.class, Integer.class)
        {
            {
                addValue("ZLIB", CompressionFormat.ZLIB);
                addValue("DEFLATE", CompressionFormat.Deflate);
                addValue("GZIP", CompressionFormat.GZip);
            }
        });
    }
    
    public static final int ZLIB = 1950;
    public static final int Deflate = 1951;
    public static final int GZip = 1952;
}
