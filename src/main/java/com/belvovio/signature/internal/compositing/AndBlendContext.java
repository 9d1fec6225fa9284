/*
 * Combines source and destination pixels by a bitwise AND of their RGB bits, over the overlap of
 * the two rasters, read and written as packed ARGB ints through the two color models. The
 * inherited premultiplied flag picks the mode. In one mode every result is written fully opaque.
 * In the other, transparent source pixels are skipped, the AND result is blended over destination
 * pixels above a small alpha threshold, and black is painted elsewhere.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class AndBlendContext extends BlendContext {

    public AndBlendContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        super(srcColorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // A disjoint pair gives a non-positive width or height, so neither loop runs.
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());
        // These buffers are reused for every pixel read and write in both loops.
        Object srcPixel = this.srcModel.getDataElements(0, null);
        Object dstPixel = this.dstModel.getDataElements(0, null);
        int maxX = bounds.x + bounds.width;
        int maxY = bounds.y + bounds.height;
        if (this.premultiplied) {
            for (int x = bounds.x; x < maxX; ++x) {
                for (int y = bounds.y; y < maxY; ++y) {
                    int result;
                    int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                    int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    // An empty destination pixel takes the source color unchanged.
                    if (dstRgb == 0) {
                        result = srcRgb;
                    } else {
                        // Example: 0xFFCC8844 & 0xFF0F0F0F gives 0xFF0C0804.
                        result = dstRgb & srcRgb;
                    }
                    // OR-ing in 0xFF000000 makes every written pixel opaque.
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(result | 0xFF000000, dstPixel));
                }
            }
        } else {
            for (int x = bounds.x; x < maxX; ++x) {
                for (int y = bounds.y; y < maxY; ++y) {
                    int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                    int srcAlpha = srcRgb >> 24 & 255;
                    if (srcAlpha == 0) continue;
                    int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    int dstAlpha = dstRgb >> 24 & 255;
                    // 25 of 255 is about 10% opacity; at or below it the destination counts as
                    // empty.
                    if (dstAlpha > 25) {
                        int result = srcRgb & dstRgb;
                        // Source-over blend of the combined color onto the destination.
                        float srcA = (float) srcAlpha / 255.0f;
                        float srcR = (float) (result >> 16 & 255) / 255.0f * srcA;
                        float srcG = (float) (result >> 8 & 255) / 255.0f * srcA;
                        float srcB = (float) (result & 255) / 255.0f * srcA;
                        float dstA = (float) dstAlpha / 255.0f;
                        float dstR = (float) (dstRgb >> 16 & 255) / 255.0f * dstA;
                        float dstG = (float) (dstRgb >> 8 & 255) / 255.0f * dstA;
                        float dstB = (float) (dstRgb & 255) / 255.0f * dstA;
                        float invSrcA = 1.0f - srcA;
                        float outA = srcA + dstA * invSrcA;
                        // Example: srcAlpha 128 and AND red 0 over opaque red 255 give outA 1.0,
                        // alpha 255 and red round(0.498 * 255) = 127; each channel is clamped to
                        // 0..255, so the additions never carry into each other.
                        int blended = (Math.min(255, Math.round(outA * 255.0f)) << 24) + (Math.min(255, Math.round((srcR + dstR * invSrcA) / outA * 255.0f)) << 16) + (Math.min(255, Math.round((srcG + dstG * invSrcA) / outA * 255.0f)) << 8) + Math.min(255, Math.round((srcB + dstB * invSrcA) / outA * 255.0f));
                        dstOut.setDataElements(x, y, this.dstModel.getDataElements(blended, dstPixel));
                        continue;
                    }
                    // Nearly transparent destination: black, with alpha from the inverted source gray level.
                    int black = 0 | (255 - (((srcRgb & 0xFF0000) >> 16) + ((srcRgb & 0xFF00) >> 8) + (srcRgb & 0xFF)) / 3) * srcAlpha / 255 << 24;
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(black, dstPixel));
                }
            }
        }
    }
}
