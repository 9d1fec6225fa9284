/*
 * Mixes each source pixel into the destination channel by channel, alpha included, by a weight
 * read from a PictureRecord. Each createContext call builds an inner context. That context reads
 * the record's getBlendMode and getTransparencyFlag values from the outer instance whenever
 * compose runs, so the record is shared rather than copied. The transparency flag picks between a
 * plain weighted mix and one where the destination weight comes from the source alpha.
 */
package com.belvovio.signature.internal.compositing;

import com.belvovio.signature.internal.c.a.b.internal.shaperecords.PictureRecord;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class ConfigurableComposite
        implements Composite {
    /**
     * Held by reference; the record is read on every compose, not at construction.
     */
    private PictureRecord settings;

    public ConfigurableComposite(PictureRecord settings) {
        this.settings = settings;
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        return new ConfigurableCompositeContext(srcColorModel, dstColorModel, hints);
    }

    private class ConfigurableCompositeContext
            implements CompositeContext {
        private ColorModel srcModel;
        private ColorModel dstModel;

        /**
         * hints is accepted but not stored.
         */
        private ConfigurableCompositeContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
            this.srcModel = srcColorModel;
            this.dstModel = dstColorModel;
        }

        @Override
        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
            int y;
            int pixel;
            int alpha;
            int red;
            int green;
            int dstRgb;
            int dstAlpha;
            int dstRed;
            int dstGreen;
            int dstBlue;
            Rectangle r = src.getBounds().intersection(dstIn.getBounds());
            Object srcData = this.srcModel.getDataElements(0, null);
            Object dstData = this.dstModel.getDataElements(0, null);
            int w = r.x + r.width;
            int h = r.y + r.height;
            // Only the low byte of getBlendMode is used, as a weight from 0 to 255.
            int opacity = ConfigurableComposite.this.settings.getBlendMode() & 255;
            for (int x = r.x; x < w; ++x) {
                for (y = r.y; y < h; ++y) {
                    pixel = this.srcModel.getRGB(src.getDataElements(x, y, srcData));
                    alpha = pixel >> 24 & 255;
                    red = pixel >> 16 & 255;
                    green = pixel >> 8 & 255;
                    int blue = pixel >> 0 & 255;
                    dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstData));
                    dstAlpha = dstRgb >> 24 & 255;
                    dstRed = dstRgb >> 16 & 255;
                    dstGreen = dstRgb >> 8 & 255;
                    dstBlue = dstRgb >> 0 & 255;
                    if (ConfigurableComposite.this.settings.getTransparencyFlag() == 0) {
                        red = this.blendChannel(red, dstRed, opacity);
                        green = this.blendChannel(green, dstGreen, opacity);
                        blue = this.blendChannel(blue, dstBlue, opacity);
                        alpha = this.blendChannel(alpha, dstAlpha, opacity);
                    } else {
                        red = this.blendChannelAlpha(red, dstRed, opacity, alpha);
                        green = this.blendChannelAlpha(green, dstGreen, opacity, alpha);
                        blue = this.blendChannelAlpha(blue, dstBlue, opacity, alpha);
                        // alpha still holds the source alpha for all four calls because only this
                        // last line reassigns it; moving it up would feed the blended alpha into
                        // the color channels.
                        alpha = this.blendChannelAlpha(alpha, dstAlpha, opacity, alpha);
                    }
                    // Each channel is between 0 and 255, so adding the shifted bytes gives a valid
                    // ARGB value.
                    pixel = (alpha << 24) + (red << 16) + (green << 8) + (blue << 0);
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(pixel, dstData));
                }
            }
        }

        /**
         * No resources are held, so nothing is released.
         */
        @Override
        public void dispose() {
        }

        // Mixes a source and destination channel by the weight q, clamped to 255.
        private int blendChannel(int src, int dst, int q) {
            // Example: src 200, dst 100 and q 128 give 100.39 + 49.80, truncated to 150.
            int res = (int) ((float) src * ((float) q / 255.0f) + (float) dst * (1.0f - (float) q / 255.0f));
            if (res > 255) {
                res = 255;
            }
            return res;
        }

        // Like blendChannel, but the destination is weighted by the source alpha.
        private int blendChannelAlpha(int src, int dst, int q, int srcA) {
            // Example: src 200, dst 100, q 255 and srcA 128 give 200 + 49.80, truncated to 249;
            // src and dst 255 with q 255 and srcA 0 reach 510 and are clamped.
            int res = (int) ((float) src * ((float) q / 255.0f) + (float) dst * (1.0f - (float) srcA / 255.0f));
            if (res > 255) {
                res = 255;
            }
            return res;
        }
    }

}
