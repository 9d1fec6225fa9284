/*
 * Both methods end each pixel with the same steps. RGB becomes c, m and yellow as 1 − value/255,
 * their minimum (capped at 1) is removed and re-applied, and four clamped bytes f1 to f4 are
 * written. convertLine gets RGB from the JPEG YCbCr formula in floating point; convertPlanarLine
 * gets it from the inherited lookup tables and the PreviewContext range-limit table.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Turns interleaved 3-byte Y, Cb, Cr samples into 4 output bytes per pixel. It goes through CMY
 * plus a black share and back. Source rows are srcLineSize apart and destination rows
 * dstPixelSize apart.
 */
public class YcckToBgrConverter extends YCbCrTableBase2 {

    @Override
    protected void convertLine(byte[] src, int srcStartIndex, int srcHeight, int availableHeight, int availableWidth, byte[] dst, int dstPositionIndex, int dstPixelSize) {
        // The base passes the pixels per row in availableHeight and the row count in availableWidth.
        for (int p = 0, n = availableHeight * availableWidth; p < n; p++) {
            // Row and column come from p: with availableHeight = 10 and p = 23 the pixel is row 2,
            // column 3, read at srcStartIndex + 2 × srcLineSize + 9 and written at
            // dstPositionIndex + 2 × dstPixelSize + 12.
            int i = srcStartIndex + p / availableHeight * this.srcLineSize + p % availableHeight * 3;
            int imageByteSize = dstPositionIndex + p / availableHeight * dstPixelSize + p % availableHeight * 4;
            short y = (short) (src[i] & 0xFF);
            short cb = (short) (src[i + 1] & 0xFF);
            short cr = (short) (src[i + 2] & 0xFF);

            // Cb and Cr are centred on 128; results may fall outside 0..255 and are only clamped
            // after the CMY steps.
            float r = (float) (y + 1.402 * (cr - 128));
            float g = (float) (y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128));
            float b = (float) (y + 1.772 * (cb - 128));
            float c = 1 - (r / 255f);
            float m = 1 - (g / 255f);
            float yellow = 1 - (b / 255f);


            float min = MathUtils.min(MathUtils.min(MathUtils.min(1F, c), m), yellow);

            float aTemp;
            float bTemp;
            float cTemp;

            // Near black, where min is within 0.001 of 1, the division by 1 − min is skipped; all
            // four outputs are then 255 × (1 − min), below 0.26.
            if (MathUtils.abs(min - 1F) < 0.001) {
                aTemp = 0;
                bTemp = 0;
                cTemp = 0;
            } else {
                aTemp = (c - min) / (1 - min);
                bTemp = (m - min) / (1 - min);
                cTemp = (yellow - min) / (1 - min);
            }

            // Otherwise (1 − aTemp) × (1 − min) equals 1 − c, so f1 comes back to r, f2 to g and
            // f3 to b, and f4 is the largest of r, g and b. For example, Y = Cb = Cr = 128 gives r
            // = g = b = 128, min ≈ 0.498 and all four outputs 128.
            float f1 = 255f * (1 - aTemp) * (1 - min);
            float f2 = 255f * (1 - bTemp) * (1 - min);
            float f3 = 255f * (1 - cTemp) * (1 - min);
            float f4 = 255f * (1 - min);

            f1 = MathUtils.max(0F, MathUtils.min(255f, f1));
            f2 = MathUtils.max(0F, MathUtils.min(255f, f2));
            f3 = MathUtils.max(0F, MathUtils.min(255f, f3));
            f4 = MathUtils.max(0F, MathUtils.min(255f, f4));


            dst[imageByteSize++] = TypeHelper.castToByte(f1);
            dst[imageByteSize++] = TypeHelper.castToByte(f2);
            dst[imageByteSize++] = TypeHelper.castToByte(f3);
            dst[imageByteSize++] = TypeHelper.castToByte(f4);
        }
    }

    @Override
    protected void convertPlanarLine(Rectangle rect, byte[][] src, int y, int x, int srcStride, int srcSize, byte[] dst, int dstStride, int dstSize, int dstPixelSize) {
        // Output is packed from dst index 0, four bytes per pixel, with no gap between rows.
        int pixelIndex = 0;
        // dstPixelSize serves as the plane row stride here. index starts at y plus the rectangle's
        // left and top offsets, steps one per pixel, and at each row end jumps by dstPixelSize
        // minus the rectangle width to reach the next row's left edge.
        int offset = dstPixelSize - rect.getWidth();
        int width = rect.getLeft();
        int index = y + width + rect.getTop() * dstPixelSize;
        int shift = PreviewContext.getRangeLimitOffset();
        byte[] clamp = PreviewContext.getRangeLimitTable();
        byte[] yPlane = src[0];
        byte[] cbPlane = src[1];
        byte[] crPlane = src[2];
        int height = rect.getHeight();
        int boundsRight = rect.getRight();
        for (int i = 0; i < height; i++) {
            for (int j = width; j < boundsRight; j++) {
                int yPix = yPlane[index];
                int cbPix = cbPlane[index];
                int crPix = crPlane[index];

                int rPix1 = (yPix & 0xFF) + shift;

                // table-driven YCbCr to RGB with range limiting
                int r = clamp[rPix1 + crToRedTable[crPix & 0xFF]];
                int g = clamp[rPix1 + ((cbToGreenTable[cbPix & 0xFF] + crToGreenTable[crPix & 0xFF]) >> 16)];
                int b = clamp[rPix1 + cbToBlueTable[cbPix & 0xFF]];

                float c = 1 - ((r & 0xFF) / 255f);
                float m = 1 - ((g & 0xFF) / 255f);
                float yellow = 1 - ((b & 0xFF) / 255f);


                float min = MathUtils.min(MathUtils.min(MathUtils.min(1F, c), m), yellow);

                float aTemp;
                float bTemp;
                float cTemp;

                if (MathUtils.abs(min - 1F) < 0.001) {
                    aTemp = 0;
                    bTemp = 0;
                    cTemp = 0;
                } else {
                    aTemp = (c - min) / (1 - min);
                    bTemp = (m - min) / (1 - min);
                    cTemp = (yellow - min) / (1 - min);
                }

                float f1 = 255f * (1 - aTemp) * (1 - min);
                float f2 = 255f * (1 - bTemp) * (1 - min);
                float f3 = 255f * (1 - cTemp) * (1 - min);
                float f4 = 255f * (1 - min);

                f1 = MathUtils.max(0F, MathUtils.min(255f, f1));
                f2 = MathUtils.max(0F, MathUtils.min(255f, f2));
                f3 = MathUtils.max(0F, MathUtils.min(255f, f3));
                f4 = MathUtils.max(0F, MathUtils.min(255f, f4));


                dst[pixelIndex++] = TypeHelper.castToByte(f1);
                dst[pixelIndex++] = TypeHelper.castToByte(f2);
                dst[pixelIndex++] = TypeHelper.castToByte(f3);
                dst[pixelIndex++] = TypeHelper.castToByte(f4);

                index++;
            }
            index += offset;
        }
    }

}
