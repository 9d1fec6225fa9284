/*
 * Measures how much of a raster image is covered by non-transparent pixels, as the mean alpha
 * fraction over its area. Each accumulate call adds one rectangular part. Images with no tiles
 * stream pixels through a PixelCounter callback. Tiled images combine overlapping tiles per pixel.
 * A part whose origin is (0,0) restarts the totals, so a pass must begin with that part before the
 * other parts are added. getCoverage then divides the summed alpha by the pixel count.
 */
package com.belvovio.signature.internal.c.a.i.internal.coverage;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageTile;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.TileContainer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;

import java.util.Arrays;

public class AlphaCoverage implements PartialProcessor {
    private final RasterImage raster;
    /**
     * Sum of per-pixel alpha fractions, each between 0 and 1, over every part accumulated since
     * the last reset.
     */
    private double totalCoverage = 0;
    private long pixelCount = 0;

    public AlphaCoverage(RasterImage rasterImage) {
        this.raster = rasterImage;
    }

    @Override
    public void accumulate(Rectangle part) {
        double alphaSum = 0;
        TileContainer ti = TypeHelper.tryCast(this.raster, TileContainer.class);
        ImageTile[] tiles = (ti != null) ? ti.getTiles() : null;
        if (tiles == null || tiles.length == 0) {
            // When the raster has a transparent color, pixels exactly equal to it count as alpha 0
            // whatever their stored alpha byte.
            PixelCounter pixelCounter = this.raster.hasTransparentColor() ? new TransparentCounter(this.raster.getTransparentColor().toArgb()) : new OpaqueCounter();
            this.raster.loadPartialArgb32Pixels(part, pixelCounter);
            alphaSum = pixelCounter.getSum();
        } else {
            // Guards against a large allocation: with a positive shared limit, a 100x100 part
            // gives an estimate of 100*100*8 = 80000, and an error is thrown if that exceeds the
            // limit.
            if (BufferHelper.getSharedValue() > 0 && (part.getWidth() * part.getHeight() * 8) > BufferHelper.getSharedValue()) {
                throw new OutOfMemoryError();
            }
            // Each slot holds the fraction of light still let through at that pixel, starting
            // fully transparent at 1 and shrinking as tiles are layered.
            float[] result = new float[part.getWidth() * part.getHeight()];
            Arrays.fill(result, 1F);
            for (ImageTile tile : tiles) {
                RasterImage rImage = (RasterImage) tile;
                Rectangle tPart = tile.getBounds();
                Rectangle iPart = Rectangle.intersect(part, tPart);
                // Tiles that do not overlap this part contribute nothing.
                if (iPart.getWidth() == 0 || iPart.getHeight() == 0) {
                    continue;
                }
                // Start index in result of the overlap's top-left corner, and the columns to skip
                // per row. For a part at (0,0) of width 10 and an overlap at (4,2) of width 3: idx
                // = 2*10+4 = 24, delta = 7, and after one row idx = 27+7 = 34, which is row 3,
                // column 4.
                int idx = (iPart.getY() - part.getY()) * part.getWidth() + (iPart.getX() - part.getX());
                int delta = part.getWidth() - iPart.getWidth();
                // Shifts the overlap into the tile's own coordinates before loading, while idx
                // stays in part coordinates.
                iPart.setX(iPart.getX() - tPart.getX());
                iPart.setY(iPart.getY() - tPart.getY());
                int[] pix = rImage.loadArgb32Pixels(iPart);
                if (pix == null) {
                    throw new FrameworkException(StringFormatter.concat(new String[]{"Couldn't load pixels for ", TypeUtils.getType(rImage).getName()}));
                }
                int ofs = 0;
                if (this.raster.hasTransparentColor()) {
                    int a = this.raster.getTransparentColor().toArgb();
                    for (int y = 0, h = iPart.getHeight(), w = iPart.getWidth(); y < h; ++y) {
                        for (int x = 0; x < w; ++x, ++ofs, ++idx) {
                            int p = pix[ofs];
                            int alpha = (a == p) ? 0 : ((p >> 24) & 255);
                            // Layers alpha multiplicatively: two tiles of alpha 255 and 0 leave 0;
                            // two of about half alpha leave about 0.25, which is coverage 0.75.
                            result[idx] *= 1F - (alpha / 255F);
                        }
                        idx += delta;
                    }
                } else {
                    for (int y = 0, h = iPart.getHeight(), w = iPart.getWidth(); y < h; ++y) {
                        for (int x = 0; x < w; ++x, ++ofs, ++idx) {
                            int alpha = (pix[ofs] >> 24) & 255;
                            result[idx] *= 1F - (alpha / 255F);
                        }
                        idx += delta;
                    }
                }
            }
            for (float v : result) {
                // Coverage of a pixel is one minus the transmission left after all tiles.
                alphaSum += 1 - v;
            }
        }
        long totalDelta = (long) part.getWidth() * part.getHeight();
        // A part at the origin replaces the totals instead of adding, so repeating a pass does not
        // double-count.
        if (part.getX() == 0 && part.getY() == 0) {
            this.totalCoverage = alphaSum;
            this.pixelCount = totalDelta;
        } else {
            this.totalCoverage += alphaSum;
            this.pixelCount += totalDelta;
        }
    }

    public float getCoverage() {
        // Checks that the parts summed to the whole raster area, for example two 100x25 parts of a
        // 100x50 image giving 5000.
        Debug2.assertTrue(this.pixelCount == (long) this.raster.getBounds().getWidth() * this.raster.getBounds().getHeight());
        return (float) (this.totalCoverage / this.pixelCount);
    }

    private static abstract class PixelCounter implements IPartialArgb32PixelLoader {
        private double sum;

        public final double getSum() {
            return this.sum;
        }

        @Override
        public final void process(Rectangle part, int[] data, Point translator, Point sourceLocation) {
            // Sums are added across callbacks; at most part width times height entries are read
            // from index 0, even if the buffer is longer.
            this.sum += measure(data, 0, (int)MathUtils.min((long) data.length, (long) part.getWidth() * part.getHeight()));
        }

        protected abstract double measure(int[] pal, int idx, int count);
    }

    private static class TransparentCounter extends PixelCounter {
        private final int argb;

        public TransparentCounter(int a) {
            this.argb = a;
        }

        @Override
        protected double measure(int[] pal, int idx, int count) {
            double alpha = 0;
            int endIdx = idx + count;
            for (int i = idx; i < endIdx; ++i) {
                // The comparison uses the full ARGB value, so only an exact match with the
                // transparent color is counted as zero.
                int value = (this.argb == pal[i]) ? 0 : ((pal[i] >> 24) & 255);
                alpha += (value / 255D);
            }
            return alpha;
        }
    }

    private static class OpaqueCounter extends PixelCounter {
        @Override
        protected double measure(int[] pal, int idx, int count) {
            double alpha = 0;
            int endIdx = idx + count;
            for (int i = idx; i < endIdx; ++i) {
                int value = ((pal[i] >> 24) & 255);
                alpha += (value / 255D);
            }
            return alpha;
        }
    }

}
