/*
 * Picks the sink placed in front of next that turns samples of the given bit depth into 8-bit
 * values. Depths of 1, 2 and 4 bits are unpacked, and 16 bits are reduced.
 */
package com.belvovio.signature.internal.c.a.a.g.unpack;

import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

public final class UnpackerFactory {
    public static PixelSink create(int bitsPerPixel, boolean doConversion, PixelSink next)
    {
        // Any other depth, 8 included, returns null, so callers must check the result before
        // chaining.
        PixelSink res = null;
        switch (bitsPerPixel) {
            case 1:
                res = new Depth1Unpacker(doConversion, next);
                break;
            case 2:
                res = new Depth2Unpacker(doConversion, next);
                break;
            case 4:
                res = new Depth4Unpacker(doConversion, next);
                break;
            case 16:
                res = new Depth16Converter(doConversion, next);
                break;
            default:
                break;
        }
        return res;
    }

}
