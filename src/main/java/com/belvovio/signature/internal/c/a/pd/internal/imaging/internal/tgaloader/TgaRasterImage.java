/*
 * Adapts a PngImage2 to the DataLoader interface so that its pixels come out only as ARGB32
 * values. Raw-data requests report that no raw data exists, or throw NotSupportedException.
 * loadPartialArgb32Pixels builds a PartialArgbLoader that reads pixels through PaletteReader and
 * forwards them to the caller's PixelProcessor. The same loader, which also reports byte costs per
 * pixel, row and region, is handed to PartialRasterLoader.loadPartial together with the stored
 * DecodeOptions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tgaloader;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.ImageLimits;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.RegionHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tgareader.PaletteReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.imaging.pdf.internal.png.PngImage2;

/**
 * Loads the ARGB32 pixels of a TGA image.
 */
public class TgaRasterImage extends DisposableObject2 implements DataLoader {
    /**
     * Used only as the options passed to PartialRasterLoader.loadPartial.
     */
    private final DecodeOptions settings;
    /**
     * Source of the bounds, bytes per pixel and pixel values that the nested loader reads.
     */
    private final PngImage2 image;

    public TgaRasterImage(PngImage2 image, DecodeOptions settings) {
        this.image = image;
        this.settings = settings;
    }

    @Override
    public final boolean isRawDataAvailable() {
        // Raw data is never offered; the matching loadRawData always throws NotSupportedException.
        return false;
    }

    @Override
    public final RawDataSettings2 getRawDataSettings() {
        return null;
    }

    @Override
    public final void loadRawData(Rectangle2 area, RawDataSettings2 settings,
                                  DecoderContext decoderContext) {
        throw new NotSupportedException();
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor pixelProcessor) {
        // The loader is first run over the full image bounds, which reads every pixel of the image
        // and passes it to the processor, before the requested rectangle goes to
        // PartialRasterLoader.
        PartialArgbLoader loader = new PartialArgbLoader(this, pixelProcessor);
        loader.processRegion(image.getBounds());
        PartialRasterLoader.loadPartial(rectangle, loader, settings);
    }

    /**
     * Keeps the owning image so that nested loaders can reach its private image field.
     */
    private static class PixelSourceBase extends ImageFlagBlock {
        protected final TgaRasterImage owner;

        protected PixelSourceBase(TgaRasterImage owner) {
            this.owner = owner;
        }

        protected final int[] readPixels(Rectangle2 rectangle) {
            return PaletteReader.readPixels(owner.image, rectangle);
        }
    }

    private static class PartialArgbLoader extends PixelSourceBase implements RegionHandler {

        private final PixelProcessor processor;

        public PartialArgbLoader(TgaRasterImage owner, PixelProcessor processor) {
            super(owner);
            this.processor = processor;
        }

        @Override
        public final void processRegion(Rectangle2 rectangle) {
            final int pixelsCount = rectangle.getWidth() * rectangle.getHeight();
            // A limit of zero or less turns the check off; with a limit of 1,000,000, a 2000×600
            // region (1,200,000 pixels) throws before any pixel is read.
            if (ImageLimits.getMaxPixels() > 0 && pixelsCount > ImageLimits.getMaxPixels()) {
                throw new OutOfMemoryError();
            }
            int[] pixels = readPixels(rectangle);
            // The region's top-left corner and its right/bottom corner are passed as the start and
            // end points.
            processor.process(rectangle, pixels, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
        }

        @Override
        public final long getRegionBytes(Rectangle2 region) {
            // Counts 4 ARGB bytes plus the source bytes for every pixel; a 100×10 region at 3
            // bytes per pixel gives 4000 + 3000 = 7000.
            return (4L * region.getWidth() * region.getHeight())
                    + (region.getWidth() * region.getHeight() * (long) owner.image.getBytesPerPixel());
        }

        @Override
        public final long getRowBytes(Rectangle2 rect) {
            // Same per-pixel cost for a single row: width × (4 + bytes per pixel).
            return (rect.getWidth() * 4L) + (rect.getWidth() * (long) owner.image.getBytesPerPixel());
        }

        @Override
        public final long getBaseBytes() {
            // Cost of one pixel: 4 ARGB bytes plus the source pixel's bytes.
            return 4L + owner.image.getBytesPerPixel();
        }
    }
}
