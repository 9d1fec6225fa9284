/*
 * Turns YCbCr pixels into four bytes each of CMYK-style output, each holding 255 times one minus
 * an ink amount, with the same black-extraction rules in both methods. convert reads interleaved
 * triples and computes RGB in floating point. convertPlanes walks a rectangle of three separate
 * planes and gets clamped RGB from the inherited fixed-point and clamp tables. Both write four
 * bytes per pixel from destination index 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class YccToCmykConverter extends YCbCrConverterBase {
    @Override
    protected void convert(byte[] source, int sourceOffset, int bitOffset, int width, int height, byte[] destination,
            int destinationOffset, int destinationStride) {
        int destIndex = 0;
        // The loop runs over the whole source array three bytes at a time, so its length decides
        // how many pixels are written.
        for (int srcIndex = 0; srcIndex < source.length; srcIndex += 3) {
            short luma = (short) (source[srcIndex] & 0xff);
            short cb = (short) (source[srcIndex + 1] & 0xff);
            short cr = (short) (source[srcIndex + 2] & 0xff);
            // These are the JPEG (JFIF) YCbCr-to-RGB coefficients. The results are not clamped, so
            // cyan, magenta and yellow can fall outside 0..1 before the final clamp.
            float red = (float) (luma + 1.402 * (cr - 128));
            float green = (float) (luma - 0.34414 * (cb - 128) - 0.71414 * (cr - 128));
            float blue = (float) (luma + 1.772 * (cb - 128));
            float cyan = 1.0F - red / 255.0F;
            float magenta = 1.0F - green / 255.0F;
            float yellow = 1.0F - blue / 255.0F;
            // For Y = Cb = Cr = 128, RGB is 128 each and black is 1 - 128/255 ≈ 0.498. The parts
            // are then 0, and all four bytes become 128.
            float black = MathUtil.min(MathUtil.min(MathUtil.min(1.0F, cyan), magenta), yellow);
            float yellowPart;
            float magentaPart;
            float cyanPart;
            // Near black = 1 the parts are forced to zero, avoiding division by a tiny 1 - black;
            // all four outputs then come out near 0.
            if (MathUtil.abs(black - 1.0F) < 0.001) {
                yellowPart = 0.0F;
                magentaPart = 0.0F;
                cyanPart = 0.0F;
            } else {
                cyanPart = (cyan - black) / (1.0F - black);
                magentaPart = (magenta - black) / (1.0F - black);
                yellowPart = (yellow - black) / (1.0F - black);
            }
            // Each value is clamped to 0..255 before the byte conversion.
            destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                    MathUtil.min(255.0F, 255.0F * (1.0F - cyanPart) * (1.0F - black)))), 13);
            destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                    MathUtil.min(255.0F, 255.0F * (1.0F - magentaPart) * (1.0F - black)))), 13);
            destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                    MathUtil.min(255.0F, 255.0F * (1.0F - yellowPart) * (1.0F - black)))), 13);
            destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                    MathUtil.min(255.0F, 255.0F * (1.0F - black)))), 13);
        }
    }

    @Override
    protected void convertPlanes(Rectangle2 area, byte[][] planes, int planeOffset, int bitOffset, int width,
            int height, byte[] destination, int destinationOffset, int destinationStride, int planeStride) {
        int destIndex = 0;
        // rowGap moves the shared plane index from one row's right edge to the next row's left
        // edge.
        int rowGap = planeStride - area.getWidth();
        int srcIndex = planeOffset + area.getLeft();
        int limitOffset = colorState.getCount();
        byte[] limitTable = colorState.getValues();
        byte[] lumaPlane = planes[0];
        byte[] cbPlane = planes[1];
        byte[] crPlane = planes[2];
        for (int row = 0; row < area.getHeight(); row++) {
            for (int column = area.getLeft(); column < area.getRight(); column++) {
                byte luma = lumaPlane[srcIndex];
                byte cb = cbPlane[srcIndex];
                byte cr = crPlane[srcIndex];
                // Each channel reads the clamp table at luma plus a chroma term, offset by
                // colorState.getCount(); green adds two fixed-point terms and drops 16 fraction
                // bits. The bytes are read unsigned with & 0xff in the ink maths.
                int base = (luma & 0xff) + limitOffset;
                byte red = limitTable[base + crToR[cr & 0xff]];
                byte green = limitTable[base + (cbToG[cb & 0xff] + crToG[cr & 0xff] >> 16)];
                byte blue = limitTable[base + cbToB[cb & 0xff]];
                float cyan = 1.0F - (red & 0xff) / 255.0F;
                float magenta = 1.0F - (green & 0xff) / 255.0F;
                float yellow = 1.0F - (blue & 0xff) / 255.0F;
                float black = MathUtil.min(MathUtil.min(MathUtil.min(1.0F, cyan), magenta), yellow);
                float yellowPart;
                float magentaPart;
                float cyanPart;
                if (MathUtil.abs(black - 1.0F) < 0.001) {
                    yellowPart = 0.0F;
                    magentaPart = 0.0F;
                    cyanPart = 0.0F;
                } else {
                    cyanPart = (cyan - black) / (1.0F - black);
                    magentaPart = (magenta - black) / (1.0F - black);
                    yellowPart = (yellow - black) / (1.0F - black);
                }
                // As in convert, each output is 255 times one minus the ink, clamped; a
                // table-built RGB of (255, 0, 0) gives bytes 255, 0, 0, 255.
                destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                        MathUtil.min(255.0F, 255.0F * (1.0F - cyanPart) * (1.0F - black)))), 13);
                destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                        MathUtil.min(255.0F, 255.0F * (1.0F - magentaPart) * (1.0F - black)))), 13);
                destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                        MathUtil.min(255.0F, 255.0F * (1.0F - yellowPart) * (1.0F - black)))), 13);
                destination[destIndex++] = TypeHelper.toByte(Float.valueOf(MathUtil.max(0.0F,
                        MathUtil.min(255.0F, 255.0F * (1.0F - black)))), 13);
                srcIndex++;
            }
            srcIndex += rowGap;
        }
    }
}
