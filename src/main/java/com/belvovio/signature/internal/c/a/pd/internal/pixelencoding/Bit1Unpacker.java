/*
 * Unpacks one-bit-per-pixel rows into the target image. When the region starts on a byte boundary,
 * whole bytes are copied and the last byte of each row is masked. Otherwise each bit is read
 * through a BitCursor and written as a raster sample. On the conversion path each bit value maps
 * to opaque black or white.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.BitCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.TileWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Unpacks black/white 1bpp images.
 */
public class Bit1Unpacker extends AbstractRasterUnpacker {
    /**
     * Packed ARGB values computed once and returned by mapColor.
     */
    private static final int blackColor = Color3.fromArgb(255, 0, 0, 0).toArgb();
    private static final int whiteColor = Color3.fromArgb(255, 255, 255, 255).toArgb();

    public Bit1Unpacker(Bitmap2 pixels, RasterFormat format,
                                BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected void unpack() {
        byte[] sourceData = getSourceData();
        // Only a start on a byte boundary lets source bytes line up with target bytes; any other
        // start needs the bits placed one at a time.
        if (offsetX % 8 == 0) {
            unpackPacked(sourceData);
        } else {
            WritableRaster raster = getRaster4();
            ByteRowSource source = wrapBytes(sourceData);
            new TileWalker(offsetX, offsetY, width, height, source).walk(
                    new TileWalker.Visitor() {
                        @Override
                        public void visit(int tileX, int tileY, int x, int y, ByteRowSource source) {
                            byte sample = source.readByte();
                            // The sample is the bit value read by the BitCursor that wrapBytes
                            // installs, and it is written to band 0.
                            raster.setSample(x, y, 0, (int) sample);
                        }
                    });
        }
    }

    private void unpackPacked(byte[] sourceData) {
        byte[] data = ((DataBufferByte) getDataBuffer4()).getData();
        // Example: a 13-pixel-wide image takes ceil(13 / 8) = 2 bytes per row.
        int targetStride = (int) Math.ceil(getImage().getWidth() / 8.0F);
        int byteWidth = (int) Math.ceil(width / 8.0F);
        int bitWaste = width % 8;
        // Example: offset (16, 3) with a stride of 4 starts at byte 2 + 12 = 14.
        int dstPos = offsetX / 8 + offsetY * targetStride;
        int sourceOffset = 0;
        for (int y = 0; y < height; y++) {
            if (bitWaste == 0) {
                System.arraycopy(sourceData, sourceOffset, data, dstPos, byteWidth);
            } else {
                System.arraycopy(sourceData, sourceOffset, data, dstPos, byteWidth - 1);
                // keep only the bits of the last byte that belong to the row
                data[dstPos + byteWidth - 1] = (byte)
                        ((sourceData[sourceOffset + byteWidth - 1]) & (0xFF << 8 - bitWaste));
            }

            dstPos += targetStride;
            sourceOffset += rowPadding + byteWidth;
        }
    }

    @Override
    protected ByteRowSource wrapBytes(byte[] sourceData) {
        // Installs a bit-level reader built from the region width and rowPadding, so readPixel and
        // the tile visitor get one bit per call.
        return new BitCursor(width, rowPadding, sourceData);
    }

    @Override
    protected int mapColor(int value) {
        // Example: 0 gives opaque black, while 1 or any other nonzero value gives opaque white.
        return value == 0 ? blackColor : whiteColor;
    }
}
