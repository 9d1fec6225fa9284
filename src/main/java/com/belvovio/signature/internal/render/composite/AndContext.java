/*
 * Combines each source pixel with the destination pixel under it by a bitwise AND of their packed
 * ARGB values. compose walks only the overlap of the source and destination rasters and writes
 * each result to dstOut. The antialias flag set by the base class picks the mode. With it set,
 * coverage is thresholded and written pixels are opaque. Without it, the ANDed color is blended
 * over the destination using the source alpha, and a nearly transparent destination instead gets a
 * black pixel whose alpha follows the source's darkness.
 */
package com.belvovio.signature.internal.render.composite;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Logic AND.
/// </summary>
public final class AndContext extends BaseContext {
    public AndContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        super(srcModel, dstModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Only pixels inside both rasters are visited; disjoint rasters give a non-positive width
        // or height, so neither loop runs and nothing is written.
        Rectangle r = src.getBounds().intersection(dstIn.getBounds());

        // Passing null makes each model allocate a one-pixel buffer in its own transfer type; both
        // buffers are reused for every read, and dp also receives the converted output pixel.
        Object sp = srcModel.getDataElements(0, null);
        Object dp = dstModel.getDataElements(0, null);

        int xFrom = r.x;
        int xTo = r.x + r.width;
        int yFrom = r.y;
        int yTo = r.y + r.height;

        if (antialias) {
            int sa;
            int rgb;
            for (int x = xFrom; x < xTo; x++) {
                for (int y = yFrom; y < yTo; y++) {
                    // source
                    src.getDataElements(x, y, sp);
                    sa = srcModel.getRGB(sp);
                    // Source alpha below 128 counts as uncovered and the destination pixel is left
                    // as it is, so edges are hard rather than blended.
                    if (((sa >> 24) & 0xFF) < 0x80) {
                        // don't draw
                        continue;
                    }

                    // destination
                    dstIn.getDataElements(x, y, dp);
                    rgb = dstModel.getRGB(dp);
                    // A destination of exactly 0 (transparent black) takes the source color
                    // unchanged, since ANDing with it would give black; otherwise source
                    // 0xFF336699 AND destination 0xFFFF00FF gives 0xFF330099.
                    if (rgb == 0) {
                        // use source color
                        rgb = sa;
                    } else {
                        // use new color
                        rgb = sa & rgb;
                    }

                    // Alpha becomes fully opaque whatever the AND produced in the top byte.
                    rgb = rgb | 0xFF000000;
                    dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dp));
                }
            }
        } else {
            int sa;
            int sr, sg, sb;
            int da;
            int dr, dg, db;
            for (int x = xFrom; x < xTo; x++) {
                for (int y = yFrom; y < yTo; y++) {
                    // source
                    src.getDataElements(x, y, sp);
                    int rgb = srcModel.getRGB(sp);
                    sa = (rgb >> 24) & 0xFF;
                    if (sa == 0) {
                        // don't draw
                        continue;
                    }

                    // destination
                    dstIn.getDataElements(x, y, dp);
                    int drgb = dstModel.getRGB(dp);

                    da = (drgb >> 24) & 0xFF;
                    // A destination alpha above 25 gets the AND result blended over it; alpha 25
                    // or less is treated as an empty destination.
                    if (da > alphaThreshold) {
                        // AND
                        rgb = rgb & drgb;

                        // Only the RGB bytes of the AND result are used; the blend weight is the
                        // source alpha read before the AND.
                        sr = (rgb & 0x00ff0000) >> 16;
                        sg = (rgb & 0x0000ff00) >> 8;
                        sb = (rgb & 0x000000ff);

                        dr = (drgb & 0x00ff0000) >> 16;
                        dg = (drgb & 0x0000ff00) >> 8;
                        db = (drgb & 0x000000ff);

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
                        // Source-over alpha: sa 128 over an opaque destination gives about 0.502
                        // plus 1 times 0.498, so 1.0 and alpha 255; sda never reaches zero here
                        // because sa is at least 1.
                        sa = (int) Math.min(255, Math.round(sda * 255));

                        // color
                        sr = (int) Math.min(255, Math.round(((r1 + r2 * d1a) / sda) * 255));
                        sg = (int) Math.min(255, Math.round(((g1 + g2 * d1a) / sda) * 255));
                        sb = (int) Math.min(255, Math.round(((b1 + b2 * d1a) / sda) * 255));

                        rgb = (sa << 24) + (sr << 16) + (sg << 8) + sb;
                    } else {
                        // destination alpha is less then threshold
                        int avg = ((rgb & 0X00FF0000) >> 16) + ((rgb & 0X0000FF00) >> 8) + (rgb & 0X000000FF);
                        // Darker sources give more opacity: opaque white sums to 765, so avg
                        // becomes 0 and the pixel is transparent, while opaque black gives avg
                        // 255.
                        avg = 255 - (avg / 3);
                        // The RGB bytes stay 0, so the pixel is black; its alpha is scaled by the
                        // source alpha, e.g. avg 255 with sa 128 gives 128.
                        rgb = (avg * sa / 255) << 24; // result alpha
                    }
                    dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dp));
                }
            }
        }
    }
}
