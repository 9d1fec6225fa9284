/*
 * Paints the inverted destination color back over the destination, using each source pixel's alpha
 * only as coverage; the source RGB is ignored. Pixels are processed over the overlap of the two
 * rasters and transparent source pixels are skipped. The rest go through a source-over blend whose
 * output is converted back through the destination color model.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class InvertDestBlendContext extends BlendContext {

    public InvertDestBlendContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        super(srcColorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());
        Object srcPixel = this.srcModel.getDataElements(0, null);
        Object dstPixel = this.dstModel.getDataElements(0, null);
        int maxX = bounds.x + bounds.width;
        int maxY = bounds.y + bounds.height;
        for (int x = bounds.x; x < maxX; ++x) {
            for (int y = bounds.y; y < maxY; ++y) {
                int blended;
                int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                int srcAlpha = srcRgb >> 24 & 255;
                // Skipping zero source alpha keeps outA positive for the divisions below.
                if (srcAlpha == 0) continue;
                int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                // ~ flips the alpha byte too, but only the three color bytes of inverted are read.
                int inverted = ~dstRgb;
                int dstAlpha = dstRgb >> 24 & 255;
                // Source-over blend of the inverted destination color, weighted by source alpha.
                float srcA = (float) srcAlpha / 255.0f;
                float srcR = (float) (inverted >> 16 & 255) / 255.0f * srcA;
                float srcG = (float) (inverted >> 8 & 255) / 255.0f * srcA;
                float srcB = (float) (inverted & 255) / 255.0f * srcA;
                float dstA = (float) dstAlpha / 255.0f;
                float dstR = (float) (dstRgb >> 16 & 255) / 255.0f * dstA;
                float dstG = (float) (dstRgb >> 8 & 255) / 255.0f * dstA;
                float dstB = (float) (dstRgb & 255) / 255.0f * dstA;
                float invSrcA = 1.0f - srcA;
                float outA = srcA + dstA * invSrcA;
                // Example: opaque dst 0x336699 under srcAlpha 255 gives outA 1 and color 0xCC9966;
                // at srcAlpha 128 each channel lands about halfway between the two.
                blended = (Math.min(255, Math.round(outA * 255.0f)) << 24) + (Math.min(255, Math.round((srcR + dstR * invSrcA) / outA * 255.0f)) << 16) + (Math.min(255, Math.round((srcG + dstG * invSrcA) / outA * 255.0f)) << 8) + Math.min(255, Math.round((srcB + dstB * invSrcA) / outA * 255.0f));
                dstOut.setDataElements(x, y, this.dstModel.getDataElements(blended, dstPixel));
            }
        }
    }
}
