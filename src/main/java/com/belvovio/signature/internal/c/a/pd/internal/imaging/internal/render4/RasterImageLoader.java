/*
 * Moves raster images between the drawing-side and bitmap-side image types. Both load methods
 * rewind the input, decode it, re-encode the decoded image with BitmapToStream, rewind that stream
 * and load a RasterImage2 from it. The decoded image is closed in a finally block before loading.
 * resample copies a rectangle out of a bitmap one row at a time. The two deprecated methods copy a
 * drawing-side raster into a new bitmap and reject any other image type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PremultiplyingProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BitmapToStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.PixelBuffers;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class RasterImageLoader {
    private RasterImageLoader() {
    }

    public static RasterImage2 loadRaster(MemoryStream2 stream) {
        // Rewinding lets decoding start at the first byte whatever the stream was last used for.
        stream.setPosition(0L);
        RasterImage3 image = (RasterImage3) Image2.load(stream);
        BaseStream wrapped;
        try {
            wrapped = BitmapToStream.toStream(image);
        } finally {
            // The decoded image is closed even when re-encoding throws.
            image.close();
        }
        // The re-encoded stream is rewound so loadImage reads it from the start.
        wrapped.setPosition(0L);
        return RasterImage2.loadImage(wrapped);
    }

    public static RasterImage2 loadRasterResized(MemoryStream2 stream, RectangleF2 targetBounds) {
        stream.setPosition(0L);
        RasterImage3 image = (RasterImage3) Image2.load(stream);
        BaseStream wrapped;
        try {
            Size2 sizeInPixels = image.getSize();
            // Resize only when a dimension differs from the target by more than 5 percent.
            if (isSizeDifferent(sizeInPixels.getWidth(), targetBounds.getWidth()) || isSizeDifferent(sizeInPixels.getHeight(), targetBounds.getHeight())) {
                // The casts truncate fractional target sizes, so a width of 99.7 becomes 99.
                image.resize((int) targetBounds.getWidth(), (int) targetBounds.getHeight(), 10);
            }
            wrapped = BitmapToStream.toStream(image);
        } finally {
            image.close();
        }
        wrapped.setPosition(0L);
        return RasterImage2.loadImage(wrapped);
    }

    /**
     * Both ratios are tested so the check is symmetric. For 100 against 104 the ratios are about
     * 0.96 and 1.04, so it returns false; for 100 against 110, 100/110 is about 0.91, so it
     * returns true. If only y is 0 and x is positive, y/x is 0 and the result is true; if both are
     * 0, both ratios are NaN and the result is false.
     */
    private static boolean isSizeDifferent(float x, float y) {
        return x / y < 0.95f || y / x < 0.95f;
    }

    @Deprecated
    public static RasterImage2 rasterize(Image2 graphicImage) {
        if (!(graphicImage instanceof RasterImage3)) {
            throw new NotSupportedException("Only raster images are supported at the moment");
        } else {
            RasterImage3 source = (RasterImage3) graphicImage;
            // All ARGB32 pixels inside the source bounds are read at once and written with the
            // source palette into a bitmap of the same size.
            int[] sourcePixels = source.loadArgb32Pixels(source.getBounds());
            Bitmap2 target = new Bitmap2(source.getWidth(), source.getHeight());
            // The new bitmap is disposed only if writing fails; on success ownership passes to the
            // caller.
            boolean disposeTarget = true;
            try {
                PixelBuffers.writePixelsRegion(target, sourcePixels, source.getBounds(), source.getPalette());
                disposeTarget = false;
            } finally {
                if (disposeTarget) {
                    target.dispose();
                }
            }
            return target;
        }
    }

    /**
     * Reads one row of r from source into a buffer of width r.getWidth() and writes it to the
     * matching row of the result. For r = (10, 20, 30, 5), source rows 20 to 24 from x 10 become
     * result rows 0 to 4 from x 0. A height of 0 skips the loop and returns a bitmap with no
     * pixels written.
     */
    public static Bitmap2 resample(Bitmap2 source, Rectangle2 r) {
        int bottom = r.getY() + r.getHeight();
        int[] pixels = new int[r.getWidth()];
        com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 readRect = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2(r.getX(), 0, r.getWidth(), 1);
        com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 writeRect = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2(0, 0, r.getWidth(), 1);
        // The result keeps the source's native pixel format, resolution and palette.
        Bitmap2 result = new Bitmap2(r.getWidth(), r.getHeight(), source.getNativePixelFormat());
        result.setResolution(source.getHorizontalResolution(), source.getVerticalResolution());
        ColorPalette2 pal0 = source.getPalette();
        result.applyPalette(pal0);
        com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2 palette = null;
        // The bitmap palette's ArgbColor entries are turned into packed ARGB32 ints for the
        // drawing-side palette that writePixelsRegion takes; with no source palette, null is
        // passed.
        if (pal0 != null) {
            ArgbColor[] entries0 = pal0.getEntries();
            int[] entries = new int[entries0.length];
            int i = 0;
            for (ArgbColor argbColor : entries0) {
                entries[i++] = argbColor.getArgb32();
            }
            palette = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2(entries);
        }
        int dy = 0;
        for (int y = r.getY(); y < bottom; dy++) {
            readRect.setY(y);
            writeRect.setY(dy);
            PixelBuffers.readPixelsRegion(source, pixels, readRect);
            PixelBuffers.writePixelsRegion(result, pixels, writeRect, palette);
            y++;
        }
        return result;
    }

    @Deprecated
    public static RasterImage2 renderRaster(Image2 graphicImage) {
        if (!(graphicImage instanceof RasterImage3)) {
            throw new NotSupportedException("Only raster images are supported at the moment");
        } else {
            RasterImage3 source = (RasterImage3) graphicImage;
            Bitmap2 target = new Bitmap2(source.getWidth(), source.getHeight());
            BitmapPixelWriter pixelProcessor = new BitmapPixelWriter(target, source.getPalette());
            // When the source stores premultiplied components, the writer is wrapped in
            // PremultiplyingProcessor so pixels pass through it first.
            PixelProcessor rasterProcessor = source.getPremultiplyComponents() ? new PremultiplyingProcessor(pixelProcessor) : pixelProcessor;
            RasterProcessor processor = RasterProcessor.getInstance();
            // The key passed to begin is the two objects' hash codes combined with XOR.
            processor.begin(source, processor.hashCode() ^ source.hashCode());
            // process hands the source bounds to rasterProcessor, and the writer copies the pixels
            // it receives into target before target is returned.
            processor.process(source, source.getBounds(), rasterProcessor);
            return target;
        }
    }

    /**
     * Writes each batch of pixels into the target bitmap at the rectangle it arrives with, using
     * the palette given at construction.
     */
    private static class BitmapPixelWriter implements PixelProcessor {
        private final Bitmap2 target;
        private final ImagePalette palette;

        BitmapPixelWriter(Bitmap2 target, ImagePalette imagePalette) {
            this.target = target;
            this.palette = imagePalette;
        }

        @Override
        public void process(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2 bounds, int[] argb32Pixels, Point2 topLeft, Point2 newRectFrameSize) {
            // topLeft and newRectFrameSize are not used; bounds alone places the pixels.
            PixelBuffers.writePixelsRegion(this.target, argb32Pixels, bounds, this.palette);
        }
    }
}
