/*
 * Converts a whole image between an ARGB pixel array and a byte array of DXT1 blocks. compress and
 * decompress check their arrays, then hand forEachBlock a processor that runs BlockCompressor or
 * BlockDecompressor on each block. forEachBlock walks the 4x4 block grid row by row, left to
 * right, over one ByteStream wrapping rawData. Each block's data therefore directly follows the
 * previous block's, and both directions must use the same traversal.
 */
package com.belvovio.signature.internal.dxt1;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.cad.delegates.BaseFilter;
import com.belvovio.signature.internal.vendor.imaging.api.impl.compression.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.cad.runtime.exceptions.ArgumentNullException2;

/**
 * Encodes and decodes DXT1 block data for BMP images.
 *
 */
public final class Dxt1Codec {
    /**
     * rawData receives the blocks in grid order; a 10 by 6 image produces 3 x 2 = 6 blocks.
     */
    public static void compress(int[] pixels, byte[] rawData, Rectangle2 size) {
        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        }

        if (rawData == null) {
            throw new ArgumentNullException2("rawData");
        }

        forEachBlock(pixels, rawData, size.copy(), new BlockProcessor() {
            @Override
            public void processBlock(ByteStream compressedData, int blockX, int blockY, Rectangle2 size,
                                     int[] pixels) {
                BlockCompressor.compress(compressedData, blockX, blockY, size, pixels);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.Imaging.FileFormats.Bmp.DxtCompression.Dxt1.BlockCompressor.Compress(Aspose.Imaging.FileFormats.Bmp.DxtCompression.CompressedData,int,int,Aspose.CAD.Rectangle,System.Int32[])";
            }
        });
    }

    public static void decompress(int[] pixels, byte[] rawData, Rectangle2 size) {
        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        }

        if (rawData == null) {
            throw new ArgumentNullException2("rawData");
        }

        forEachBlock(pixels, rawData, size.copy(), new BlockProcessor() {
            @Override
            public void processBlock(ByteStream compressedData, int blockX, int blockY, Rectangle2 size,
                                     int[] pixels) {
                BlockDecompressor.decompress(compressedData, blockX, blockY, size, pixels);
            }

            @Override
            public String getDelegateId() {
                return "Aspose.Imaging.FileFormats.Bmp.DxtCompression.Dxt1.BlockDecompressor.Decompress(Aspose.Imaging.FileFormats.Bmp.DxtCompression.CompressedData,int,int,Aspose.CAD.Rectangle,System.Int32[])";
            }
        });
    }

    /**
     * blockCount rounds each dimension up, so partial edge blocks are included. For a 10 by 6
     * image the loops visit the blocks in the order (0,0), (1,0), (2,0), (0,1), (1,1), (2,1).
     */
    private static void forEachBlock(int[] pixels, byte[] rawData, Rectangle2 size, BlockProcessor processor) {
        int blocksXcount = BlockGeometry.blockCount(size.getWidth());
        int blocksYcount = BlockGeometry.blockCount(size.getHeight());
        // All blocks share one stream, so the position left after one block is where the next one
        // begins.
        ByteStream stream = new ByteStream(rawData);

        for (int blockY = 0; blockY < blocksYcount; blockY++) {
            for (int blockX = 0; blockX < blocksXcount; blockX++) {
                processor.processBlock(stream, blockX, blockY, size.copy(), pixels);
            }
        }
    }

    /**
     * Extends BaseFilter, so each block action also supplies a fixed delegate identifier through
     * getDelegateId.
     */
    private abstract static class BlockProcessor extends BaseFilter {
        public abstract void processBlock(ByteStream compressedData, int blockX, int blockY, Rectangle2 size,
                                          int[] pixels);
    }
}
