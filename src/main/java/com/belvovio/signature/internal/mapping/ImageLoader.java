/*
 * Converts images between the imaging model and the internal RasterBitmap and RasterImageBase
 * types. loadRasterImage decodes a stream, renders the image to a bitmap stream and reads that
 * back. cropRaster copies a rectangle of a bitmap row by row into a new bitmap with the same pixel
 * format, resolution and palette. fromImage pushes a raster image's pixels through a filter chain
 * into a fresh bitmap, where RasterPaletteFilter writes each delivered block into the target.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.vendor.imaging.drawing.Point;
import com.belvovio.signature.internal.vendor.imaging.drawing.Rectangle;
import com.belvovio.signature.internal.vendor.imaging.drawing.io.streams.ImageDataStream;
import com.belvovio.signature.internal.vendor.imaging.drawing.io.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BitmapRenderer;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.graphics.ColorPalette;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.Image;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.PixelLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PremultipliedAlphaFilter;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.model.RasterImage;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.pixels.BitmapPixels;

public final class ImageLoader {
    public static RasterImageBase loadRasterImage(MemoryStream stream) {
        // Rewinds so decoding starts at the first byte wherever earlier writes left the position.
        stream.setPosition(0L);

        RasterImage image = (RasterImage) Image.load(stream);
        ImageDataStream memoryStream;
        try {
            memoryStream = BitmapRenderer.renderToBitmap(image);
        } finally {
            image.close();
        }

        // Rewinds so reading starts at the beginning of the rendered data.
        memoryStream.setPosition(0L);
        return RasterImageBase.fromStream(memoryStream);
    }

    public static RasterBitmap cropRaster(RasterBitmap source, IntRectangle bounds) {
        RasterBitmap result = null;

        // Width and height are clamped to the source size, so a 300x200 request on a 250x400
        // source gives a 250x200 result.
        int height = Math.min(bounds.getHeight(), source.getHeight());
        int width = Math.min(bounds.getWidth(), source.getWidth());

        // One row buffer is reused for every line; srcRect and dstRect are one pixel high and only
        // their y changes in the loop.
        int[] row = new int[bounds.getWidth()];
        Rectangle srcRect = new Rectangle(bounds.getX(), 0, width, 1);
        Rectangle dstRect = new Rectangle(0, 0, width, 1);

        result = new RasterBitmap(width, height, source.getPixelFormat());
        result.setResolution(source.getDpiX(), source.getDpiY());
        ColorPalette sourcePalette = source.getPalette();
        ArgbPalette palette = null;

        // The palette is copied only when the source has one with at least one entry; it is
        // applied to the result and converted to ARGB ints for setPixels, which otherwise gets
        // null.
        if (sourcePalette != null) {
            ArgbColor[] entires = sourcePalette.getEntries();
            if (entires.length > 0) {
                result.applyPalette(sourcePalette);
                int[] entiresArray = new int[entires.length];
                int i = 0;
                for (ArgbColor color : entires) {
                    entiresArray[i++] = color.getArgbInt();
                }

                palette = new ArgbPalette(entiresArray);
            }
        }

        int dstLine = 0;
        // line walks source rows from bounds top for height rows while dstLine counts from 0, so
        // source row top+k lands in result row k.
        for (int line = bounds.getTop(); line < bounds.getTop() + height; line++, dstLine++) {
            srcRect.setY(line);
            dstRect.setY(dstLine);
            BitmapPixels.getPixels(source, row, srcRect);
            BitmapPixels.setPixels(result, row, dstRect, palette);
        }

        return result;
    }

    @Deprecated
    public static RasterImageBase fromImage(Image image) {
        // Only RasterImage is accepted; any other Image, and null, raise NotSupportedException.
        if (!(image instanceof RasterImage)) {
            throw new NotSupportedException("Only raster images are supported at the moment");
        }

        RasterImage sourceImage = (RasterImage) image;

        RasterBitmap rasterImage = new RasterBitmap(sourceImage.getWidth(), sourceImage.getHeight());
        RasterPaletteFilter filter = new RasterPaletteFilter(rasterImage, sourceImage.getPalette());
        // Pixels of premultiplied sources pass through PremultipliedAlphaFilter before reaching
        // the palette filter.
        PixelFilter finalFilter = sourceImage.isPremultiplied() ? new PremultipliedAlphaFilter(filter) : filter;
        PixelLoader worker = PixelLoader.getInstance();
        // The source is registered with the shared loader under the XOR of the loader's and the
        // image's hash codes before loadPixels runs.
        worker.register(sourceImage, worker.hashCode() ^ sourceImage.hashCode());
        PixelLoader.loadPixels(sourceImage, sourceImage.getBounds(), finalFilter);

        return rasterImage;
    }

    /**
     * Writes each rectangle of pixels it is handed into the target bitmap using the palette given
     * at construction; origin and hPair are not used.
     */
    private static class RasterPaletteFilter implements PixelFilter {
        private final RasterBitmap raster;
        private final Palette palette;

        RasterPaletteFilter(RasterBitmap raster, Palette palette) {
            this.raster = raster;
            this.palette = palette;
        }

        @Override
        public void apply(Rectangle rect, int[] row, Point origin, Point hPair) {
            BitmapPixels.setPixels(this.raster, row, rect, this.palette);
        }
    }
}
