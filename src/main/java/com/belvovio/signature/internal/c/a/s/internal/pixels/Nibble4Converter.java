/*
 * Copies a region of 4-bit-per-pixel data into an indexed image whose rows hold two pixels per
 * byte, and maps indices to colors from ColorPalette2.ANSI_PALETTE. For an even offsetX, bytes are
 * copied row by row straight into the raster's buffer. For an odd offsetX, a PixelWalker reads
 * each pixel through a NibbleStream and sets it as a raster sample.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.NibbleStream;
import com.belvovio.signature.internal.bitstream.PixelWalker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorPalette2;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class Nibble4Converter extends BitmapLocker {
    public Nibble4Converter(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected void copyPixels() {
        byte[] bytes = getRawBytes();
        // An even offsetX starts the region on a byte boundary; an offset of 3 would put the first
        // pixel in the low nibble of a destination byte, so the walker sets pixels one at a time.
        if (offsetX % 2 == 0) {
            unpackNibbles(bytes);
        } else {
            final WritableRaster raster = getRaster();
            ByteStream stream = createStream(bytes);
            new PixelWalker(offsetX, offsetY, width, height, stream).walk(new PixelWalker.PixelVisitor() {
                @Override
                public void visit(int alpha, int green, int x, int y, ByteStream stream) {
                    byte pixel = stream.readByte();
                    raster.setSample(x, y, 0, pixel);
                }
            });
        }
    }

    private void unpackNibbles(byte[] bytes) {
        final byte[] data = ((DataBufferByte) getDataBuffer()).getData();
        // Destination rows take half the image width rounded up, so a 7-pixel-wide image uses 4
        // bytes per row.
        final int fileWidth = (int) Math.ceil(getImage().getWidth() / 2f);
        final int bytesPerScanLine = (int) Math.ceil(width / 2f);
        final boolean residueBits = width % 2 != 0;
        // maximal is true when the region reaches the image's right edge, as with offsetX 4 and
        // width 3 in a 7-pixel image; there the last byte's low nibble is row padding, so the
        // whole byte can be copied.
        final boolean maximal = !(offsetX + width < getImage().getWidth());
        // offsetX / 2 is exact because copyPixels calls this only with an even offsetX.
        int destScanLineStart = offsetX / 2 + offsetY * fileWidth;
        int sourceScanLineStart = 0;
        for (int y = 0; y < height; y++) {
            if (!residueBits || maximal) {
                System.arraycopy(bytes, sourceScanLineStart, data, destScanLineStart, bytesPerScanLine);
            } else {
                System.arraycopy(bytes, sourceScanLineStart, data, destScanLineStart, bytesPerScanLine - 1);
                // For an odd width not at the edge, only the high nibble of the last source byte
                // is copied in, replacing the old high nibble. The low nibble belongs to the next
                // pixel outside the region and is kept.
                data[destScanLineStart + bytesPerScanLine - 1] = (byte) ((data[destScanLineStart + bytesPerScanLine - 1] & 0x0f)
                        | (bytes[sourceScanLineStart + bytesPerScanLine - 1] & 0xf0));
            }
            destScanLineStart += fileWidth;
            // Source rows are bytesPerScanLine bytes plus stride padding, while the destination
            // advances one full image row.
            sourceScanLineStart += stride + bytesPerScanLine;
        }
    }

    @Override
    protected ByteStream createStream(byte[] buffer) {
        // The nibble stream, sized by region width and row padding, feeds the walker route used
        // for odd offsets.
        return new NibbleStream(width, stride, buffer);
    }

    @Override
    protected int toChannelIndex(int channelIndex) {
        // The value is used directly as an index into the palette array, so it must lie within
        // that array's bounds.
        return ColorPalette2.ANSI_PALETTE[channelIndex];
    }
}
