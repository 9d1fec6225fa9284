/*
 * Measures how opaque an image is as the average alpha per pixel, from 0 to 1, summed region by
 * region through accumulateRegion and read back with getCoverage. An image without segments has
 * its ARGB pixels streamed through a sampler that adds alpha/255 per pixel. An image split into
 * segments is combined on a per-pixel map, so overlapping segments stack like layers. Each region
 * adds to the running totals, except a region whose corner is at the origin, which restarts them.
 * Regions are therefore expected to start at the origin and tile the whole image before
 * getCoverage is read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.alphacoverage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ImageSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryLimits;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SegmentProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;

import java.util.Arrays;

public class AlphaCoverage implements PixelFiller {
    private final RasterImage3 image;
    /**
     * Sum of per-pixel coverage over the regions added since the last region at the origin;
     * pixelCount holds the matching number of pixels.
     */
    private float coverageSum = 0f;
    private long pixelCount = 0;

    public AlphaCoverage(RasterImage3 image) {
        this.image = image;
    }

    @Override
    public void accumulateRegion(Rectangle2 bounds) {
        float coverage = 0f;
        SegmentProvider source = TypeHelper.tryCast(image, SegmentProvider.class);
        ImageSegment[] segments;
        if (source != null) {
            segments = source.getSegments();
        } else {
            segments = null;
        }
        if (segments == null || segments.length == 0) {
            CoverageSampler sampler;
            // A pixel equal to the transparent color counts as fully transparent, whatever its
            // alpha byte.
            if (image.hasTransparentColor()) {
                sampler = new TransparentSampler(image.getTransparentColor().toArgb());
            } else {
                sampler = new OpaqueSampler();
            }
            image.loadPartialArgb32Pixels(bounds, sampler);
            coverage = (float) sampler.getTotal();
        } else {
            // A limit of zero or less disables the check; otherwise 8 bytes are budgeted per
            // pixel, and a region over the limit throws OutOfMemoryError before the map is
            // allocated.
            if (MemoryLimits.getLimit() <= 0 || (bounds.getWidth() * bounds.getHeight() * 8 <= MemoryLimits.getLimit())) {
                // each entry holds the transparency left over after all overlapping segments
                float[] coverageMap = new float[bounds.getWidth() * bounds.getHeight()];
                Arrays.fill(coverageMap, 1f);
                for (ImageSegment segment : segments) {
                    // Each segment is cast to RasterImage3 to load its pixels, so every segment
                    // must also be one.
                    RasterImage3 segmentImage = (RasterImage3) segment;
                    Rectangle2 segmentBounds = segment.getBounds();
                    Rectangle2 intersection = Rectangle2.intersect(bounds, segmentBounds);
                    if (intersection.getWidth() == 0 || intersection.getHeight() == 0) {
                        continue;
                    }
                    // Index in the map of the intersection's top-left pixel; for bounds at (0,0)
                    // of width 10 and an intersection at (3,2), this is 2*10+3 = 23.
                    int offsetInBounds = (intersection.getY() - bounds.getY()) * bounds.getWidth() +
                        (intersection.getX() - bounds.getX());
                    // Added after each row so the index skips the map columns outside the
                    // intersection; with bounds width 10 and intersection width 4, the inner loop
                    // writes 4 entries and this skips 6.
                    int offsetDiff = bounds.getWidth() - intersection.getWidth();
                    // Shifted into the segment's own coordinates before loading, since
                    // segmentBounds places the segment within the image.
                    intersection.setX(intersection.getX() - segmentBounds.getX());
                    intersection.setY(intersection.getY() - segmentBounds.getY());
                    int[] pixels = segmentImage.loadArgb32Pixels(intersection);
                    if (pixels == null) {
                        throw new BufferSizeException(StringUtils.join(new String[]{"Couldn't load pixels for ", TypeNameProvider.getTypeName(segmentImage).getName()}));
                    }
                    int offset = 0;
                    if (image.hasTransparentColor()) {
                        int transparentColor = image.getTransparentColor().toArgb();
                        for (int yi = 0, y = intersection.getHeight(), width = intersection.getWidth(); yi < y; yi++, offsetInBounds += offsetDiff) {
                            for (int xi = 0; xi < width; xi++) {
                                int pixel = pixels[offset++];
                                int alpha = (transparentColor == pixel) ? 0 : ((pixel >> 24) & 0xff);
                                // Multiplying what remains transparent stacks segments: two
                                // overlapping pixels of alpha 128 leave (1 - 128/255)^2 ≈ 0.248,
                                // so coverage is about 0.752 instead of 1.004 from plain addition.
                                coverageMap[offsetInBounds++] *= 1f - (alpha / 255f);
                            }
                        }
                    } else {
                        for (int yi = 0, y = intersection.getHeight(), width = intersection.getWidth(); yi < y; yi++, offsetInBounds += offsetDiff) {
                            for (int xi = 0; xi < width; xi++) {
                                int alpha = ((pixels[offset++]) >> 24) & 0xff;
                                coverageMap[offsetInBounds++] *= 1f - (alpha / 255f);
                            }
                        }
                    }
                }

                // Pixels that no segment touches stay at 1 and add nothing.
                for (float c : coverageMap) {
                    coverage += 1f - c;
                }
            } else {
                throw new OutOfMemoryError();
            }
        }

        // A region at the origin restarts both totals, so a new pass from the top left does not
        // count earlier passes twice.
        if (bounds.getX() == 0 && bounds.getY() == 0) {
            coverageSum = coverage;
            pixelCount = (long) bounds.getWidth() * bounds.getHeight();
        } else {
            coverageSum += coverage;
            pixelCount += (long) bounds.getWidth() * bounds.getHeight();
        }
    }

    public float getCoverage() {
        // Expects the added regions to cover exactly the image's pixel count; if nothing was
        // added, 0/0 in float gives NaN.
        Logger2.check(pixelCount == (long) image.getBounds().getWidth() * image.getBounds().getHeight());
        return coverageSum / pixelCount;
    }

    /**
     * Accumulates alpha/255 over every block of pixels handed to process, so one sampler can
     * gather a region that arrives in several calls.
     */
    private static abstract class CoverageSampler implements PixelProcessor {
        private double total;

        public final double getTotal() {
            return total;
        }

        @Override
        public final void process(Rectangle2 bounds, int[] pixels, Point2 pixelSize, Point2 location) {
            // The count is capped by both the array length and the block's area, so entries past
            // the block are not counted.
            total += sample(pixels, 0, MathUtils.min(pixels.length, bounds.getWidth() * bounds.getHeight()));
        }

        protected abstract double sample(int[] pixels, int start, int count);
    }

    private static class TransparentSampler extends CoverageSampler {
        private final int transparentArgb;

        public TransparentSampler(int transparentArgb) {
            this.transparentArgb = transparentArgb;
        }

        @Override
        protected double sample(int[] pixels, int start, int count) {
            double total = 0;
            for (int to = start + count, v = start; v < to; v++) {
                // Example: pixel 0x80FF0000 adds 128/255 ≈ 0.502, unless it equals
                // transparentArgb, in which case it adds 0.
                total += ((transparentArgb == pixels[v]) ? 0 : ((pixels[v] >> 24) & 0xff)) / 255.0;
            }
            return total;
        }
    }

    private static class OpaqueSampler extends CoverageSampler {
        @Override
        protected double sample(int[] pixels, int start, int count) {
            double total = 0;
            for (int to = start + count, v = start; v < to; v++) {
                total += ((pixels[v] >> 24) & 0xff) / 255.0;
            }
            return total;
        }
    }
}
