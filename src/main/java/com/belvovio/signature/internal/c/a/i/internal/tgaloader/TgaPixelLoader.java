/*
 * Supplies ARGB32 pixels of a TGA image to a caller-provided partial loader, region by region.
 * loadPartialArgb32Pixels wraps the caller's loader in PartialPixelLoader and gives it the image's
 * buffer settings. It then hands the area, together with the load options, to
 * PartialAreaProcessor. Each region that reaches loadRegion is read through TgaPixelReader and
 * passed on to the caller's loader. Raw-data loading is not offered: the availability flag is
 * false, the settings are null and loadRawData throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.tgaloader;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.tga.TgaImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryLimit;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.loaders.PartialProcessorBase;
import com.belvovio.signature.internal.c.a.i.internal.tgareader.TgaPixelReader;

public class TgaPixelLoader extends DisposableObject implements IRasterImageArgb32PixelLoader {
    private final TgaImage image;
    private final LoadOptions loadOptions;

    public TgaPixelLoader(TgaImage image, LoadOptions loadOptions) {
        this.image = image;
        this.loadOptions = loadOptions;
    }

    @Override
    public final boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        return null;
    }

    @Override
    public final void loadRawData(Rectangle area, RawDataSettings rawDataSettings, IPartialRawDataLoader loader) {
        throw new NotSupportedException();
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader loader) {
        PartialPixelLoader processor = new PartialPixelLoader(this, loader);
        processor.setBufferSettings(image.getBufferSettings());
        PartialAreaProcessor.processRegionWithListener(area, processor, loadOptions);
    }

    /**
     * Implements MemoryEstimatingProcessor, so region sizes can be estimated from the image's
     * bytes per pixel. It reaches the image through the owner field inherited from
     * PixelSourceBase.
     */
    private static class PartialPixelLoader extends PixelSourceBase implements MemoryEstimatingProcessor {
        private final IPartialArgb32PixelLoader loader;

        public PartialPixelLoader(TgaPixelLoader provider, IPartialArgb32PixelLoader loader) {
            super(provider);
            this.loader = loader;
        }

        @Override
        public final void loadRegion(Rectangle area) {
            // refuses areas above the configured pixel limit
            final int estimatedPixelCount = area.getWidth() * area.getHeight();
            // A configured maximum of zero or less means no pixel limit is applied.
            if (MemoryLimit.getMaxPixelCount() > 0) {
                if (estimatedPixelCount > MemoryLimit.getMaxPixelCount()) {
                    throw new OutOfMemoryError();
                }
            }

            int[] pixels = readPixels(area);
            // The caller's loader receives the area, its pixels, the area's top-left corner and
            // the point at the area's right and bottom edges.
            loader.process(area, pixels, area.getLocation(), new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public final long getRegionSize(Rectangle area) {
            // Counts 4 bytes of ARGB output plus the image's source bytes for each pixel. A 100x50
            // area at 3 bytes per pixel gives 5000*4 + 5000*3 = 35000.
            return (4L * area.getWidth() * area.getHeight()) +
                    (area.getWidth() * area.getHeight() * (long) owner.image.getBytesPerPixel());
        }

        @Override
        public final long getRowSize(Rectangle area) {
            // Applies the same per-pixel cost over one row: a 100-pixel-wide row at 3 bytes per
            // pixel gives 400 + 300 = 700, and getPixelSize gives 7.
            return (area.getWidth() * 4L) + (area.getWidth() * (long) owner.image.getBytesPerPixel());
        }

        @Override
        public final long getPixelSize() {
            return 4L + owner.image.getBytesPerPixel();
        }
    }

    /**
     * Shares the owning loader with region processors. Being nested, it can read the owner's
     * private image field directly when readPixels fetches ARGB32 pixels.
     */
    private static class PixelSourceBase extends PartialProcessorBase {
        protected final TgaPixelLoader owner;

        protected PixelSourceBase(TgaPixelLoader owner) {
            this.owner = owner;
        }

        protected final int[] readPixels(Rectangle area) {
            return TgaPixelReader.readArgb32Pixels(owner.image, area);
        }
    }
}
