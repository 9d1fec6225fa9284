/*
 * Writes the bitwise OR of the source ARGB value with the complement of the destination's, so bits
 * set in the source or clear in the destination end up set. compose walks the overlap of the two
 * rasters, and the antialias flag from the base class picks the mode. In both modes a destination
 * whose alpha is at or below the base class threshold is handled apart. With antialiasing, pixels
 * under half source alpha are skipped and results are opaque. Without it, the OR-NOT color is
 * blended over the destination, while an almost empty destination gets white whose alpha rises
 * with the source's brightness.
 */
package com.belvovio.signature.internal.render.composite;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Logic OR-NOT.
/// </summary>
public final class OrNotContext extends BaseContext {
    public OrNotContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        super(srcModel, dstModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Only the intersection is visited; disjoint rasters give no iterations.
        Rectangle r = src.getBounds().intersection(dstIn.getBounds());

        // One-pixel buffers in each model's transfer type, reused for every read; dp also receives
        // the output pixel.
        Object sp = srcModel.getDataElements(0, null);
        Object dp = dstModel.getDataElements(0, null);

        int xFrom = r.x;
        int xTo = r.x + r.width;
        int yFrom = r.y;
        int yTo = r.y + r.height;

        if (antialias) {
            // antialias
            int sa;
            int rgb;
            for (int x = xFrom; x < xTo; x++) {
                for (int y = yFrom; y < yTo; y++) {
                    // source
                    src.getDataElements(x, y, sp);
                    int srgb = srcModel.getRGB(sp);
                    sa = (srgb >> 24) & 0xFF;
                    // Coverage under half leaves the destination pixel untouched.
                    if (sa < 0x80) {
                        // don't draw
                        continue;
                    }

                    // destination
                    dstIn.getDataElements(x, y, dp);
                    rgb = dstModel.getRGB(dp);

                    // OR NOT
                    int da = (rgb >> 24) & 0xFF;
                    // Above the threshold, an opaque black source over opaque white stays black
                    // 0xFF000000, since the complement of white is 0; over opaque black it becomes
                    // white.
                    if (da > alphaThreshold) {
                        rgb = srgb | ~rgb;
                    } else {
                        int avg = (srgb & 0X000000FF) + ((srgb & 0X0000FF00) >> 8) + ((srgb & 0X00FF0000) >> 16);
                        avg /= 3;
                        rgb = 0x00FFFFFF | avg << 24; // result alpha
                    }
                    // Full alpha is forced on either branch, so a destination at or below the
                    // threshold ends as opaque white 0xFFFFFFFF.
                    rgb = rgb | 0xFF000000;
                    dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dp));
                }
            }
        } else {
            int rgb;
            int sa;
            int sr, sg, sb;
            int da;
            int dr, dg, db;
            for (int x = xFrom; x < xTo; x++) {
                for (int y = yFrom; y < yTo; y++) {
                    // source
                    src.getDataElements(x, y, sp);
                    int srcrgb = srcModel.getRGB(sp);
                    sa = (srcrgb >> 24) & 0xFF;
                    // Zero-alpha sources are skipped, which keeps sda above zero in the divisions
                    // below.
                    if (sa == 0) {
                        // don't draw
                        continue;
                    }

                    // destination
                    dstIn.getDataElements(x, y, dp);
                    int dstrgb = dstModel.getRGB(dp);

                    // OR-NOT
                    da = (dstrgb >> 24) & 0xFF;
                    // Only a destination above the threshold alpha gets the OR-NOT blend; the
                    // blend weight is the source alpha read before the OR.
                    if (da > alphaThreshold) {
                        rgb = srcrgb | ~dstrgb;
                        sr = (rgb & 0x00ff0000) >> 16;
                        sg = (rgb & 0x0000ff00) >> 8;
                        sb = (rgb & 0x000000ff);

                        dr = (dstrgb & 0x00ff0000) >> 16;
                        dg = (dstrgb & 0x0000ff00) >> 8;
                        db = (dstrgb & 0x000000ff);

                        // color
                        float sfactor = (float) sa / 255;
                        float r1 = sr / 255f * sfactor;
                        float g1 = sg / 255f * sfactor;
                        float b1 = sb / 255f * sfactor;

                        // destination color
                        float dfactor = (float) da / 255;
                        float r2 = dr / 255f * dfactor;
                        float g2 = dg / 255f * dfactor;
                        float b2 = db / 255f * dfactor;

                        // result factor
                        float d1a = 1 - sfactor;
                        float sda = sfactor + dfactor * d1a;
                        // Source-over alpha: an opaque destination or an opaque source yields 255.
                        sa = (int) Math.min(255, Math.round(sda * 255));

                        // color
                        sr = (int) Math.min(255, Math.round(((r1 + r2 * d1a) / sda) * 255));
                        sg = (int) Math.min(255, Math.round(((g1 + g2 * d1a) / sda) * 255));
                        sb = (int) Math.min(255, Math.round(((b1 + b2 * d1a) / sda) * 255));

                        rgb = (sa << 24) + (sr << 16) + (sg << 8) + sb;
                    } else {
                        // destination alpha is less then threshold
                        int avg = ((srcrgb & 0X00FF0000) >> 16) + ((srcrgb & 0X0000FF00) >> 8) + (srcrgb & 0X000000FF);
                        // Brighter sources give more opacity: opaque white sums to 765 and
                        // averages 255, opaque black averages 0 and ends transparent.
                        avg /= 3;
                        // The RGB bytes are white; alpha scales with the source alpha, so avg 255
                        // with sa 128 gives 128 and the pixel 0x80FFFFFF.
                        rgb = (avg * sa / 255) << 24 | 0x00FFFFFF; // result alpha
                    }
                    dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dp));
                }
            }
        }
    }
}
