/*
 * Runs a per-block callback over every block of the rectangle, row by row and left to right within
 * each row, with one cursor over rawData shared by all blocks. compress plugs in the block encoder
 * and decompress plugs in the block decoder, so both walk the blocks in the same order and each
 * block's 8 bytes sit where the other side expects them.
 */
package com.belvovio.signature.internal.dxt.block;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.dxt.bitstream.BinaryWriter;

public final class DxtImageCodec {
    private DxtImageCodec() {
    }

    public static void compress(int[] pixels,
                                byte[] rawData,
                                Rectangle rectangle) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        if (rawData == null) {
            throw new ArgumentNullException("rawData");
        }

        forEachBlock(pixels, rawData, rectangle, Dxt1BlockEncoder::encodeBlock);
    }

    public static void decompress(int[] pixels,
                                  byte[] rawData,
                                  Rectangle rectangle) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        if (rawData == null) {
            throw new ArgumentNullException("rawData");
        }

        forEachBlock(pixels, rawData, rectangle, Dxt1BlockDecoder::decodeBlock);
    }

    private static void forEachBlock(int[] pixels,
                                     byte[] rawData,
                                     Rectangle rectangle,
                                     BlockCallback callback) {
        int blocksWide = BlockLayout.blocksFor(rectangle.getWidth());
        int blocksHigh = BlockLayout.blocksFor(rectangle.getHeight());
        // The writer is created once per pass, not once per block, so its position carries over
        // from one block to the next; rawData needs blocksWide * blocksHigh * 8 bytes.
        BinaryWriter writer = new BinaryWriter(rawData);

        for (int blockRow = 0; blockRow < blocksHigh; ++blockRow) {
            for (int blockColumn = 0; blockColumn < blocksWide; ++blockColumn) {
                callback.processBlock(writer, blockColumn, blockRow, rectangle, pixels);
            }
        }
    }

    /**
     * Its shape matches encodeBlock and decodeBlock, so a method reference to either one can serve
     * as the callback.
     */
    private interface BlockCallback {
        void processBlock(BinaryWriter compressedData,
                          int blockColumn,
                          int blockRow,
                          Rectangle rectangle,
                          int[] pixels);
    }
}
