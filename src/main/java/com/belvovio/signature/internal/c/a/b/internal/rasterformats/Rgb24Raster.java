/*
 * Converts pixels between packed RGB ints and a buffer that holds three encoded samples per pixel
 * with no alpha. writeIntPixels drops the alpha byte of each int and encodes blue, green and red
 * through toTwoBytes, while readBufferPixels copies three buffer elements per pixel in their own
 * order. PixelConverter.createRaster picks between them by comparing the native and requested
 * formats.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.DataBuffer;

@Deprecated
public class Rgb24Raster extends ByteSampleFormat {
    public Rgb24Raster(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
    }

    @Override
    protected void writeIntPixels(int[] rgb, byte[] bytesData) {
        int n = 0;
        for (int rowIndex = 0; rowIndex < height; rowIndex++) {
            for (int columnIndex = 0; columnIndex < width; columnIndex++) {
                int color = rgb[rowIndex * width + columnIndex];

                // Bits 24 to 31 are ignored, so two ints that differ only in alpha encode
                // identically.
                int R = (color >> 16) & 0xFF;
                int G = (color >> 8) & 0xFF;
                int B = (color) & 0xFF;

                // Output order is B, G, R, the reverse of the channels' bit order in the int.
                for (byte item : toTwoBytes((byte) B)) {
                    bytesData[n++] = item;
                }

                for (byte item : toTwoBytes((byte) G)) {
                    bytesData[n++] = item;
                }

                for (byte item : toTwoBytes((byte) R)) {
                    bytesData[n++] = item;
                }

            }
            // After each row, dataOffset output bytes are skipped and left as they were.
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
                int elemA = raster.getElem(dataIndex++);
                int elemB = raster.getElem(dataIndex++);
                int elemC = raster.getElem(dataIndex++);

                // Unlike the 32-bit readers, elements keep their buffer order; each is split into
                // its low byte and then bits 8 to 15, so an element value of 0x1234 is written as
                // 0x34, 0x12.
                bytesData[n++] = (byte) (elemA & 0xFF);
                bytesData[n++] = (byte) ((elemA & 0xFF00) >> 8);
                bytesData[n++] = (byte) (elemB & 0xFF);
                bytesData[n++] = (byte) ((elemB & 0xFF00) >> 8);
                bytesData[n++] = (byte) (elemC & 0xFF);
                bytesData[n++] = (byte) ((elemC & 0xFF00) >> 8);
            }
            // The source cursor jumps over the row padding while the output cursor jumps
            // dataOffset, keeping rows aligned on both sides.
            dataIndex += lineOffset;
            n += dataOffset;
        }
    }
}
