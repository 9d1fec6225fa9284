/*
 * Turns a region's ARGB pixels into three byte planes, Y, Cb and Cr, one byte per pixel, and
 * returns them in that order for PlanarWriter to frame.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomcolor;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Writes images as separate Y, Cb and Cr planes.
 *
 */
public class YCbCrWriter extends PlanarWriter {
    public YCbCrWriter(Stream stream, RasterImage image, DicomOptions options) {
        super(stream, image, options);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    protected List<byte[]> splitPlanes(Rectangle region) {
        int[] pixels = loadArgbPixels(region);
        int pixelCount = region.getWidth() * region.getHeight();
        byte[] yPlane = new byte[pixelCount];
        byte[] cbPlane = new byte[pixelCount];
        byte[] crPlane = new byte[pixelCount];
        // These single-element arrays act as out parameters for convertPixel and are reused across
        // pixels, so they are cleared before each call.
        byte[] y = new byte[] {0};
        byte[] cb = new byte[] {0};
        byte[] cr = new byte[] {0};
        // The loop follows the pixel array's length while each plane holds width × height bytes,
        // so loadArgbPixels must return no more than that many values.
        for (int index = 0; index < pixels.length; index++) {
            y[0] = 0;
            cb[0] = 0;
            cr[0] = 0;
            convertPixel(pixels[index], y, cb, cr);
            yPlane[index] = y[0];
            cbPlane[index] = cb[0];
            crPlane[index] = cr[0];
        }
        List result = new List<byte[]>(3);
        result.addItem(yPlane);
        result.addItem(cbPlane);
        result.addItem(crPlane);
        return result;
    }

    private static void convertPixel(int pixel, byte[] y, byte[] cb, byte[] cr) {
        // Alpha in bits 24 to 31 is dropped, and red, green and blue come from bits 16, 8 and 0;
        // the & 0xFF below undoes the sign of the byte casts.
        byte r = (byte) ((pixel >> 16) & 0xFF);
        byte g = (byte) ((pixel >> 8) & 0xFF);
        byte b = (byte) (pixel & 0xFF);

        // Chroma terms are offset by 128 and their coefficients sum to zero, so any gray keeps Cb
        // and Cr at 128. White (255, 255, 255) gives Y of about 255 before TypeHelper.toByte.
        y[0] = TypeHelper.toByte(0.299 * (r & 0xFF) + 0.587 * (g & 0xFF) + 0.114 * (b & 0xFF));
        cb[0] = TypeHelper.toByte(-0.1687 * (r & 0xFF) - 0.3313 * (g & 0xFF) + 0.5 * (b & 0xFF) + 128);
        cr[0] = TypeHelper.toByte(0.5 * (r & 0xFF) - 0.4187 * (g & 0xFF) - 0.0813 * (b & 0xFF) + 128);
    }
}
