/*
 * Combines source and destination colors with bitwise XOR over the overlap of their bounds,
 * writing into dstOut. With optionEnabled every pixel of the overlap is written: the XOR of the
 * full ARGB values, made opaque unless it is exactly 0, which leaves transparent black. Otherwise
 * only source pixels with alpha of at least 128 and non-black color are processed; a pixel whose
 * source exactly equals the destination is cleared to 0, and the rest alpha-blend the XOR color
 * over the destination.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class XorComposite extends BaseCompositeContext {

    private final ColorModel sourceModel;
    private final ColorModel destModel;

    public XorComposite(ColorModel sourceModel, ColorModel destModel, RenderingHints hints) {
        super(sourceModel, destModel, hints);
        this.sourceModel = sourceModel;
        this.destModel = destModel;
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Both rasters are read at the same (x, y), limited to the overlap of their bounds.
        Rectangle d = src.getBounds().intersection(dstIn.getBounds());

        // Reusable element buffers, one per color model, so the loops don't allocate per pixel.
        Object srcElem = sourceModel.getDataElements(0, null);
        Object dstElem = destModel.getDataElements(0, null);

        int x1 = d.x + d.width;
        int y1 = d.y + d.height;

        if (optionEnabled) {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int argb1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int argb2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));

                    // Alpha bytes are XOR-ed too, so two opaque inputs give alpha 0 before opacity
                    // is forced. Example: 0xFFFF0000 ^ 0xFF00FF00 = 0x00FFFF00, written as
                    // 0xFFFFFF00.
                    int argb3 = argb1 ^ argb2;
                    // A zero result means identical inputs and stays 0, so transparent black is
                    // written.
                    if (argb3 != 0) {
                        argb3 = argb3 | 0xFF000000;
                    }

                    dstOut.setDataElements(x, y, destModel.getDataElements(argb3, dstElem));
                }
            }
        } else {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int srcRGB1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = srcRGB1 >> 24 & 0xff;

                    // Black (RGB 0) source pixels and those under half opacity leave dstOut
                    // unwritten; a1 >= 128 also keeps a3 above zero below.
                    if (a1 >= 128 && (srcRGB1 & 0xFFFFFF) != 0) {
                        int srcRGB2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        int a2 = srcRGB2 >> 24 & 0xff;

                        // Identical ARGB values clear the pixel to 0 instead of blending.
                        if (srcRGB1 == srcRGB2) {
                            dstOut.setDataElements(x, y, destModel.getDataElements(0, dstElem));
                            continue;
                        }

                        // Only the RGB bits of the XOR are blended, weighted by source alpha a1;
                        // its alpha byte is dropped.
                        int xorRGB = srcRGB1 ^ srcRGB2;

                        float a1r = (float) a1 / 255;
                        float r1 = (float) ((xorRGB & 0x00FF0000) >> 16) / 255 * a1r;
                        float g1 = (float) ((xorRGB & 0x0000FF00) >> 8) / 255 * a1r;
                        float b1 = (float) ((xorRGB & 0x000000FF)) / 255 * a1r;

                        float a2r = (float) a2 / 255;
                        float r2 = (float) ((srcRGB2 & 0x00FF0000) >> 16) / 255 * a2r;
                        float g2 = (float) ((srcRGB2 & 0x0000FF00) >> 8) / 255 * a2r;
                        float b2 = (float) ((srcRGB2 & 0x000000FF)) / 255 * a2r;

                        // Source-over compositing, un-premultiplied by dividing by a3. Example: a1
                        // = 128 over a2 = 255 gives a3 ≈ 0.502 + 0.498 = 1, so alpha 255 and each
                        // channel about half the XOR color plus half the destination.
                        float a3 = a1r + a2r * (1 - a1r);
                        int aInt = Math.min(255, Math.round(a3 * 255));
                        int rInt = Math.min(255, Math.round((r1 + r2 * (1 - a1r)) / a3 * 255));
                        int gInt = Math.min(255, Math.round((g1 + g2 * (1 - a1r)) / a3 * 255));
                        int bInt = Math.min(255, Math.round((b1 + b2 * (1 - a1r)) / a3 * 255));

                        int xorRGB_ = aInt << 24 | rInt << 16 | gInt << 8 | bInt;
                        dstOut.setDataElements(x, y, destModel.getDataElements(xorRGB_, dstElem));
                    }
                }
            }
        }
    }
}
