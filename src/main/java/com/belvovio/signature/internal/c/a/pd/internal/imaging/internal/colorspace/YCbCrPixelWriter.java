/*
 * Converts each pixel of a rectangle from packed RGB to one-byte Y, Cb and Cr values and returns
 * them as three planes, in that order, for PlanarPixelWriter to filter and write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Writes pixels as planar Y, Cb and Cr components.
 *
 */
public class YCbCrPixelWriter extends PlanarPixelWriter
{
    /**
     * Initializes a new instance of the YCbCrPixelWriter class.
     *
     * @param stream Target stream.
     * @param image Source image.
     * @param options Frame options.
     */
    public YCbCrPixelWriter(BaseStream stream, RasterImage3 image, FrameOptions options)
    {
        super(stream, image, options);
    }

    @Override
    protected ObjectList<byte[]> getPlanes(Rectangle2 rectangle)
    {
        int[] pixels = getPixels(rectangle);
        // The planes are sized from the rectangle, but the loop runs over the array that getPixels
        // returns, so that array must hold no more than width times height entries.
        int pixelCount = rectangle.getWidth() * rectangle.getHeight();
        byte[] yPlane = new byte[pixelCount];
        byte[] cbPlane = new byte[pixelCount];
        byte[] crPlane = new byte[pixelCount];
        // These one-element arrays carry the three results out of convertPixel and are reused for
        // every pixel.
        byte[] y = { 0 };
        byte[] cb = { 0 };
        byte[] cr = { 0 };
        for (int i = 0; i < pixels.length; i++)
        {
            y[0] = 0;
            cb[0] = 0;
            cr[0] = 0;
            convertPixel(pixels[i], y, cb, cr);
            yPlane[i] = y[0];
            cbPlane[i] = cb[0];
            crPlane[i] = cr[0];
        }

        ObjectList<byte[]> planes = new ObjectList<byte[]>(3);
        planes.addItem(yPlane);
        planes.addItem(cbPlane);
        planes.addItem(crPlane);
        return planes;
    }

    private static void convertPixel(int argb, byte[] y, byte[] cb, byte[] cr)
    {
        // Alpha in the top byte is ignored. Each & 255 below undoes Java's sign extension, so a
        // red byte stored as -56 is used as 200.
        byte r = (byte)((argb >> 16) & 255);
        byte g = (byte)((argb >> 8) & 255);
        byte b = (byte)(argb & 255);
        // For white (255, 255, 255) the Y weights sum to 1.0, giving 255. The Cb and Cr weights
        // each sum to zero, leaving the 128 offset for both.
        y[0] = TypeHelper.toByte((0.299 * (r & 255)) + (0.587 * (g & 255)) + (0.114 * (b & 255)));
        cb[0] = TypeHelper.toByte((-0.1687 * (r & 255)) - (0.3313 * (g & 255)) + (0.5 * (b & 255)) + 128.0);
        cr[0] = TypeHelper.toByte((0.5 * (r & 255)) - (0.4187 * (g & 255)) - (0.0813 * (b & 255)) + 128.0);
    }
}
