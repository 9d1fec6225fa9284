/*
 * Wraps another Composite so that, wherever the source pixel is not fully opaque, source and
 * destination are raised to gamma 2.2 before the delegate blends them, and the result is mapped
 * back with gamma 1/2.2. Pixels under an opaque source pass through uncorrected. compose copies
 * the inputs into new rasters, lets the delegate blend those copies into dstOut, and then corrects
 * dstOut in place at the positions it did not record. Both curves come from two static lookup
 * tables.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.compositing;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Map;

/**
 * Composite that lets a delegate blend non-opaque source pixels in
 * gamma-corrected space.
 */
public class GammaComposite implements Composite {
    private Composite delegate;

    /**
     * Constructs GammaComposite.
     *
     * @param delegate
     *            delegate
     */
    public GammaComposite(Composite delegate) {
        this.delegate = delegate;
    }

    public CompositeContext createContext(ColorModel srcColorModel,
            ColorModel dstColorModel, RenderingHints hints) {
        // Each context wraps the delegate's own context and keeps both color models, which compose
        // uses to turn raster elements into ARGB ints and back.
        return new GammaCompositeContext(delegate.createContext(srcColorModel,
                dstColorModel, hints), srcColorModel, dstColorModel, hints);
    }

    /**
     * Holds a precomputed 256-entry curve for one exponent. forwardTable darkens mid-tones and
     * inverseTable nearly undoes it: 128 maps to 56, and 56 maps back to 128.
     */
    public static class GammaTable {
        private static final double GAMMA = 2.2;
        private static final double INVERSE_GAMMA = 0.45454545454545453;
        private static final GammaTable forwardTable = new GammaTable(GAMMA);
        private static final GammaTable inverseTable = new GammaTable(
                INVERSE_GAMMA);

        private int[] table;

        private GammaTable(double gamma) {
            table = buildTable(gamma);
        }

        private int[] buildTable(double gamma) {
            double maxValue = 255d;
            int[] ret = new int[256];

            // Entry i is 255 * (i / 255)^gamma rounded, so 0 and 255 map to themselves whatever
            // the gamma.
            for (int i = 0; i < ret.length; i++) {
                ret[i] = (int) Math.round(maxValue
                        * Math.pow(i / maxValue, gamma));
            }

            return ret;
        }

        public int correct(int value) {
            // Alpha is carried through unchanged; only red, green and blue pass through the table.
            int alpha = value >> 24 & 0xff,
                    red = value >> 16 & 0xff,
                    green = value >> 8 & 0xff,
                    blue = value >> 0 & 0xff;
            return (alpha << 24) | (table[red] << 16) | (table[green] << 8)
                    | (table[blue] << 0);
        }
    }

    private static class GammaCompositeContext implements CompositeContext {
        private CompositeContext delegate;
        private ColorModel srcColorModel, dstColorModel;
        private RenderingHints hints;

        public GammaCompositeContext(CompositeContext delegate,
                ColorModel srcColorModel, ColorModel dstColorModel,
                RenderingHints hints) {
            this.delegate = delegate;
            this.srcColorModel = srcColorModel;
            this.dstColorModel = dstColorModel;
            this.hints = hints;
        }

        public void dispose() {
            // Not used
        }

        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
            // New compatible rasters receive the converted pixels, so the delegate works on copies
            // while src and dstIn keep their values.
            WritableRaster src1 = src.createCompatibleWritableRaster();
            WritableRaster dst1 = dstIn.createCompatibleWritableRaster();

            Rectangle intersection = src1.getBounds().intersection(
                    dst1.getBounds());

            // With a null array, getDataElements allocates an element buffer of the right type,
            // and that buffer is reused for every pixel read and written below.
            Object srcEl = srcColorModel.getDataElements(0, null);
            Object dstEl = dstColorModel.getDataElements(0, null);

            int x0 = intersection.x;
            int x1 = x0 + intersection.width;

            int y0 = intersection.y;
            int y1 = y0 + intersection.height;

            int areaWidth = x1 - x0;
            // Number of pixels in the overlap. It is compared with the number of opaque-source
            // positions to decide whether the inverse pass can be skipped.
            int hackSize = areaWidth * (y1 - y0);

            // Positions of opaque source pixels, skipped by the inverse gamma
            // correction later
            Map<Integer, Boolean> dstProcessed = new HashMap<Integer, Boolean>();

            // Do alpha composition in linear space
            for (int x = x0; x < x1; ++x) {
                // Positions are keyed as x + y * areaWidth in both passes, so the inverse pass
                // finds exactly the entries recorded here.
                for (int y = y0; y < y1; ++y) {
                    int srcRGB = srcColorModel.getRGB(src.getDataElements(x, y,
                            srcEl));
                    int dstRGB = dstColorModel.getRGB(dstIn.getDataElements(x,
                            y, dstEl));
                    int se = srcRGB >> 24 & 0xff;
                    int de = dstRGB >> 24 & 0xff;

                    if (se == 255) {
                        // Opaque source pixels are left out of gamma
                        // correction
                        dstProcessed.put(x + y * areaWidth, Boolean.TRUE);
                    } else {
                        // The destination is converted along with the source so that the delegate
                        // blends both in the same space.
                        srcRGB = GammaTable.forwardTable.correct(srcRGB);
                        dstRGB = GammaTable.forwardTable.correct(dstRGB);
                    }

                    src1.setDataElements(x, y,
                            srcColorModel.getDataElements(srcRGB, srcEl));
                    dst1.setDataElements(x, y,
                            dstColorModel.getDataElements(dstRGB, dstEl));
                }
            }

            // The delegate writes its blend of the converted copies into dstOut, and the pass
            // below reads those results back from dstOut.
            delegate.compose(src1, dst1, dstOut);

            // Reverse the gamma correction
            if (dstProcessed.size() == hackSize) {
                // Every pixel was opaque, nothing to reverse
                return;
            }

            for (int x = x0; x < x1; ++x) {
                for (int y = y0; y < y1; ++y) {
                    // Only positions blended in corrected space are mapped back; a pixel under an
                    // opaque source was composed from uncorrected values, so correcting it again
                    // would alter it.
                    if (!dstProcessed.containsKey(x + y * areaWidth)) {
                        int rgb = dstColorModel.getRGB(dstOut.getDataElements(x,
                                y, dstEl));
                        rgb = GammaTable.inverseTable.correct(rgb);
                        dstOut.setDataElements(x, y,
                                dstColorModel.getDataElements(rgb, dstEl));
                    }
                }
            }
        }
    }
}
