/*
 * Converts pixels between packed 32-bit ARGB ints and a buffer of eight bytes per pixel, holding
 * four 16-bit samples. PixelConverter.createRaster calls writeIntPixels to encode colors fetched
 * from the image, or calls readBufferPixels to copy samples straight from the image's data buffer
 * when its native format already matches the requested one. Color channels are encoded through the
 * lookup table from JavaImageHelper, keyed by channel and alpha, while alpha gets its own
 * arithmetic split.
 */
package com.belvovio.signature.internal.c.a.b.internal.rasterformats;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;

import java.awt.image.DataBuffer;

@Deprecated
public class Argb32PaletteRaster extends ByteSampleFormat {
    protected Argb32PaletteRaster(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
    }

    @Override
    protected void writeIntPixels(int[] rgb, byte[] bytesData) {
        int n = 0;
        for (int rowIndex = 0; rowIndex < height; rowIndex++) {
            for (int columnIndex = 0; columnIndex < width; columnIndex++) {
                int color = rgb[rowIndex * width + columnIndex];

                int A = (color >> 24) & 0xFF;
                int R = (color >> 16) & 0xFF;
                int G = (color >> 8) & 0xFF;
                int B = (color) & 0xFF;


                // The table index puts the channel in the high byte and alpha in the low byte, so
                // B=200, A=128 reads entry 51328; the 16-bit entry is stored high byte first.
                int value64 = JavaImageHelper.getMap8to64p()[(B << 8) | A];
                bytesData[n++] = (byte) ((value64 >> 8) & 0xFF);
                bytesData[n++] = (byte) (value64 & 0xFF);

                value64 = JavaImageHelper.getMap8to64p()[(G << 8) | A];
                bytesData[n++] = (byte) ((value64 >> 8) & 0xFF);
                bytesData[n++] = (byte) (value64 & 0xFF);

                value64 = JavaImageHelper.getMap8to64p()[(R << 8) | A];
                bytesData[n++] = (byte) ((value64 >> 8) & 0xFF);
                bytesData[n++] = (byte) (value64 & 0xFF);

                // Alpha is scaled by 32 and split by 255, with the remainder stored first and the
                // quotient second: A=255 gives 8160, written as 0 then 32, and A=128 gives 4096,
                // written as 16 then 16.
                int valA = (((A & 0xff) << 5) % 0xff);
                int valB = (((A & 0xff) << 5) / 0xff);
                bytesData[n++] = (byte) (valA & 0xff);
                bytesData[n++] = (byte) (valB & 0xff);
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
                // Each pixel takes four consecutive buffer elements, emitted in the order third,
                // second, first, fourth, each as its low byte then bits 8 to 15, so the first
                // three swap places while the fourth stays last.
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
            // The source cursor skips the row padding and the output cursor skips dataOffset, so
            // both stay aligned at the start of each row.
            dataIndex += lineOffset;
            n += dataOffset;
        }
    }
}
