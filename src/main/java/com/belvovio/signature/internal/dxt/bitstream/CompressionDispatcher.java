/*
 * Routes compress and decompress requests by compression code. After null checks on both buffers,
 * the one supported code is handed to DxtImageCodec, and every other code raises
 * NotSupportedException with the code named through BitmapCompression. getCompressedSize gives the
 * size of raw buffer that the codec's block loop consumes.
 */
package com.belvovio.signature.internal.dxt.bitstream;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapCompression;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.block.BlockLayout;
import com.belvovio.signature.internal.dxt.block.DxtImageCodec;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public final class CompressionDispatcher {
    private CompressionDispatcher() {
    }

    // 827611204 is the FourCC code "DXT1"
    public static boolean isDxt1(long compression) {
        return compression == 827611204L;
    }

    /**
     * Eight bytes per block match the two 16-bit endpoints and the one 32-bit index word that each
     * block writes; if blocksFor gives 2 across and 3 down, the buffer needs 2 * 3 * 8 = 48 bytes.
     */
    public static int getCompressedSize(int width, int height) {
        return BlockLayout.blocksFor(width) * BlockLayout.blocksFor(height) * 8;
    }

    public static void compress(long compression,
                                int[] pixels,
                                byte[] rawData,
                                Rectangle rectangle) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        if (rawData == null) {
            throw new ArgumentNullException("rawData");
        }

        // This is the same constant that isDxt1 tests; any other value, including other
        // BitmapCompression codes, ends in the exception below.
        if (compression == 827611204L) {
            DxtImageCodec.compress(pixels, rawData, rectangle);
        } else {
            throw new NotSupportedException(
                    StringFormatter.format("Compression {0} is not supported",
                            new Object[]{EnumExtensions.toString(BitmapCompression.class, compression)}));
        }
    }

    public static void decompress(long compression,
                                  int[] pixels,
                                  byte[] rawData,
                                  Rectangle rectangle) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        if (rawData == null) {
            throw new ArgumentNullException("rawData");
        }

        if (compression == 827611204L) {
            // rectangle must be non-null here, since Clone() is called on it before the codec sees
            // it.
            DxtImageCodec.decompress(pixels, rawData, rectangle.Clone());
        } else {
            throw new NotSupportedException(
                    StringFormatter.format("Compression {0} is not supported",
                            new Object[]{EnumExtensions.toString(BitmapCompression.class, compression)}));
        }
    }
}
