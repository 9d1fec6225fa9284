/*
 * Copies a region of 1-bit-per-pixel data into a two-color indexed image. When the region's left
 * edge falls on a byte boundary, whole bytes are copied row by row into the raster's byte buffer.
 * Otherwise a PixelWalker reads pixels one at a time through a BitStream and sets each as a raster
 * sample. toChannelIndex maps index 0 to opaque black and any other index to opaque white.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.BitStream;
import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.PixelWalker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class Bilevel1Converter extends BitmapLocker {
    /**
     * Packed ARGB values for opaque black and opaque white, computed once when the class loads.
     */
    private final static int BLACK_ARGB = ColorValue.fromArgb(0xff, 0, 0, 0).toArgb();
    private final static int WHITE_ARGB = ColorValue.fromArgb(0xff, 0xff, 0xff, 0xff).toArgb();


    public Bilevel1Converter(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected void copyPixels() {
        byte[] bytes = getRawBytes();
        // With offsetX a multiple of 8, source bytes line up with destination bytes and bulk
        // copies work; an offsetX of 5 would split each source byte across two destination bytes,
        // so the per-pixel walker is used instead.
        if (offsetX % Byte.SIZE == 0) {
            unpackBits(bytes);
        } else {
            final WritableRaster raster = getRaster();
            ByteStream stream = createStream(bytes);
            new PixelWalker(offsetX, offsetY, width, height, stream).walk(new PixelWalker.PixelVisitor() {
                @Override
                public void visit(int alpha, int green, int x, int y, ByteStream stream) {
                    // Each readByte on the bit stream is taken as one pixel's value and stored in
                    // band 0 of the raster at (x, y).
                    byte pixel = stream.readByte();
                    raster.setSample(x, y, 0, pixel);
                }
            });
        }
    }

    private void unpackBits(byte[] bytes) {
        // Importing directly to raster which is indexed image and has 2 colors
        byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        // Rows are measured in whole bytes, rounding up: a 13-pixel-wide image uses 2 bytes per
        // destination row, and the same rounding on width gives the source bytes per region row.
        int fileWidth = (int) Math.ceil(getImage().getWidth() / 8f);
        int bytesPerScanLine = (int) Math.ceil(width / 8f);
        int residueBits = width % 8;
        // offsetX / 8 is exact here because copyPixels calls this only when offsetX is a multiple
        // of 8.
        int destScanLineStart = offsetX / 8 + offsetY * fileWidth;
        int sourceScanLineStart = 0;
        for (int y = 0; y < height; y++) {
            if (residueBits == 0) {
                System.arraycopy(bytes, sourceScanLineStart, data, destScanLineStart, bytesPerScanLine);
            } else {
                // For a width that is not a multiple of 8, only the leading residueBits bits of
                // the last byte are copied; width 10 uses mask 0xC0. The other bits keep their
                // pixels.
                System.arraycopy(bytes, sourceScanLineStart, data, destScanLineStart, bytesPerScanLine - 1);
                data[destScanLineStart + bytesPerScanLine - 1] =
                        (byte) ((bytes[sourceScanLineStart + bytesPerScanLine - 1] & (0xff << (8 - residueBits) & 0xff))
                        | (data[destScanLineStart + bytesPerScanLine - 1] & (0xff >> residueBits)));
            }
            destScanLineStart += fileWidth;
            // Source rows hold bytesPerScanLine bytes followed by stride padding bytes, while the
            // destination advances one full image row.
            sourceScanLineStart += stride + bytesPerScanLine;
        }
    }

    @Override
    protected ByteStream createStream(byte[] buffer) {
        // The bit stream, sized by region width and row padding, feeds the walker route used for
        // unaligned regions.
        return new BitStream(width, stride, buffer);
    }

    @Override
    protected int toChannelIndex(int channelIndex) {
        // Any index other than 0, not just 1, maps to white.
        return channelIndex == 0 ? BLACK_ARGB : WHITE_ARGB;
    }
}
