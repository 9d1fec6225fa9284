/*
 * Reads one pixel's colour from a raster image. sample asks the shared load cache for a 1x1 area
 * with itself as receiver, and process stores the single pixel delivered, which sample then
 * returns.
 */
package com.belvovio.signature.internal.c.a.i.internal.magicwand;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;

public class SinglePixelLoader implements IPartialArgb32PixelLoader {
    private SinglePixelLoader() {
    }

    /**
     * Holds the sampled pixel. If no pixels are delivered, it keeps the value from new Color().
     */
    private Color color = new Color();

    public static Color sample(RasterImage image, Point point) {
        SinglePixelLoader loader = new SinglePixelLoader();
        Rectangle area = new Rectangle(point.getX(), point.getY(), 1, 1);
        RasterImageLoadCache cache = RasterImageLoadCache.getInstance();
        // The image is registered in the cache, under a key mixed from the cache's and the image's
        // hash codes, before any pixels are loaded.
        cache.addReference(image, cache.hashCode() ^ image.hashCode());
        cache.loadPartialPixels(image, area.Clone(), loader);
        return loader.color;
    }

    @Override
    public final void process(Rectangle pixelsRectangle, int[] pixels, Point rectangleInImage, Point rasterImagePixelSize) {
        // A delivery of any other size throws, since only pixels[0] is read.
        if (pixelsRectangle.getWidth() == 1 && pixelsRectangle.getHeight() == 1) {
            Color.fromArgb(pixels[0]).CloneTo(color);
        } else {
            throw new ArgumentException("Area of interest may only contain one pixel", "pixelsRectangle");
        }
    }
}
