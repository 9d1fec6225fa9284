/*
 * Blends the complement of each destination color back over that destination, with the source
 * alpha as the weight, so the source shape shows as a negative of what lies under it. compose
 * visits the overlap of the two rasters and skips pixels with zero source alpha. It runs the same
 * source-over arithmetic as the color-over context, with the inverted destination taking the place
 * of the fixed color.
 */
package com.belvovio.signature.internal.render.composite;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Draws the inverted destination color over the destination, weighted by the source alpha.
/// </summary>
public final class InvertSourceOverContext extends BaseContext {
    public InvertSourceOverContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        super(srcModel, dstModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        Rectangle r = src.getBounds().intersection(dstIn.getBounds());

        Object sp = srcModel.getDataElements(0, null);
        Object dp = dstModel.getDataElements(0, null);

        int xFrom = r.x;
        int xTo = r.x + r.width;
        int yFrom = r.y;
        int yTo = r.y + r.height;

        int rgb;
        int sa;
        int sr, sg, sb;
        int da;
        int dr, dg, db;
        for (int x = xFrom; x < xTo; x++) {
            for (int y = yFrom; y < yTo; y++) {
                // source
                src.getDataElements(x, y, sp);
                sa = (srcModel.getRGB(sp) >> 24) & 0xFF;
                // Zero source alpha leaves the pixel unchanged and keeps sda above zero.
                if (sa == 0) {
                    // don't draw
                    continue;
                }

                // destination
                dstIn.getDataElements(x, y, dp);
                int drgb = dstModel.getRGB(dp);
                // Complementing flips all 32 bits, but only the RGB bytes are taken; the blend
                // alpha comes from the source. Example: opaque 0xFF336699 under an opaque source
                // becomes 0xFFCC9966.
                rgb = ~drgb;
                sr = (rgb & 0x00ff0000) >> 16;
                sg = (rgb & 0x0000ff00) >> 8;
                sb = (rgb & 0x000000ff);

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
                // Half coverage over opaque white mixes black with white nearly equally: red is 0
                // plus 1 times 0.498, so each channel comes out 127 at alpha 255.
                sa = (int) Math.min(255, Math.round(sda * 255));

                // color (invert source color)
                sr = (int) Math.min(255, Math.round(((r1 + r2 * d1a) / sda) * 255));
                sg = (int) Math.min(255, Math.round(((g1 + g2 * d1a) / sda) * 255));
                sb = (int) Math.min(255, Math.round(((b1 + b2 * d1a) / sda) * 255));

                rgb = (sa << 24) + (sr << 16) + (sg << 8) + sb;
                dstOut.setDataElements(x, y, dstModel.getDataElements(rgb, dp));
            }
        }
    }
}
