/*
 * Copies rectangular blocks of pixel ints between a Bitmap2 and a flat int buffer through the
 * getRGB and setRGB calls of its getSupportedDimensions(). The rectangle is clipped at the
 * bitmap's right and bottom edges. The buffer always uses the rectangle's full width as its row
 * stride, so a clipped copy leaves the trailing columns of each buffer row untouched. Reads and
 * writes use the same clipping, so a buffer read with some bounds can be written back with the
 * same bounds.
 */
package com.belvovio.signature.internal.c.a.i.internal.watermark;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.graphics.Bitmap2;

import java.util.Arrays;

public final class BitmapRegions
{
    public static void readPixels(Bitmap2 bitmap, int[] pixels)
    {
        // Covers the whole bitmap, so the buffer must hold at least width times height ints.
        readPixels(bitmap, pixels, new Rectangle(0, 0, bitmap.getPixelWidth(), bitmap.getPixelHeight()));
    }

    public static void readPixels(Bitmap2 bitmap, int[] pixels, Rectangle bounds)
    {
        // Bounds starting past the bitmap zero the whole buffer. Bounds that start inside but run
        // past an edge are clipped to the bitmap.
        if ((bounds.getTop() >= bitmap.getPixelHeight()) || (bounds.getLeft() >= bitmap.getPixelWidth()))
        {
            Arrays.fill(pixels, 0);
            return;
        }

        // width
        int w = bounds.getWidth();
        // Example: bitmap width 100 and bounds x 90, width 20 give cw = min(20, 10) = 10. The
        // stride stays 20, so row r of the region still starts at pixels[r * 20].
        int cw = Math.min(w, bitmap.getPixelWidth() - bounds.getX());
        int ch = Math.min(bounds.getHeight(), bitmap.getPixelHeight() - bounds.getY());
        // get actual pixels
        bitmap.getSupportedDimensions().getRGB(bounds.getX(), bounds.getY(), cw, ch, pixels, 0, w);
    }

    public static void writePixels(Bitmap2 bitmap, int[] pixels, Rectangle bounds, IColorPalette lockedColors)
    {
        // Unlike readPixels, bounds that start outside the bitmap write nothing and do not touch
        // the buffer.
        if ((bounds.getTop() >= bitmap.getPixelHeight()) || (bounds.getLeft() >= bitmap.getPixelWidth()))
        {
            return;
        }

        // width
        int w = bounds.getWidth();
        // Same clipping as readPixels: cw and ch cut the copy at the bitmap edge, while w keeps
        // the buffer layout.
        int cw = Math.min(w, bitmap.getPixelWidth() - bounds.getX());
        int ch = Math.min(bounds.getHeight(), bitmap.getPixelHeight() - bounds.getY());
        // set actual pixels
        bitmap.getSupportedDimensions().setRGB(bounds.getX(), bounds.getY(), cw, ch, pixels, 0, w);
    }

    private BitmapRegions()
    {
    }
}
