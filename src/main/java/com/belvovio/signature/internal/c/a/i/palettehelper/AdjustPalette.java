/*
 * Reduces a raster image or a pixel array to a limited palette with a Quantizer and writes the
 * remapped pixels back. For an image it first tries one pass over the whole pixel array. When
 * memory is limited, or that attempt runs out of memory, it splits the bounds into tiles and makes
 * two passes. In the first, PaletteCollector feeds every tile's colors into one quantizer; in the
 * second, PaletteApplier remaps each tile against the palette built from them. The collection pass
 * must finish before the palette is built and applied, because both passes use the same quantizer
 * instance.
 */
package com.belvovio.signature.internal.c.a.i.palettehelper;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.ColorQuantizationMethod;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.components.graphics.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.components.graphics.imaging.internal.pixels.PixelOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.internal.quantization.BitDepth;
import com.belvovio.signature.internal.c.a.i.internal.quantization.Quantizer;
import com.belvovio.signature.internal.components.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.components.graphics.imaging.system.collections.Generic.List;

import java.util.Iterator;

public final class AdjustPalette {
    public static IColorPalette getArgbPalette(int[] pixels, Rectangle rectangle, int bitsPerPixel) {
        // Passes fixed quantization method 1 and dithering 0, and takes the palette size from
        // BitDepth.entriesFor on the bit count.
        return getPalette(pixels, rectangle, BitDepth.entriesFor(bitsPerPixel), 1, 0);
    }

    /**
     * Quantizes the array in memory. The pixels are remapped, and the returned palette rebuilt
     * from the entries read before remapping, only when Quantizer.isPowerOfTwo accepts the
     * palette. A null palette from quantize is returned as is.
     */
    static IColorPalette getPalette(int[] pixels, Rectangle rectangle, int maxColors, int quantizationMethod, int ditheringMethod) {
        Quantizer quantizer = Quantizer.create(quantizationMethod);
        // An unknown method code makes create return null, which is reported here with the
        // method's name instead of failing later.
        if (quantizer == null) {
            throw new IllegalArgumentException("Unsupported ColorQuantizationMethod: "
                    + ColorQuantizationMethod.toString(ColorQuantizationMethod.class, quantizationMethod));
        }
        try {
            IColorPalette palette = quantizer.quantize(pixels, maxColors);
            if (palette != null) {
                int[] argb32Entries = palette.getArgb32Entries();
                if (Quantizer.isPowerOfTwo(palette)) {
                    quantizer.remapPixels(pixels, palette, ditheringMethod);
                    palette = new ColorPalette(argb32Entries);
                }
            }
            return palette;
        } catch (OutOfMemoryError e) {
            throw new FrameworkException("Not enough memory for color palette adjustment. ", e);
        }
    }

    /**
     * Uses quantization method 1 and dithering 0, the same defaults getArgbPalette passes.
     */
    public static IColorPalette getImagePalette(RasterImage rasterImage, int maxColors) {
        return adjustImagePalette(rasterImage, maxColors, 1, 0);
    }

