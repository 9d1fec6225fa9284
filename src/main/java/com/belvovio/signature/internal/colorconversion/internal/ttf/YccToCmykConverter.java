/*
 * Converts Y, Cb, Cr pixels to four output bytes per pixel through a CMYK split. The color is
 * turned into RGB and inverted into ink amounts, and the common black k is taken out; each byte is
 * then 255 * (1 - ink) * (1 - k). convertRows reads interleaved 3-byte pixels and computes RGB in
 * floats with fixed formulas. convertIndexedRows reads three separate planes and gets RGB from
 * YCbCrConverter's tables and the converter's palette. Both treat a k near 1 as pure black.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.Rect2;

public class YccToCmykConverter extends YCbCrConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        // Reads src from index 0 to its end in 3-byte steps, and writes dest from index 0 in
        // 4-byte steps.
        int destPos = 0;
        int srcPos = 0;
        while (srcPos < src.length) {
            short yVal = (short) (src[srcPos] & 255);
            short cbVal = (short) (src[srcPos + 1] & 255);
            short crVal = (short) (src[srcPos + 2] & 255);
            // The 128 offsets center Cb and Cr, so Y 128, Cb 128, Cr 128 gives r = g = b = 128.
            float r = (float) ((double) yVal + (1.402d * ((double) (crVal - 128))));
            float g = (float) ((((double) yVal) - (0.34414d * ((double) (cbVal - 128)))) - (0.71414d * ((double) (crVal - 128))));
            float b = (float) ((double) yVal + (1.772d * ((double) (cbVal - 128))));
            float cyan = 1.0f - (r / 255.0f);
            float magenta = 1.0f - (g / 255.0f);
            float yellow = 1.0f - (b / 255.0f);
            // For that gray, cyan = magenta = yellow = 0.498, so k = 0.498, the colored inks
            // become 0, and the outputs are 128, 128, 128 with a black byte of 128.
            float k = MathUtil.min(MathUtil.min(MathUtil.min(1.0f, cyan), magenta), yellow);
            // When k is within 0.001 of 1, the color is black and 1 - k is near zero, so the inks
            // are set to 0 instead of being divided.
            if (MathUtil.abs(k - 1.0f) < 0.001d) {
                cyan = 0.0f;
                magenta = 0.0f;
                yellow = 0.0f;
            } else {
                cyan = (cyan - k) / (1.0f - k);
                magenta = (magenta - k) / (1.0f - k);
                yellow = (yellow - k) / (1.0f - k);
            }
            // The clamp covers RGB results outside 0..255, which some Y, Cb, Cr mixes produce and
            // which push inks below 0 or above 1.
            dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, (255.0f * (1.0f - cyan)) * (1.0f - k)))), 13);
            dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, (255.0f * (1.0f - magenta)) * (1.0f - k)))), 13);
            dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, (255.0f * (1.0f - yellow)) * (1.0f - k)))), 13);
            dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, 255.0f * (1.0f - k)))), 13);
            srcPos += 3;
        }
    }

    /**
     * Performs the same CMYK split as convertRows, but Y, Cb and Cr come from three planes at the
     * same index, and RGB comes from palette lookups instead of formulas. The source position
     * starts at srcOffset + rect left and walks rect's rows and columns; dest is written from
     * index 0, 4 bytes per pixel.
     */
    @Override
    protected void convertIndexedRows(Rect2 rect, byte[][] planes, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride, int srcStride) {
        int destPos = 0;
        // After each row, srcPos has moved one step per column and then gains srcStride -
        // rect.getSkip(); e.g. with stride 100 and a skip of 40 for a 40-column rect, it reaches
        // the same left column of the next row.
        int rowSkip = srcStride - rect.getSkip();
        int srcPos = srcOffset + rect.getLeft();
        int paletteOffset = converter.getOffset();
        byte[] palette = converter.getPalette();
        byte[] yChannel = planes[0];
        byte[] cbChannel = planes[1];
        byte[] crChannel = planes[2];
        int rowIdx = 0;
        while (rowIdx < rect.getRowCount()) {
            int colIdx = rect.getLeft();
            while (colIdx < rect.getRight()) {
                byte yVal = yChannel[srcPos];
                byte cbVal = cbChannel[srcPos];
                byte crVal = crChannel[srcPos];
                // Each color byte is palette[offset + Y + delta]; green's two table entries are
                // summed and shifted right by 16.
                int idx = (yVal & 255) + paletteOffset;
                byte r = palette[idx + crToRedTable[crVal & 255]];
                byte g = palette[idx + ((cbToGreenTable[cbVal & 255] + crToGreenTable[crVal & 255]) >> 16)];
                byte b = palette[idx + cbToBlueTable[cbVal & 255]];
                // The looked-up bytes lie in 0..255, so the ink amounts here stay within 0..1.
                float cyan = 1.0f - (((float) (r & 255)) / 255.0f);
                float magenta = 1.0f - (((float) (g & 255)) / 255.0f);
                float yellow = 1.0f - (((float) (b & 255)) / 255.0f);
                float k = MathUtil.min(MathUtil.min(MathUtil.min(1.0f, cyan), magenta), yellow);
                if (MathUtil.abs(k - 1.0f) < 0.001d) {
                    cyan = 0.0f;
                    magenta = 0.0f;
                    yellow = 0.0f;
                } else {
                    cyan = (cyan - k) / (1.0f - k);
                    magenta = (magenta - k) / (1.0f - k);
                    yellow = (yellow - k) / (1.0f - k);
                }
                dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, (255.0f * (1.0f - cyan)) * (1.0f - k)))), 13);
                dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, (255.0f * (1.0f - magenta)) * (1.0f - k)))), 13);
                dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, (255.0f * (1.0f - yellow)) * (1.0f - k)))), 13);
                dest[destPos++] = TypeHelper.roundToByte(Float.valueOf(MathUtil.max(0.0f, MathUtil.min(255.0f, 255.0f * (1.0f - k)))), 13);
                // The planes hold one byte per pixel, so srcPos moves by one.
                srcPos++;
                colIdx++;
            }
            srcPos += rowSkip;
            rowIdx++;
        }
    }
}
