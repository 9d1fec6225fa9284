/*
 * Converts y, cb, cr triples into four bytes per pixel through an RGB-to-CMYK split. convertLine
 * computes RGB in floating point with the standard JFIF formulas over the whole interleaved source
 * array, while interleavePlanes gets RGB from the inherited lookup tables over a rectangle of
 * three planes. Both write packed output from index 0, four bytes per pixel.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class YcckToCmykFloat extends YcbcrToRgbBase {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        int inIndex = 0;
        while (inIndex < source.length) {
            short y = ((short) (source[inIndex] & 255));
            short cb = ((short) (source[inIndex + 1] & 255));
            short cr = ((short) (source[inIndex + 2] & 255));
            // These are the JFIF equations with chroma centred on 128, so y 128, cb 128, cr 128
            // gives red, green and blue of 128; results may fall outside 0 to 255 before the later
            // clamp.
            float red = (float) (y + 1.402 * (cr - 128));
            float green = (float) (y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128));
            float blue = (float) (y + 1.772 * (cb - 128));
            float cyan = 1.0F - red / 255.0F;
            float magenta = 1.0F - green / 255.0F;
            float yellow = 1.0F - blue / 255.0F;
            // Black is the smallest of the three inverted channels, capped at 1.
            float black = MathHelper.min(MathHelper.min(MathHelper.min(1.0F, cyan), magenta), yellow);
            float yellowPart;
            float magentaPart;
            float cyanPart;
            // Near 1 the division by 1 - black would blow up, so the three parts are zeroed.
            if (MathHelper.abs(black - 1.0F) < 0.001) {
                yellowPart = 0.0F;
                magentaPart = 0.0F;
                cyanPart = 0.0F;
            } else {
                cyanPart = (cyan - black) / (1.0F - black);
                magentaPart = (magenta - black) / (1.0F - black);
                yellowPart = (yellow - black) / (1.0F - black);
            }
            // Outside the near-1 branch, 255 * (1 - cyanPart) * (1 - black) reduces to 255 * (1 -
            // cyan), the red value, so the first three bytes give back red, green and blue clamped
            // to 0..255. The fourth is 255 * (1 - black), the largest of the three floored at 0.
            // For y, cb, cr all 128, all four bytes are 128.
            destination[outIndex++] = TypeUtils.castToByte(Float.valueOf(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - cyanPart) * (1.0F - black)))), 13);
            destination[outIndex++] = TypeUtils.castToByte(Float.valueOf(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - magentaPart) * (1.0F - black)))), 13);
            destination[outIndex++] = TypeUtils.castToByte(Float.valueOf(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - yellowPart) * (1.0F - black)))), 13);
            destination[outIndex++] = TypeUtils.castToByte(Float.valueOf(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - black)))), 13);
            inIndex += 3;
        }
    }

    @Override
    protected void interleavePlanes(Rectangle2 bounds, byte[][] planes, int planeOffset, int sourceY, int width, int rowCount, byte[] destination, int destinationOffset, int destinationStride, int planeStride) {
        int outIndex = 0;
        // rowSkip moves inIndex from the end of one rectangle row to the left edge of the next, as
        // in YcckToCmyk.
        int rowSkip = planeStride - bounds.getWidth();
        int left = bounds.getLeft();
        int inIndex = planeOffset + left + bounds.getTop() * planeStride;
        int tableOffset = this.pixelTable.getOffset();
        byte[] rangeTable = this.pixelTable.getBytes();
        byte[] yPlane = planes[0];
        byte[] cbPlane = planes[1];
        byte[] crPlane = planes[2];
        int height = bounds.getHeight();
        int right = bounds.getRight();
        // The number of rows comes from bounds.getHeight().
        for (int row = 0; row < height; ++row) {
            for (int x = left; x < right; ++x) {
                byte y = yPlane[inIndex];
                byte cb = cbPlane[inIndex];
                byte cr = crPlane[inIndex];
                // Red, green and blue come from rangeTable as in YcckToCmyk and then go through
                // the same CMYK split as convertLine, with & 255 turning the bytes into 0 to 255.
                int base = (y & 255) + tableOffset;
                byte red = rangeTable[base + this.crToRed[cr & 255]];
                byte green = rangeTable[base + (this.cbToGreen[cb & 255] + this.crToGreen[cr & 255] >> 16)];
                byte blue = rangeTable[base + this.cbToBlue[cb & 255]];
                float cyan = 1.0F - (red & 255) / 255.0F;
                float magenta = 1.0F - (green & 255) / 255.0F;
                float yellow = 1.0F - (blue & 255) / 255.0F;
                float black = MathHelper.min(MathHelper.min(MathHelper.min(1.0F, cyan), magenta), yellow);
                float yellowPart;
                float magentaPart;
                float cyanPart;
                if (MathHelper.abs(black - 1.0F) < 0.001) {
                    yellowPart = 0.0F;
                    magentaPart = 0.0F;
                    cyanPart = 0.0F;
                } else {
                    cyanPart = (cyan - black) / (1.0F - black);
                    magentaPart = (magenta - black) / (1.0F - black);
                    yellowPart = (yellow - black) / (1.0F - black);
                }
                destination[outIndex++] = TypeUtils.floatToByte(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - cyanPart) * (1.0F - black))));
                destination[outIndex++] = TypeUtils.floatToByte(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - magentaPart) * (1.0F - black))));
                destination[outIndex++] = TypeUtils.floatToByte(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - yellowPart) * (1.0F - black))));
                destination[outIndex++] = TypeUtils.floatToByte(MathHelper.max(0.0F, MathHelper.min(255.0F, 255.0F * (1.0F - black))));
                inIndex++;
            }
            inIndex += rowSkip;
        }
    }
}