    /**
     * Returns null without touching pixels when the image is not a RasterCachedImage. Returns the
     * existing palette unchanged when the method code has no quantizer. Any RuntimeException on
     * the way, including one from the tile loaders, is wrapped in FrameworkException.
     */
    public static IColorPalette adjustImagePalette(RasterImage rasterImage, int maxColors, int quantizationMethod, int ditheringMethod) {
        try {
            Rectangle rectangle = new Rectangle(0, 0, rasterImage.getWidth(), rasterImage.getHeight());
            IColorPalette formatSpecificPaletteEx = getFormatSpecificPaletteEx(rasterImage);
            // This early return also means the tiled path below only runs on a RasterCachedImage,
            // the type that PaletteApplier casts the image to when saving.
            if (formatSpecificPaletteEx == null) {
                return null;
            }
            MemoryScope bufferSettings = rasterImage.getBufferSettings();
            Quantizer quantizer = Quantizer.create(quantizationMethod);
            if (quantizer == null) {
                return formatSpecificPaletteEx;
            }
            // Single-pass path: the whole image is loaded into one array only with pixel mode 0
            // and no buffer limit.
            if (PixelOptions.getMode() == 0 && !bufferSettings.hasLimit()) {
                try {
                    int[] pixels = rasterImage.loadArgb32Pixels(rectangle);
                    IColorPalette palette = quantizer.quantize(pixels, maxColors);
                    if (palette != null) {
                        int[] argb32Entries = palette.getArgb32Entries();
                        if (Quantizer.isPowerOfTwo(palette)) {
                            pixels = quantizer.remapPixels(pixels, palette, ditheringMethod);
                            setFormatSpecificPaletteEx(rasterImage, new ColorPalette(argb32Entries));
                        }
                    }
                    // Pixels are saved back even when quantize gave null or the palette was not
                    // accepted; in that case they are written unchanged. The target rectangle
                    // starts at the origin and has the image's size.
                    rasterImage.saveArgb32Pixels(new Rectangle(Point.getEmpty(), rectangle.getSize()), pixels);
                    return palette;
                } catch (OutOfMemoryError e) {
                    // falls back to tile-by-tile processing below
                }
            }
            // The tile size comes from the buffer limit when one is set; otherwise it comes from
            // the block the default allocator sizes for an int array of the image's bounds.
            Rectangle tileBounds = bufferSettings.hasLimit() ? bufferSettings.allocateBounds(int.class, rasterImage.getBounds(), rasterImage) : getScaledBounds(rasterImage.getBounds());
            // The same tile list is iterated twice, so both passes cover identical regions in the
            // same order.
            List<Rectangle> tiles = RectangleTiler.tileRectangle(rasterImage.getBounds(), tileBounds);
            // first pass collects the colors of every tile
            PaletteCollector paletteCollector = new PaletteCollector(quantizer, maxColors);
            Iterator<Rectangle> iterator = tiles.iterator();
            try {
                while (iterator.hasNext()) {
                    rasterImage.loadPartialArgb32Pixels(iterator.next(), paletteCollector);
                    bufferSettings.releaseUnusedProcessors();
                }
            } finally {
                // Iterators that implement IDisposable are disposed even if a tile load throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // second pass maps every tile onto the collected palette
            PaletteApplier paletteApplier = new PaletteApplier(quantizer, rasterImage, paletteCollector.getPalette(), ditheringMethod);
            Iterator<Rectangle> applierIterator = tiles.iterator();
            try {
                while (applierIterator.hasNext()) {
                    rasterImage.loadPartialArgb32Pixels(applierIterator.next(), paletteApplier);
                    bufferSettings.releaseUnusedProcessors();
                }
            } finally {
                if (TypeHelper.isInstance(applierIterator, IDisposable.class)) {
                    ((IDisposable) applierIterator).dispose();
                }
            }
            // A palette is stored back on the image only when Quantizer.isPowerOfTwo accepts it;
            // it is returned either way.
            if (paletteApplier.getPalette() != null) {
                int[] argb32Entries = paletteApplier.getPalette().getArgb32Entries();
                if (Quantizer.isPowerOfTwo(paletteApplier.getPalette())) {
                    setFormatSpecificPaletteEx(rasterImage, new ColorPalette(argb32Entries));
                }
            }
            // Releases the processor held for this image once both passes are done.
            bufferSettings.releaseProcessor(rasterImage);
            return paletteApplier.getPalette();
        } catch (RuntimeException e) {
            throw new FrameworkException("Can't perform color palette adjustment.", e);
        }
    }

    /**
     * Runs the same two tiled passes as adjustImagePalette but without the single-pass attempt,
     * the format check or the exception wrapping. It then calls applyFormatHandlers with the
     * current method's name before returning the palette.
     */
    public static IColorPalette getCloseImagePalette(RasterImage rasterImage, int maxColors, int quantizationMethod, int ditheringMethod) {
        MemoryScope bufferSettings = rasterImage.getBufferSettings();
        Rectangle tileBounds = bufferSettings.hasLimit() ? bufferSettings.allocateBounds(int.class, rasterImage.getBounds(), rasterImage) : getScaledBounds(rasterImage.getBounds());
        List<Rectangle> tiles = RectangleTiler.tileRectangle(rasterImage.getBounds(), tileBounds);
        Quantizer quantizer = Quantizer.create(quantizationMethod);
        PaletteCollector paletteCollector = new PaletteCollector(quantizer, maxColors);
        Iterator<Rectangle> iterator = tiles.iterator();
        try {
            while (iterator.hasNext()) {
                rasterImage.loadPartialArgb32Pixels(iterator.next(), paletteCollector);
                bufferSettings.releaseUnusedProcessors();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        PaletteApplier paletteApplier = new PaletteApplier(quantizer, rasterImage, paletteCollector.getPalette(), ditheringMethod);
        Iterator<Rectangle> applierIterator = tiles.iterator();
        try {
            while (applierIterator.hasNext()) {
                rasterImage.loadPartialArgb32Pixels(applierIterator.next(), paletteApplier);
                bufferSettings.releaseUnusedProcessors();
            }
        } finally {
            if (TypeHelper.isInstance(applierIterator, IDisposable.class)) {
                ((IDisposable) applierIterator).dispose();
            }
        }
        bufferSettings.releaseProcessor(rasterImage);
        rasterImage.applyFormatHandlers(LicenseChecker.currentMethodName());
        return paletteApplier.getPalette();
    }

    /**
     * Only a RasterCachedImage exposes a palette here. Any other image yields null, which
     * adjustImagePalette treats as nothing to adjust.
     */
    static IColorPalette getFormatSpecificPaletteEx(RasterImage rasterImage) {
        return rasterImage instanceof RasterCachedImage ? rasterImage.getPaletteOrNull() : null;
    }

    /**
     * Does nothing for images that are not a RasterCachedImage.
     */
    static void setFormatSpecificPaletteEx(RasterImage rasterImage, IColorPalette palette) {
        if (rasterImage instanceof RasterCachedImage) {
            rasterImage.trySetPalette(palette);
        }
    }

    private AdjustPalette() {
    }

    /**
     * Asks the default allocator to size an int block for the rectangle. It keeps the rectangle's
     * origin and takes the block's width and height as the tile size.
     */
    private static Rectangle getScaledBounds(Rectangle rectangle) {
        ArrayBlock block = AllocatorFactory.getAllocator(0).allocateSize(int.class, rectangle.getWidth(), rectangle.getHeight());
        return new Rectangle(rectangle.getLeft(), rectangle.getTop(), block.getWidth(), block.getHeight());
    }

    /**
     * Second-pass loader: writes each tile back after mapping its pixels onto one fixed palette.
     */
    private static class PaletteApplier implements IPartialArgb32PixelLoader {
        private final Quantizer quantizer;
        private final IColorPalette palette;
        private final Image image;
        private final int dither;

        public PaletteApplier(Quantizer quantizer, Image image, IColorPalette palette, int dither) {
            this.quantizer = quantizer;
            this.palette = palette;
            this.image = image;
            this.dither = dither;
        }

        public IColorPalette getPalette() {
            return this.palette;
        }

        @Override // com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader
        public void process(Rectangle rectangle, int[] pixels, Point point, Point point2) {
            // The palette is set on the quantizer before every tile, not once, and then that
            // tile's pixels are mapped with the chosen dithering.
            this.quantizer.applyPalette(this.palette);
            int[] mapped = this.quantizer.applyMapping(pixels, this.dither);
            // The cast needs a RasterCachedImage; adjustImagePalette ensures this by returning
            // early for any other image.
            TypeHelper.cast(this.image, RasterCachedImage.class).saveArgb32Pixels(rectangle, mapped);
        }
    }

    /**
     * First-pass loader: only accumulates colors and writes nothing to the image.
     */
    private static class PaletteCollector implements IPartialArgb32PixelLoader {
        private final Quantizer quantizer;
        private final int maxColors;

        public PaletteCollector(Quantizer quantizer, int maxColors) {
            this.quantizer = quantizer;
            this.maxColors = maxColors;
        }

        /**
         * Builds the palette from every color added so far, so it must be called after all tiles
         * are loaded; each call runs buildPalette again.
         */
        public IColorPalette getPalette() {
            return this.quantizer.buildPalette(maxColors);
        }

        @Override // com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader
        public void process(Rectangle rectangle, int[] pixels, Point point, Point point2) {
            // Colors from every tile go into the same quantizer, so the palette reflects the whole
            // image rather than a single tile.
            this.quantizer.addColors(pixels);
        }
    }
}
