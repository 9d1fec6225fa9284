/*
 * Decodes packed 4-bit pixels, two per byte, into the image's byte buffer. When the start column
 * in imageWidth is even, decodeRow bulk-copies bytes. Otherwise it walks the pixels one at a time
 * with a NibbleCursor and RowIterator. mapSample serves RowDecoder's generic path through the
 * 4-bit palette.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.common.lib.core.system.imaging.Brush2;
import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.NibbleCursor;
import com.belvovio.signature.internal.pixels.cursor.RowIterator;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class InterlacedRowDecoder extends RowDecoder {

    public InterlacedRowDecoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected void decodeRow() {
        byte[] buffer = readPixelBytes();
        // An even start column begins on a byte boundary, so whole bytes can be copied; an odd one
        // would split bytes between pixels.
        if (imageWidth % 2 == 0) {
            copyInterlaced(buffer);
        }
        else {
            final WritableRaster raster = getRaster2();
            new RowIterator(imageWidth, imageHeight, this.scanStride,
                    this.regionHeight, createCursor(buffer)).forEachPixel(new RowIterator.PixelVisitor() {
                @Override
                public void visit(int unused, int unused2, int x, int y, ByteCursor cursor) {
                    byte data = cursor.readByte();
                    raster.setSample(x, y, 0, data);
                }
            });
        }
    }

    private void copyInterlaced(byte[] buffer){
        byte[] destination = ((DataBufferByte)getDataBuffer2()).getData();
        // Destination bytes per row, two pixels to a byte: width 7 gives 4.
        int width = (int) Math.ceil(getImage().getWidth() / 2f);
        int stride = (int) Math.ceil(scanStride / 2f);
        boolean special = scanStride % 2 != 0;
        // True when the region reaches the image's right edge.
        boolean onTheRight = (imageWidth + scanStride) >= getImage().getWidth();
        // Start byte: half the start column plus the start row times the bytes per row.
        int i = (imageWidth / 2) + imageHeight * width;
        for (int j = 0, sourceOffset = 0; j < regionHeight; j++) {
            // two pixels per byte: an odd-width region ending before the right edge merges only the high nibble of its last byte
            if (special && !onTheRight) {
                // With scanStride 5 (stride 3) and a region ending before the edge, two bytes are
                // copied whole and the third is merged.
                System.arraycopy(buffer, sourceOffset, destination, i, stride - 1);
                destination[i + stride - 1] = (byte) ((destination[i + stride - 1] & 0x0F) | (buffer[sourceOffset + stride - 1] & 0xF0));
            }
            else {
                System.arraycopy(buffer, sourceOffset, destination, i, stride);
            }
            i += width;
            // Source rows lie rowBytes plus stride bytes apart.
            sourceOffset += (rowBytes + stride);
        }
    }

    @Override
    protected ByteCursor createCursor(byte[] buffer){
        return new NibbleCursor(scanStride, rowBytes, buffer);
    }

    @Override
    protected int mapSample(int src) {
        return Brush2.PALETTE_4BPP[src];
    }
}
