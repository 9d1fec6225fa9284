/*
 * Serves ARGB pixels from an in-memory int array through the DataLoader interface, with width used
 * as the row stride. Raw data is reported unavailable and both raw-data methods throw
 * NotImplementedException, so only loadPartialArgb32Pixels does real work. That method hands
 * PartialRasterLoader a RegionCopier, which clips each region the loader asks for to the requested
 * rectangle, copies those pixels into a new packed array and passes them to the caller's
 * PixelProcessor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.Page2;

public class RasterSource implements DataLoader {
    private final int stride;
    private final int[] pixels;
    private final Page2 bounds;

    public RasterSource(int width, int height, int[] pixels, Page2 rectangle) {
        this.stride = width;
        this.pixels = pixels;
        this.bounds = rectangle;
    }

    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public RawDataSettings2 getRawDataSettings() {
        throw new NotImplementedException();
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor resultingPixelProcessor) {
        // The load hint comes from the page bounds given at construction, while the clip is the
        // rectangle requested in this call.
        PartialRasterLoader.load(rectangle, new RegionCopier(this.pixels, this.stride, rectangle, resultingPixelProcessor), this.bounds.getLoadHint());
    }

    @Override
    public void loadRawData(Rectangle2 rectangle, RawDataSettings2 rawDataSettings2, DecoderContext decoderContext) {
        throw new NotImplementedException();
    }

    /**
     * Each instance is tied to one load request: it keeps that request's rectangle as its clip and
     * sends every copied block to the same target.
     */
    private static class RegionCopier implements PixelFiller {
        private final int[] pixels;
        private final int stride;
        private final PixelProcessor target;
        private final Rectangle2 clip = new Rectangle2();

        public RegionCopier(int[] pixels, int stride, Rectangle2 bounds, PixelProcessor target) {
            this.pixels = pixels;
            this.stride = stride;
            this.target = target;
            // The bounds are copied into a private rectangle, so later changes to the caller's
            // rectangle do not alter the clip.
            bounds.CloneTo(this.clip);
            // Fails at construction when the buffer length is not a whole number of stride-wide
            // rows.
            ImageUtils.checkStride(pixels.length, stride);
        }

        @Override
        public void copyRegion(Rectangle2 rectangle) {
            // Only the overlap of the requested rectangle and this region is copied; regions
            // outside the clip produce an empty intersection and no call to the target.
            Rectangle2 regionToCopy = Rectangle2.intersect(this.clip, rectangle);
            if (!regionToCopy.isEmpty()) {
                // The size is computed as a long so the width-times-height product cannot overflow
                // int before allocation.
                int[] argb32Pixels = (int[]) RasterFactory.getAllocator(0).allocateArray(int.class, (long) regionToCopy.getWidth() * regionToCopy.getHeight());
                int ii = 0;
                int bottomi = regionToCopy.getBottom();
                int rightj = regionToCopy.getRight();

                // Copy the clipped region row by row from the source buffer.
                for (int i = regionToCopy.getTop(); i < bottomi; i++) {
                    // Coordinates are absolute within the source buffer: with stride 10, row 3
                    // starts at index 30, so columns 2 and 3 read indices 32 and 33.
                    int row = i * this.stride;
                    for (int j = regionToCopy.getLeft(); j < rightj; j++) {
                        argb32Pixels[ii++] = this.pixels[row + j];
                    }
                }

                // The output array is packed row-major with no padding; the last argument is the
                // exclusive bottom-right corner, i.e. (right, bottom).
                this.target.process(regionToCopy, argb32Pixels, regionToCopy.getLocation(), new Point2(rightj, bottomi));
            }
        }
    }
}
