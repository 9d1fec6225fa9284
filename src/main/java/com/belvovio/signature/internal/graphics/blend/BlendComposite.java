/*
 * Provides an AWT Composite whose contexts mix source and destination pixels channel by channel,
 * weighted by the depth from the ImageRecord given to the constructor. createContext ignores the
 * hints and returns an inner context that reads the record's depth once per compose call and its
 * flag per pixel. Every context the composite creates therefore shares that record. Every pixel in
 * the overlap of the input rasters is written.
 */
package com.belvovio.signature.internal.graphics.blend;

import com.belvovio.signature.internal.core.graphics.emf.internal.records.ImageRecord;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * <p>User-defined composite for blending images.</p>
 * <p>Creates Composite objects that use a BlendContext.</p>
 */
public class BlendComposite implements Composite
{

    private ImageRecord blendParams;

    public BlendComposite(ImageRecord blendParams)
    {
        this.blendParams = blendParams;
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
    {
        return new BlendContext(srcColorModel, dstColorModel, hints);
    }

    private class BlendContext implements CompositeContext
    {
        private ColorModel srcColorModel;
        private ColorModel dstColorModel;

        /**
         * The hints are not kept.
         */
        private BlendContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
        {
            this.srcColorModel = srcColorModel;
            this.dstColorModel = dstColorModel;
        }

        @Override
        public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
        {
            Rectangle dstInRect = src.getBounds().intersection(dstIn.getBounds());
            Object srcPixel = srcColorModel.getDataElements(0, null);
            Object dstPixel = dstColorModel.getDataElements(0, null);
            int dstInMinX = dstInRect.x;
            int dstInMaxX = dstInRect.x + dstInRect.width;
            int dstInMinY = dstInRect.y;
            int dstInMaxY = dstInRect.y + dstInRect.height;
            // Masking with 0xff keeps depth in 0 to 255, so depth/255 is a weight between 0 and 1
            // and no blended term is negative.
            final int depth = (blendParams.getDepth() & 0xff);

            for (int x = dstInMinX; x < dstInMaxX; x++)
            {
                for (int y = dstInMinY; y < dstInMaxY; y++)
                {
                    int srcRgb = srcColorModel.getRGB(src.getDataElements(x, y, srcPixel));
                    int srcAlpha = (srcRgb >> 24) & 0xff;
                    int srcRed = (srcRgb >> 16) & 0xff;
                    int srcGreen = (srcRgb >> 8) & 0xff;
                    int srcBlue = (srcRgb >> 0) & 0xff;

                    int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    int dstAlpha = (dstRgb >> 24) & 0xff;
                    int dstRed = (dstRgb >> 16) & 0xff;
                    int dstGreen = (dstRgb >> 8) & 0xff;
                    int dstBlue = (dstRgb >> 0) & 0xff;

                    int alpha, red, green, blue;

                    // A zero flag gives a plain linear mix. Any other value weights the
                    // destination by the inverse source alpha instead of the inverse depth.
                    if (blendParams.getFlagsY() == 0)
                    {
                        // Blend depending on depth only.
                        red = blendChannel(srcRed, dstRed, depth);
                        green = blendChannel(srcGreen, dstGreen, depth);
                        blue = blendChannel(srcBlue, dstBlue, depth);
                        alpha = blendChannel(srcAlpha, dstAlpha, depth);
                    }
                    else
                    {
                        // Blend depending on depth and source alpha.
                        red = blendChannelWithSourceAlpha(srcRed, dstRed, depth, srcAlpha);
                        green = blendChannelWithSourceAlpha(srcGreen, dstGreen, depth, srcAlpha);
                        blue = blendChannelWithSourceAlpha(srcBlue, dstBlue, depth, srcAlpha);
                        alpha = blendChannelWithSourceAlpha(srcAlpha, dstAlpha, depth, srcAlpha);
                    }

                    // Each channel lies in 0 to 255, so + packs the bytes without carry.
                    int argb = (alpha << 24) + (red << 16) + (green << 8) + (blue << 0);
                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(argb, dstPixel));
                }
            }
        }

        @Override
        public void dispose() {
        }

        private int blendChannel(int c1, int c2, int depth)
        {
            // Depth 255 yields the source channel and depth 0 the destination. Example: source
            // 200, destination 100 and depth 128 give 200 × 0.502 + 100 × 0.498 = 150.2, which the
            // cast truncates to 150.
            int c = (int) ((c1 * (depth / 255f) + (c2 * (1f - depth / 255f))));
            if (c > 255) c = 255;
            return c;
        }

        private int blendChannelWithSourceAlpha(int c1, int c2, int depth, int srcAlpha)
        {
            // The two weights need not sum to 1, so the result can exceed 255 and is clamped.
            // Example: source and destination 255 with depth 255 and source alpha 0 give 255 + 255
            // = 510, clamped to 255; source alpha 255 drops the destination term entirely.
            int c = (int) ((c1 * (depth / 255f) + (c2 * (1f - srcAlpha / 255f))));
            if (c > 255) c = 255;
            return c;
        }
    }
}
