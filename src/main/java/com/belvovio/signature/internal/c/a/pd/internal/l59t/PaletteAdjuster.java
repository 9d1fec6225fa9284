/*
 * Reduces an image's colours to a palette of at most a given size and rewrites its pixels against
 * that palette, either from a flat ARGB array or from a raster image. For images, the whole raster
 * is quantized in one pass when there is no memory limit and the processing mode is 0. Otherwise
 * the image is split into chunks and read twice. The first pass feeds every chunk to a
 * HistogramCollector. The second feeds them to a PixelRemapper that writes remapped pixels back,
 * and both share one ColorQuantizer so the histogram gathered first drives the remap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l59t;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize.ColorQuantizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize.PaletteBits;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ProcessingSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RectangleSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PaletteSelection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList;

import java.util.Iterator;

public final class PaletteAdjuster {
    /**
     * Passes maxColors through PaletteBits.getCount and uses quantization method 1 with dither
     * mode 0 as the defaults.
     */
    public static ImagePalette quantize(final int[] argb32Pixels, final Rectangle2 rectangle, final int maxColors) {
        return quantizeWithMethod(argb32Pixels, rectangle, PaletteBits.getCount(maxColors), 1, 0);
    }

    static ImagePalette quantizeWithMethod(final int[] argb32Pixels, final Rectangle2 rectangle, final int maxColors, final int method, final int ditherMode) {
        // A method value that ColorQuantizer.create does not recognise yields null, which is
        // turned into an IllegalArgumentException here rather than failing later.
        final ColorQuantizer quantizer = ColorQuantizer.create(method);
        if (quantizer == null) {
            throw new IllegalArgumentException("Unsupported ColorQuantizationMethod: " + PaletteSelection.toString(PaletteSelection.class, ditherMode));
        }
        try {
            ImagePalette palette = quantizer.quantize(argb32Pixels, maxColors);
            if (palette != null) {
                final int[] argb32Entries = palette.getArgb32Entries();
                // Pixels are remapped and the palette rebuilt from the copied entries only when
                // the entry count is valid; otherwise the quantizer's palette, or null, is
                // returned as is.
                if (ColorQuantizer.isValidEntryCount(palette)) {
                    quantizer.quantizeTo(argb32Pixels, palette, ditherMode);
                    palette = new ColorPalette2(argb32Entries);
                }
            }
            return palette;
        }
        catch (OutOfMemoryError e) {
            throw new BufferSizeException("Not enough memory for color palette adjustment. ", e);
        }
    }

    public static ImagePalette quantizeImage(final RasterImage3 image, final int maxColors) {
        return quantizeImageWithMethod(image, maxColors, 1, 0);
    }

    /**
     * Returns null for images that getPalette does not handle and returns the existing palette
     * untouched when the quantization method is unknown. In both cases no pixel is changed.
     */
    public static ImagePalette quantizeImageWithMethod(final RasterImage3 image, final int maxColors, final int method, final int ditherMode) {
        try {
            final Rectangle2 rectangle = new Rectangle2(0, 0, image.getWidth(), image.getHeight());
            final ImagePalette initialPalette = getPalette(image);
            if (initialPalette == null) {
                return null;
            }
            // The image's memory manager both chooses the chunk size and is polled between chunks
            // so it can free memory.
            final MemoryManager memoryManager = image.getMemoryManager();
            final ColorQuantizer quantizer = ColorQuantizer.create(method);
            if (quantizer == null) {
                return initialPalette;
            }
            // The single-pass path loads the whole image at once; an OutOfMemoryError inside it is
            // swallowed and control falls through to the chunked path below.
            if (ProcessingSettings.getMode() == 0 && !memoryManager.hasMemoryLimit()) {
                try {
                    int[] argb32Pixels = image.loadArgb32Pixels(rectangle);
                    ImagePalette palette = quantizer.quantize(argb32Pixels, maxColors);
                    if (palette != null) {
                        final int[] argb32Entries = palette.getArgb32Entries();
                        if (ColorQuantizer.isValidEntryCount(palette)) {
                            argb32Pixels = quantizer.quantizeTo(argb32Pixels, palette, ditherMode);
                            setPalette(image, new ColorPalette2(argb32Entries));
                        }
                    }
                    // The buffer is written back at the origin whether or not it was remapped, so
                    // with a null or invalid palette the pixels are saved unchanged.
                    image.saveArgb32Pixels(new Rectangle2(Point2.getEmpty(), rectangle.getSize()), argb32Pixels);
                    return palette;
                }
                catch (OutOfMemoryError ex) {}
            }
            // Chunked processing: collect the histogram first, then remap each chunk.
            final Rectangle2 bestRect = memoryManager.hasMemoryLimit() ? memoryManager.fitRectangleToMemory(int.class, image.getBounds(), image) : alignBounds(image.getBounds());
            // With a chunk of 100×100 over a 250×100 image, the splitter is expected to yield the
            // tiles the image needs, and both passes walk that same list in the same order.
            final ObjectList rectangles = RectangleSplitter.splitRectangles(image.getBounds(), bestRect);
            // The collector only accumulates colours into the quantizer, so every chunk must be
            // fed to it before getPalette builds the final palette.
            final HistogramCollector histogram = new HistogramCollector(quantizer, maxColors);
            final Iterator iterator = rectangles.iterator();
            try {
                while (iterator.hasNext()) {
                    final Rectangle2 rect = (Rectangle2) iterator.next();
                    image.loadPartialArgb32Pixels(rect, histogram);
                    memoryManager.freeIfLowMemory();
                }
            }
            finally {
                // Iterators that hold resources are disposed even if loading a chunk throws.
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable)iterator).dispose();
                }
            }
            final ImagePalette colorPalette = histogram.getPalette();
            // The remapper reuses the quantizer that already holds the histogram, so it must be
            // created only after the first pass has finished.
            final PixelRemapper remapper = new PixelRemapper(quantizer, image, colorPalette, ditherMode);
            final Iterator iterator2 = rectangles.iterator();
            try {
                while (iterator2.hasNext()) {
                    final Rectangle2 rect2 = (Rectangle2) iterator2.next();
                    image.loadPartialArgb32Pixels(rect2, remapper);
                    memoryManager.freeIfLowMemory();
                }
            }
            finally {
                if (TypeHelper.isInstanceOf(iterator2, Disposable.class)) {
                    ((Disposable)iterator2).dispose();
                }
            }
            if (remapper.getPalette() != null) {
                final int[] resultPaletteArgb = remapper.getPalette().getArgb32Entries();
                // The image palette is replaced only when the new palette has a valid entry count.
                if (ColorQuantizer.isValidEntryCount(remapper.getPalette())) {
                    setPalette(image, new ColorPalette2(resultPaletteArgb));
                }
            }
            // The processor is released only on the normal path; an exception before this line
            // skips it.
            memoryManager.releaseProcessor(image);
            return remapper.getPalette();
        }
        catch (RuntimeException e) {
            // Any runtime failure in either path, including one from the quantizer or from loading
            // pixels, is rethrown wrapped in a BufferSizeException.
            throw new BufferSizeException("Can't perform color palette adjustment.", e);
        }
    }

    /**
     * Runs the same two chunked passes as quantizeImageWithMethod and also rewrites the pixels
     * through the remapper, but it neither replaces the image palette nor wraps exceptions.
     */
    public static ImagePalette computePalette(final RasterImage3 image, final int maxColors, final int method, final int ditherMode) {
        final MemoryManager memoryManager = image.getMemoryManager();
        final Rectangle2 bestRect = memoryManager.hasMemoryLimit() ? memoryManager.fitRectangleToMemory(int.class, image.getBounds(), image) : alignBounds(image.getBounds());
        final ObjectList rectangles = RectangleSplitter.splitRectangles(image.getBounds(), bestRect);
        final ColorQuantizer quantizer = ColorQuantizer.create(method);
        final HistogramCollector histogram = new HistogramCollector(quantizer, maxColors);
        final Iterator iterator = rectangles.iterator();
        try {
            while (iterator.hasNext()) {
                final Rectangle2 rect = (Rectangle2) iterator.next();
                image.loadPartialArgb32Pixels(rect, histogram);
                memoryManager.freeIfLowMemory();
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        final ImagePalette colorPalette = histogram.getPalette();
        final PixelRemapper remapper = new PixelRemapper(quantizer, image, colorPalette, ditherMode);
        final Iterator iterator2 = rectangles.iterator();
        try {
            while (iterator2.hasNext()) {
                final Rectangle2 rect2 = (Rectangle2) iterator2.next();
                image.loadPartialArgb32Pixels(rect2, remapper);
                memoryManager.freeIfLowMemory();
            }
        }
        finally {
            if (TypeHelper.isInstanceOf(iterator2, Disposable.class)) {
                ((Disposable)iterator2).dispose();
            }
        }
        memoryManager.releaseProcessor(image);
        return remapper.getPalette();
    }

    /**
     * Only CachedRasterImage instances are treated as having a palette; for any other image this
     * returns null.
     */
    static ImagePalette getPalette(final RasterImage3 image) {
        if (image instanceof CachedRasterImage) {
            return image.getPaletteOrNull();
        }
        return null;
    }

    /**
     * Writing a palette is a silent no-op for images that are not CachedRasterImage.
     */
    static void setPalette(final RasterImage3 image, final ImagePalette palette) {
        if (image instanceof CachedRasterImage) {
            image.replacePaletteIfPresent(palette);
        }
    }

    /**
     * Allocates a raster buffer sized to the whole bounds and uses whatever width and height that
     * buffer reports as the chunk size, anchored at the bounds' top-left corner.
     */
    private static Rectangle2 alignBounds(final Rectangle2 bounds) {
        final RasterBuffer bestChunk = RasterFactory.create(0).allocate(int.class, bounds.getWidth(), bounds.getHeight());
        return new Rectangle2(bounds.getLeft(), bounds.getTop(), bestChunk.getWidth(), bestChunk.getHeight());
    }

    private PaletteAdjuster() {
    }

    /**
     * Second-pass processor: for each chunk it maps pixels to the fixed palette through the shared
     * quantizer and stores the result back into the target image at the chunk's bounds.
     */
    private static class PixelRemapper implements PixelProcessor
    {
        private final ColorQuantizer quantizer;
        private final ImagePalette palette;
        private final Image2 target;
        /**
         * Holds the dither mode the callers pass in, which is forwarded to remapTo.
         */
        private final int method;

        public PixelRemapper(final ColorQuantizer quantizer, final Image2 target, final ImagePalette palette, final int method) {
            this.quantizer = quantizer;
            this.palette = palette;
            this.target = target;
            this.method = method;
        }

        public ImagePalette getPalette() {
            return this.palette;
        }

        @Override
        public void process(final Rectangle2 bounds, final int[] pixels, final Point2 originalLocation, final Point2 adjustedLocation) {
            // The bucket remap runs before every chunk, not once, so each call to remapTo sees
            // buckets aligned with the palette.
            this.quantizer.remapBuckets(this.palette);
            final int[] resultPixels = this.quantizer.remapTo(pixels, this.palette, this.method);
            // The target must be a CachedRasterImage for the result to be saved; callers only
            // reach this after getPalette has returned a palette, which requires that type in
            // quantizeImageWithMethod.
            final CachedRasterImage rasterCachedImage = TypeHelper.cast(this.target, CachedRasterImage.class);
            rasterCachedImage.saveArgb32Pixels(bounds, resultPixels);
        }
    }

    /**
     * First-pass processor that only feeds chunk pixels into the quantizer's histogram and then
     * asks it for a palette of the requested size.
     */
    private static class HistogramCollector implements PixelProcessor
    {
        private final ColorQuantizer quantizer;
        private final int colorCount;

        public HistogramCollector(final ColorQuantizer quantizer, final int colorCount) {
            this.quantizer = quantizer;
            this.colorCount = colorCount;
        }

        public ImagePalette getPalette() {
            // Building the palette reads the histogram accumulated by all earlier process calls,
            // so calling this before the first pass ends gives a palette from partial data.
            return this.quantizer.buildPalette(this.colorCount);
        }

        @Override
        public void process(final Rectangle2 bounds, final int[] pixels, final Point2 originalLocation, final Point2 adjustedLocation) {
            this.quantizer.collect(pixels);
        }
    }
}
