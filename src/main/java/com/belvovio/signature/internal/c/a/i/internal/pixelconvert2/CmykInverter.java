/*
 * Converts four-byte source pixels into four-byte CMYK pixels by the same black-extraction steps
 * as the other CMYK converter, but with the channel order reversed. Cyan comes from the third
 * source byte and yellow from the first. Rows are addressed from sourceIndex with rowStride and
 * from destinationIndex with destinationStride, and the fourth source byte is skipped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class CmykInverter extends PixelConverter {
    private static final int CHANNELS = 4;

    public CmykInverter(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            int destinationPos = row * destinationStride + destinationIndex;
            int sourcePos = rowStart;
            for (int r = 0; r < columns; ++r) {
                byte B2 = sourcePixels[sourcePos++];
                byte G2 = sourcePixels[sourcePos++];
                byte R2 = sourcePixels[sourcePos++];

                // skip alpha
                sourcePos++;

                // With this order, source bytes (0, 0, 255) give cyan 0, magenta 1 and yellow 1.
                // Black is then 0, so the output bytes are 0, 255, 255, 0.
                double cyan = 1.0D - (R2 & 255) / 255.0D;
                double magenta = 1.0D - (G2 & 255) / 255.0D;
                double yellow = 1.0D - (B2 & 255) / 255.0D;
                // Black is the minimum of cyan, magenta and yellow, so at least one of the
                // rescaled colours below always ends at 0.
                double black = MathUtils.min(1.0D, cyan);
                black = MathUtils.min(black, magenta);
                black = MathUtils.min(black, yellow);
                double outCyan;
                double outMagenta;
                double outYellow;
                // pure black: no colour components left
                if (MathUtils.abs(black - 1.0D) < 1.0E-3D) {
                    outCyan = 0.0D;
                    outMagenta = 0.0D;
                    outYellow = 0.0D;
                } else {
                    // Subtracting black and dividing by 1 - black spreads the remaining colour
                    // back over 0..1. For example, cyan 0.6 and black 0.2 give 0.4 / 0.8 = 0.5.
                    // The near-1 test guards against division by zero, and with byte input it
                    // matches only an all-zero pixel.
                    outCyan = (cyan - black) / (1.0D - black);
                    outMagenta = (magenta - black) / (1.0D - black);
                    outYellow = (yellow - black) / (1.0D - black);
                }

                // Values are clamped to 0..255 and truncated on the cast, and 255 is stored as
                // byte -1. White input (all bytes 255) gives four zero bytes.
                destinationPixels[destinationPos++] = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, 255.0D * outCyan));
                destinationPixels[destinationPos++] = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, 255.0D * outMagenta));
                destinationPixels[destinationPos++] = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, 255.0D * outYellow));
                destinationPixels[destinationPos++] = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, 255.0D * black));
            }
        }
    }
}
