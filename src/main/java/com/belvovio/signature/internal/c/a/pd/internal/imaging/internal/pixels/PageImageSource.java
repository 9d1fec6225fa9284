/*
 * Supplies a page's pixels in ARGB32 form to a PixelProcessor, one region at a time.
 * loadPartialArgb32Pixels hands a RegionPainter, together with the page's container, to
 * PartialRasterLoader. For each rectangle it is asked to paint, the painter clips that rectangle
 * to the requested region, fills the page raster's pixel blocks from a bitmap it rendered once
 * when it was built, and then passes each block to the consumer. Raw-data access is not offered:
 * isRawDataAvailable reports false and both raw-data methods throw NotImplementedException. The
 * page and raster caches are released once a loaded region ends at the page's bottom-right corner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.HeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.IntRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlockSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;

import java.util.Iterator;

public class PageImageSource implements DataLoader {

    private final Page2 page;
    private final int resolution;

    public PageImageSource(Page2 page, int resolution) {
        this.page = page;
        this.resolution = resolution;
    }

    @Override
    public boolean isRawDataAvailable() {
        // Always false, in line with getRawDataSettings and loadRawData below, which throw instead
        // of returning data.
        return false;
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        throw new NotImplementedException();
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle2 rectangle,
                                        PixelProcessor consumer) {
        // A new painter is built for each call, so the whole-page background it renders in its
        // constructor is produced again on every partial load.
        PartialRasterLoader.load(rectangle, new RegionPainter(page, resolution, rectangle, consumer), page.getContainer());
        // Free memory, if the last tile is rendered
        Rectangle2 pageBounds = page.getBounds();
        // A region counts as final only when both its right and bottom edges equal the page
        // bounds. A region that touches just one of those edges leaves the caches in place, and
        // the isCached check skips the release for an uncached raster.
        if (pageBounds.getRight() == rectangle.getRight() && pageBounds.getBottom() == rectangle.getBottom()
                && page.getRaster().isCached()) {

            page.clearCache();
            page.getRaster().releaseCache();
        }
    }

    @Override
    public void loadRawData(Rectangle2 rectangle, RawDataSettings2 settings,
                            DecoderContext context) {
        throw new NotImplementedException();
    }

    /**
     * Copies the caller's rectangle into its own clipBounds field. Clipping therefore uses the
     * region's values as they stood at construction.
     */
    private static class RegionPainter implements PixelFiller {

        private final Page2 page;
        private final int resolution;
        private final Rectangle2 clipBounds = new Rectangle2();
        private final PixelProcessor consumer;
        private final PixelBuffer scaledBitmap;

        RegionPainter(Page2 page, int resolution, Rectangle2 clipBounds,
                      PixelProcessor consumer) {
            this.page = page;
            this.resolution = resolution;
            clipBounds.CloneTo(this.clipBounds);
            this.consumer = consumer;
            HeaderBlock header = this.page.getHeader();
            // Renders the whole page once at the given resolution, using the header's getVersion
            // and getWidth values as the extent. The result may be null, and paint then skips the
            // background pass.
            scaledBitmap = this.page.renderPixels(
                    new IntRect(0, 0, header.getVersion(), header.getWidth()), this.resolution, null);
        }

        @Override
        public void paint(Rectangle2 rect) {
            // Parts of a rectangle outside the requested region are dropped, and a rectangle with
            // no overlap returns before any block is fetched.
            Rectangle2 clipped = Rectangle2.intersect(clipBounds, rect);
            if (clipped.isEmpty()) {
                return;
            }
            // The block set is disposed in the outer finally, even when filling or the consumer
            // throws.
            PixelBlockSet blocks = page.getRaster().getBlocks(clipped);
            try {
                // Paint the background
                if (scaledBitmap != null) {
                    // The background is copied into every block before the consumer pass below.
                    // Each block reads the scaledBitmap rectangle at its own bounds into its pixel
                    // array, using the block width as stride.
                    Iterator iterator = blocks.iterate(false).iterator();
                    try {
                        while (iterator.hasNext()) {
                            PixelBlock b = (PixelBlock) iterator.next();
                            scaledBitmap.readPixels(b.bounds.getX(), b.bounds.getY(),
                                    b.bounds.getWidth(), b.bounds.getHeight(), b.getPixels(), 0, b.bounds.getWidth());
                        }
                    } finally {
                        // Iterators are disposed only when they implement Disposable; any other
                        // iterator is left as it is.
                        if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
                // Pass the blocks to the consumer
                Iterator iterator = blocks.iterate(true).iterator();
                try {
                    while (iterator.hasNext()) {
                        PixelBlock b = (PixelBlock) iterator.next();
                        // The consumer receives a copy of the block bounds, the block's pixels,
                        // its top-left location and a point built from its right and bottom edges.
                        consumer.process(b.bounds.Clone(), b.getPixels(),
                                b.bounds.getLocation(),
                                new Point2(b.bounds.getRight(), b.bounds.getBottom()));
                    }
                } finally {
                    if (TypeHelper.isAssignable(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } finally {
                blocks.dispose();
            }
        }

    }
}
