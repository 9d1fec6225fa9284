/*
 * Blends a source raster into a destination pixel by pixel, with weights taken from a
 * DrawBitmapRecord. createContext returns an inner BlendContext that keeps both colour models. Its
 * compose reads each pixel in the overlap of the two rasters as ARGB, blends all four channels,
 * and writes the packed result back encoded for the destination model. The record's flags choose
 * the blend formula, and its alpha mode gives the weight. The record is read on every pixel by
 * every context made from one composite.
 */
package com.belvovio.signature.internal.compositing2;

import com.belvovio.signature.internal.c.a.s.internal.records4.DrawBitmapRecord;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class AlphaBlendComposite implements Composite {
    //--------------------------------------------------------------------------------------------------------------
    // Private properties
    //--------------------------------------------------------------------------------------------------------------
    private DrawBitmapRecord settings;

    //--------------------------------------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------------------------------------

    public AlphaBlendComposite(DrawBitmapRecord settings) {
        this.settings = settings;
    }

    //--------------------------------------------------------------------------------------------------------------
    //  Public methods
    //--------------------------------------------------------------------------------------------------------------

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        // The hints are passed on but BlendContext ignores them.
        return new BlendContext(srcColorModel, dstColorModel, hints);
    }

    //--------------------------------------------------------------------------------------------------------------
    //  Private classes
    //--------------------------------------------------------------------------------------------------------------

    private class BlendContext implements CompositeContext {
        private ColorModel srcModel = null;
        private ColorModel dstModel = null;

        private BlendContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
            this.srcModel = srcModel;
            this.dstModel = dstModel;
        }

        @Override
        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {

            Rectangle srcRect = src.getBounds();
            Rectangle dstInRect = dstIn.getBounds();
            // Only pixels covered by both rasters are visited. With no overlap, the intersection
            // has a non-positive width or height and neither loop runs.
            Rectangle rect = srcRect.intersection(dstInRect);

            // initialize pixels
            Object sPixel = srcModel.getDataElements(0, null);
            // These are scratch buffers reused for every read, so no array is made per pixel.
            // dPixel also receives the encoded output.
            Object dPixel = dstModel.getDataElements(0, null);

            int xMax = rect.x + rect.width;
            int yMax = rect.y + rect.height;


            // Only the low byte counts, giving a weight from 0 to 255 that the helpers divide by
            // 255.
            int mask = settings.getAlphaMode() & 0x000000FF;


            for (int x = rect.x; x < xMax; x++) {
                for (int y = rect.y; y < yMax; y++) {
                    // process color
                    int sp = srcModel.getRGB(src.getDataElements(x, y, sPixel));
                    // getRGB returns packed ARGB. The & 0xff after >> 24 removes the sign bits
                    // that the arithmetic shift copies in.
                    int spA = sp >> 24 & 0xff;
                    int spR = (sp >> 16) & 0x000000FF;
                    int spG = (sp >> 8) & 0x000000FF;
                    int spB = (sp >> 0) & 0x000000FF;

                    int dp = dstModel.getRGB(dstIn.getDataElements(x, y, dPixel));
                    int dpA = dp >> 24 & 0xff;
                    int dpR = (dp >> 16) & 0x000000FF;
                    int dpG = (dp >> 8) & 0x000000FF;
                    int dpB = (dp >> 0) & 0x000000FF;

                    int r;
                    int g;
                    int b;
                    int a;


                    // Zero flags give a plain mix: mask weights the source and 255 minus mask
                    // weights the destination. Any other value keeps mask on the source but
                    // weights the destination by one minus the source pixel's alpha, and alpha
                    // itself is blended this way too.
                    if (settings.getFlags() == 0) {
                        r = blendChannel(spR, dpR, mask);
                        g = blendChannel(spG, dpG, mask);
                        b = blendChannel(spB, dpB, mask);
                        a = blendChannel(spA, dpA, mask);

                    } else {
                        r = blendChannelWithAlpha(spR, dpR, mask, spA);
                        g = blendChannelWithAlpha(spG, dpG, mask, spA);
                        b = blendChannelWithAlpha(spB, dpB, mask, spA);
                        a = blendChannelWithAlpha(spA, dpA, mask, spA);
                    }

                    // Each channel is already within 0 to 255, so adding the shifted bytes packs
                    // them the same way OR would.
                    int argb = (a << 24) + (r << 16) + (g << 8) + (b << 0);

                    Object aargb = dstModel.getDataElements(argb, dPixel);

                    dstOut.setDataElements(x, y, aargb);
                }
            }
        }

        /**
         * Example: source 200, dest 100 and mask 128 give 200 × 0.502 + 100 × 0.498 = 150.2, which
         * the int cast truncates to 150.
         */
        private int blendChannel(int source, int dest, int mask) {
            int result = (int) (source * ((float) mask / 255) + dest * (1 - (float) mask / 255));
            if (result > 255) {
                result = 255;
            }
            return result;
        }

        /**
         * The two weights need not sum to one, so the result can pass 255 and gets clamped.
         * Example: source 255, dest 255, mask 255 and alpha 0 give 510, which is stored as 255.
         */
        private int blendChannelWithAlpha(int source, int dest, int mask, int alpha) {
            int result = (int) (source * ((float) mask / 255) + dest * (1 - (float) alpha / 255));
            if (result > 255) {
                result = 255;
            }
            return result;
        }

        @Override
        public void dispose() {
        }
    }
}
