/*
 * Converts four-channel YCCK pixels to three color bytes through the pixel transform of
 * CachedColorConverter. Each byte is inverted first, and Y, Cb and Cr become RGB through fixed
 * coefficients. Each RGB value is subtracted from 255, clamped and scaled to 0..1 as C, M and Y,
 * with the inverted K over 255 as the fourth value. The transform's three outputs are scaled by
 * 255 and written R, G, B, or B, G, R for a Bgr destination. convertLine reads interleaved rows,
 * and interleavePlanes reads four planes inside a rectangle.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Actions;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Converts inverted YCCK pixels through the cached pixel transform into RGB or BGR bytes.
 */
public class YcckToIccConverter extends CachedColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height,
                               byte[] dst, int dstOffset, int dstStride) {
        // Decided once per call: a Bgr destination reverses the order of the three written bytes.
        final boolean isRgba = destFormat.getColorModel() == ColorModel2.Bgr;
        // Buffers are reused for every pixel; all four cmyk slots are rewritten before each
        // invoke.
        final double[] cmyk = new double[4];
        final double[] rgb = new double[3];

        final int srcLineSize = this.srcLineSize;
        int srcLineStart = srcOffset;
        int dstLineStart = dstOffset;

        // Fetched once, so every pixel shares one transform.
        Actions.Action2 pixelTransform = getPixelTransform();

        for (int row = 0; row < height; row++) {
            int srcIndex = srcLineStart;
            int dstIndex = dstLineStart;

            for (int i = 0; i < width; i++) {
                // Inversion comes before the YCbCr formulas, so source 0x00 becomes 255 and 0xFF
                // becomes 0; the & 0xff below undoes the byte cast.
                byte y = (byte) (255 - (src[srcIndex++] & 0xff));
                byte cb = (byte) (255 - (src[srcIndex++] & 0xff));
                byte cr = (byte) (255 - (src[srcIndex++] & 0xff));
                byte k = (byte) (255 - (src[srcIndex++] & 0xff));

                // Cr 128 cancels the 179.456 offset, which is 1.402 * 128, so inverted Y 200 with
                // Cr 128 gives r = 200.
                double r = (y & 0xff) + 1.402 * (cr & 0xff) - (179.456);
                double g = (y & 0xff) - (0.34414) * (cb & 0xff) - (0.71414) * (cr & 0xff) + (135.45984);
                double b = (y & 0xff) + 1.7718 * (cb & 0xff) - (226.816);

                // 255 - r turns the RGB value back into an ink amount, clamped to 0..255 before
                // scaling: r = 200 gives 55/255 ≈ 0.216, r above 255 gives 0, and r below 0 gives
                // 1.
                cmyk[0] = clamp(255.0 - r, 0, 255.0) / 255;
                cmyk[1] = clamp(255.0 - g, 0, 255.0) / 255;
                cmyk[2] = clamp(255.0 - b, 0, 255.0) / 255;
                // K goes in inverted only once, without the 255 - x step that the other three get.
                cmyk[3] = (k & 0xff) / 255.0;

                pixelTransform.invoke(cmyk, rgb);

                if (isRgba) {
                    // swap R and B for BGR
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[2] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[1] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[0] * 255);
                } else {
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[0] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[1] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[2] * 255);
                }
            }
            // Source rows advance by srcLineSize and destination rows by dstStride; each pixel
            // reads four bytes and writes three.
            srcLineStart += srcLineSize;
            dstLineStart += dstStride;
        } // row
    }

    @Override
    protected void interleavePlanes(Rectangle2 rect, byte[][] planes, int srcStart, int srcPad, int width, int height,
                                    byte[] dst, int dstOffset, int dstStride, int dstPad) {
        final boolean isRgba = destFormat.getColorModel() == ColorModel2.Bgr;
        // As in convertLine, the source begins at rect's top row, with dstPad taken as the plane
        // row length.
        int srcIndex = srcStart + rect.getTop() * dstPad;
        // dstOffset is the only starting point, so rows after it are placed by the running index
        // alone; with a rect 10 pixels wide, row 1 starts at dstOffset + 30.
        int dstIndex = dstOffset;
        final double[] cmyk = new double[4];
        final double[] rgb = new double[3];
        final int x2 = rect.getRight();
        // Columns run from rect's left edge up to, but not including, its right edge, and height
        // bounds the row count.
        int n = rect.getLeft();
        Actions.Action2 pixelTransform = getPixelTransform();

        for (int k = 0; k < height; k++) {
            // destination rows are written back to back
            for (int p = n; p < x2; p++) {
                // All four planes are read at the same offset.
                int pixelIndex = srcIndex + p;

                byte y = (byte) (255 - (planes[0][pixelIndex] & 0xff));
                byte cb = (byte) (255 - (planes[1][pixelIndex] & 0xff));
                byte cr = (byte) (255 - (planes[2][pixelIndex] & 0xff));
                byte k1 = (byte) (255 - (planes[3][pixelIndex] & 0xff));

                double r = (y & 0xff) + 1.402 * (cr & 0xff) - (179.456);
                double g = (y & 0xff) - (0.34414) * (cb & 0xff) - (0.71414) * (cr & 0xff) + (135.45984);
                double b = (y & 0xff) + 1.7718 * (cb & 0xff) - (226.816);

                cmyk[0] = clamp(255.0 - r, 0, 255.0) / 255;
                cmyk[1] = clamp(255.0 - g, 0, 255.0) / 255;
                cmyk[2] = clamp(255.0 - b, 0, 255.0) / 255;
                cmyk[3] = (k1 & 0xff) / 255.0;

                pixelTransform.invoke(cmyk, rgb);

                if (isRgba) {
                    // swap R and B for BGR
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[2] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[1] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[0] * 255);
                } else {
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[0] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[1] * 255);
                    dst[dstIndex++] = (byte) TypeUtils.toByte(rgb[2] * 255);
                }
            }

            // The source moves down one plane row of dstPad bytes per row.
            srcIndex += dstPad;
        } // row
    }

    /**
     * Returns minV for values below it and otherwise the smaller of val and maxV; clamp(-3, 0,
     * 255) is 0 and clamp(300, 0, 255) is 255.
     */
    private static double clamp(double val, double minV, double maxV) {
        return val < minV ? minV : Math.min(val, maxV);
    }
}
