/*
 * Paints one fixed color through the source used as a coverage mask: only the source alpha is
 * read, and the stored color is blended over the destination with that alpha. compose visits the
 * overlap of the two rasters and skips pixels whose source alpha is zero.
 */
package com.belvovio.signature.internal.render.composite;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary>
/// Color over.
/// </summary>
public final class ColorOverContext extends BaseContext {
    /**
     * Packed RGB color to paint; its alpha byte is ignored, since only the low 24 bits are
     * extracted.
     */
    private int color;

    public ColorOverContext(int color, ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        super(srcModel, dstModel, hints);
        this.color = color;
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
                // Transparent source pixels leave the destination alone and keep sda above zero
                // below.
                if (sa == 0) {
                    // don't draw
                    continue;
                }

                // destination
                dstIn.getDataElements(x, y, dp);
                int drgb = dstModel.getRGB(dp);
                // Example: red 0xFF0000 at source alpha 128 over opaque white gives sda 1.0, red
                // 255 and green and blue round(0.498 × 255) = 127, so 0xFFFF7F7F.
                rgb = color;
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
                // Source-over alpha: a transparent destination gives just the source alpha, an
                // opaque one gives 255.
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
