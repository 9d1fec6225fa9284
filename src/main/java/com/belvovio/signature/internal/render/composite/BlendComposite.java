/*
 * Mixes every source pixel with the destination pixel under it, channel by channel, using weights
 * from a BlendParameters object. createContext returns an inner context that reads the enclosing
 * composite's parameters during each compose call. Every pixel in the overlap of the two rasters
 * is written, including transparent source pixels. The weight comes from the low byte of the map
 * mode. The transparent setting chooses whether the destination's share follows that weight or the
 * source alpha.
 */
package com.belvovio.signature.internal.render.composite;

import com.belvovio.signature.internal.render.blend.BlendParameters;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Blend composite.
/// </summary>
public class BlendComposite implements Composite {

    private BlendParameters params;

    public BlendComposite(BlendParameters params) {
        this.params = params;
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        return new BlendContext(srcColorModel, dstColorModel, hints);
    }

    private class BlendContext implements CompositeContext {

        private ColorModel srcModel;
        private ColorModel dstModel;

        private BlendContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
            this.srcModel = srcModel;
            this.dstModel = dstModel;
        }

        @Override
        public void dispose() {
        }

        @Override
        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
            Rectangle r = src.getBounds().intersection(
                                                       dstIn.getBounds());

            // One-pixel buffers in each model's transfer type, reused for every read; dpix also
            // receives the output pixel.
            Object spix = srcModel.getDataElements(0, null);
            Object dpix = dstModel.getDataElements(0, null);

            int xFrom = r.x;
            int xTo = r.x + r.width;
            int yFrom = r.y;
            int yTo = r.y + r.height;

            // Weight from 0 to 255 taken from the low byte of the map mode; in the plain mode 255
            // means all source and 0 all destination.
            int transparent = params.getMapMode() & 0xFF;

            int sr, sg, sb, sa;
            int dr, dg, db, da;
            for (int x = xFrom; x < xTo; x++) {
                for (int y = yFrom; y < yTo; y++) {
                    // source
                    src.getDataElements(x, y, spix);
                    int rgb = srcModel.getRGB(spix);
                    sa = (rgb >> 24) & 0xff;
                    sr = (rgb >> 16) & 0xff;
                    sg = (rgb >> 8) & 0xff;
                    sb = (rgb >> 0) & 0xff;

                    // destination
                    dstIn.getDataElements(x, y, dpix);
                    rgb = dstModel.getRGB(dpix);
                    da = (rgb >> 24) & 0xff;
                    dr = (rgb >> 16) & 0xff;
                    dg = (rgb >> 8) & 0xff;
                    db = (rgb >> 0) & 0xff;

                    // results
                    if (params.getTransparent() == 0) {
                        sr = blendChannel(sr, dr, transparent);
                        sg = blendChannel(sg, dg, transparent);
                        sb = blendChannel(sb, db, transparent);
                        sa = blendChannel(sa, da, transparent);
                    } else {
                        sr = blendChannelAlpha(sr, dr, transparent, sa);
                        sg = blendChannelAlpha(sg, dg, transparent, sa);
                        sb = blendChannelAlpha(sb, db, transparent, sa);
                        // The alpha argument is still the original source alpha, since it is
                        // evaluated before sa is reassigned.
                        sa = blendChannelAlpha(sa, da, transparent, sa);
                    }

                    rgb = (sa << 24) + (sr << 16) + (sg << 8) + (sb << 0);
                    dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dpix));
                }
            }
        }

        /**
         * Linear interpolation, truncated toward zero: weight 128 with src 200 and dst 100 gives
         * 100.39 plus 49.80, stored as 150. The upper clamp only guards float rounding, since the
         * two weights sum to one.
         */
        private int blendChannel(int src, int dst, int transparent) {
            int channel = (int) (src * (transparent / 255.0f) + dst
                    * (1.0f - (transparent / 255.0f)));
            if (channel > 255) {
                channel = 255;
            }
            return channel;
        }

        /**
         * Source weighted by transparent, destination by one minus the source alpha, so the
         * weights can sum past one: src 255, dst 255, weight 255 and alpha 0 give 510, clamped to
         * 255. All terms are non-negative, so no lower clamp is needed.
         */
        private int blendChannelAlpha(int src, int dst, int transparent, int alpha) {
            int channel = (int) (src * (transparent / 255.0f) + dst
                    * (1.0f - (alpha / 255.0f)));
            if (channel > 255) {
                channel = 255;
            }
            return channel;
        }
    }
}
