/*
 * Converts pixels between packed 32-bit ARGB ints and eight bytes per pixel. Encoding writes blue,
 * green and red through toTwoBytes, then a derived alpha pair; decoding copies four buffer
 * elements per pixel with the first three reversed. PixelConverter.createRaster decides which
 * direction runs, depending on whether the image's native format matches the requested one.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.DataBuffer;

@Deprecated
public class Argb32Raster extends ByteSampleFormat {
    protected Argb32Raster(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
    }

    @Override

    protected void writeIntPixels(int[] rgb, byte[] bytesData) {
        int n = 0;
        for (int rowIndex = 0; rowIndex < height; rowIndex++) {
            for (int columnIndex = 0; columnIndex < width; columnIndex++) {
                // rgb is read row-major with a scan width of width, matching how createRaster
                // fetches it from the image.
                int color = rgb[rowIndex * width + columnIndex];

                int A = (color >> 24) & 0xFF;
                int R = (color >> 16) & 0xFF;
                int G = (color >> 8) & 0xFF;
                int B = (color) & 0xFF;

                // Channels go out in B, G, R order, the reverse of their bit order in the int, and
                // unlike the palette variant no alpha-keyed table is applied to them.
                for (byte item : toTwoBytes((byte) B)) {
                    bytesData[n++] = item;
                }

                for (byte item : toTwoBytes((byte) G)) {
                    bytesData[n++] = item;
                }

                for (byte item : toTwoBytes((byte) R)) {
                    bytesData[n++] = item;
                }

                // This is the same alpha split as the palette variant: A is shifted left by 5 and
                // divided by 255, with the remainder byte first, so A=64 gives 2048, stored as 8
                // then 8.
                int valA = (((A & 0xff) << 5) % 0xff);
                int valB = (((A & 0xff) << 5) / 0xff);
                bytesData[n++] = (byte) (valA & 0xff);
                bytesData[n++] = (byte) (valB & 0xff);
            }
            n += dataOffset;
        }
    }

    @Override
    protected void readBufferPixels(byte[] bytesData) {
        DataBuffer raster = getDataBuffer3();
        int dataIndex = getPixelOffset();
        int lineOffset = getRowPadding();

        int n = 0;
        for (int rowIndex = 0; rowIndex < height; rowIndex++) {
            for (int columnIndex = 0; columnIndex < width; columnIndex++) {
                // Elements are read in buffer order and emitted as C, B, A, D, each low byte
                // first, so the fourth sample in the buffer stays last.
                int elemA = raster.getElem(dataIndex++);
                int elemB = raster.getElem(dataIndex++);
                int elemC = raster.getElem(dataIndex++);
                int elemD = raster.getElem(dataIndex++);

                bytesData[n++] = (byte) (elemC & 0xFF);
                bytesData[n++] = (byte) ((elemC & 0xFF00) >> 8);
                bytesData[n++] = (byte) (elemB & 0xFF);
                bytesData[n++] = (byte) ((elemB & 0xFF00) >> 8);
                bytesData[n++] = (byte) (elemA & 0xFF);
                bytesData[n++] = (byte) ((elemA & 0xFF00) >> 8);
                bytesData[n++] = (byte) (elemD & 0xFF);
                bytesData[n++] = (byte) ((elemD & 0xFF00) >> 8);
            }
            // Row padding in the source and dataOffset in the output are skipped separately, so
            // each row starts aligned on both sides.
            dataIndex += lineOffset;
            n += dataOffset;
        }
    }
}
