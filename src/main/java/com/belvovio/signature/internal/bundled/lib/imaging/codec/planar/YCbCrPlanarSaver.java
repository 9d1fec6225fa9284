/*
 * Splits the rectangle's packed RGB pixels into three full-resolution planes, Y, Cb and Cr, and
 * gives them to PlanarSaverBase in that order to be compressed and written. Each pixel goes
 * through the fixed coefficients in convertRgbToYCbCr and yields one byte in each plane.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.planar;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class YCbCrPlanarSaver extends PlanarSaverBase {
    public YCbCrPlanarSaver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected ItemList2<byte[]> toPlanes(Rectangle2 rect) {
        int[] pixels = getRowOffsets(rect.copy());
        // Each plane holds width × height bytes, so a 4 × 3 rect gives 12 bytes per plane, filled
        // by pixel index in the order getRowOffsets returns.
        int pixelCount = rect.getWidth() * rect.getHeight();

        byte[] yPlane = new byte[pixelCount];
        byte[] cbPlane = new byte[pixelCount];
        byte[] crPlane = new byte[pixelCount];

        for (int index = 0; index < pixels.length; index++) {
            // One-element arrays act as out-parameters, so the static converter can hand back
            // three bytes.
            byte[] y = {0};
            byte[] cb = {0};
            byte[] cr = {0};
            convertRgbToYCbCr(pixels[index], y, cb, cr);

            yPlane[index] = y[0];
            cbPlane[index] = cb[0];
            crPlane[index] = cr[0];
        }

        // The order Y, Cb, Cr fixes the order of the offset slots and of the plane bytes in the
        // output.
        ItemList2 planes = new ItemList2();
        planes.addItem(yPlane);
        planes.addItem(cbPlane);
        planes.addItem(crPlane);
        return planes;
    }

    private static void convertRgbToYCbCr(int rgb, byte[] yOut, byte[] cbOut, byte[] crOut) {
        // Red takes bits 16 to 23, green bits 8 to 15 and blue the low byte. Because bytes are
        // signed, each later use masks with 255 to get back 0 to 255; a channel of 200 would
        // otherwise read as -56.
        byte r = (byte) ((rgb >> 16) & 255);
        byte g = (byte) ((rgb >> 8) & 255);
        byte b = (byte) (rgb & 255);

        // White (255, 255, 255) gives Y 255, Cb 128 and Cr 128 before the cast, because the Y
        // weights sum to 1 and the Cb and Cr weights each sum to 0.
        yOut[0] = TypeUtils.castToByte(0.299D * (r & 255) + 0.587D * (g & 255) + 0.114D * (b & 255));
        cbOut[0] = TypeUtils.castToByte(-0.1687D * (r & 255) - 0.3313D * (g & 255) + 0.5D * (b & 255) + 128D);
        crOut[0] = TypeUtils.castToByte(0.5D * (r & 255) - 0.4187D * (g & 255) - 0.0813D * (b & 255) + 128D);
    }
}
