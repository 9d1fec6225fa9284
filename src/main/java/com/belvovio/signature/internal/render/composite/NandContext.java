/*
 * Writes the complement of the bitwise AND of source and destination ARGB values, so a bit ends up
 * clear only where both inputs have it set. compose walks the overlap of the two rasters, and the
 * antialias flag from the base class picks the mode. With it set, pixels under half source alpha
 * are skipped and each result is forced opaque. Otherwise every pixel with nonzero source alpha
 * gets the NAND color blended over the destination with the source alpha. Unlike the AND context,
 * no destination alpha threshold applies.
 */
package com.belvovio.signature.internal.render.composite;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Logic NAND.
/// </summary>
public final class NandContext extends BaseContext {
    public NandContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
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
            int sa;
            int rgb;
            for (int x = xFrom; x < xTo; x++) {
                for (int y = yFrom; y < yTo; y++) {
                    // source
                    src.getDataElements(x, y, sp);
                    int srgb = srcModel.getRGB(sp);
                    sa = (srgb >> 24) & 0xFF;
                    // Coverage below half leaves the destination pixel as it is.
                    if (sa < 0x80) {
                        // don't draw
                        continue;
                    }

                    // destination
                    dstIn.getDataElements(x, y, dp);
                    rgb = dstModel.getRGB(dp);

                    // NAND
                    rgb = ~(srgb & rgb);
                    // The NAND clears alpha wherever both alphas are full, so opacity is forced.
                    // Example: opaque white over opaque blue 0xFF0000FF gives 0x00FFFF00, made
                    // opaque yellow 0xFFFFFF00.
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
                    rgb = srcModel.getRGB(sp);
                    sa = (rgb >> 24) & 0xFF;
                    // Zero-alpha sources are skipped, which keeps sda above zero in the divisions.
                    if (sa == 0) {
                        // don't draw
                        continue;
                    }

                    // destination
                    dstIn.getDataElements(x, y, dp);
                    int drgb = dstModel.getRGB(dp);

                    // NAND
                    rgb = ~(rgb & drgb);

                    // Only the NAND result's RGB bytes are used; the weight comes from the alpha
                    // read before the NAND.
                    sr = (rgb & 0x00ff0000) >> 16;
                    sg = (rgb & 0x0000ff00) >> 8;
                    sb = (rgb & 0x000000ff);

                    // Destination alpha 0 gives dfactor 0, so sda equals sfactor and the NAND
                    // color is written as is at the source alpha.
                    da = (drgb >> 24) & 0xFF;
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
                    // Over an opaque destination sda is 1, giving alpha 255.
                    sa = (int) Math.min(255, Math.round(sda * 255));

                    // color
                    sr = (int) Math.min(255, Math.round(((r1 + r2 * d1a) / sda) * 255));
                    sg = (int) Math.min(255, Math.round(((g1 + g2 * d1a) / sda) * 255));
                    sb = (int) Math.min(255, Math.round(((b1 + b2 * d1a) / sda) * 255));

                    rgb = (sa << 24) + (sr << 16) + (sg << 8) + sb;
                    dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dp));
                }
            }
        }
    }
}
