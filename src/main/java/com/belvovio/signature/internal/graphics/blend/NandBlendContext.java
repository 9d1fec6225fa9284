package com.belvovio.signature.internal.graphics.blend;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Performs a bitwise {@code NAND} blend operation.
 */
public final class NandBlendContext extends AbstractBlendContext
{
    /**
     * Constructs a blending context from
     * <code>ColorModels</code> for the source and destination,
     * and a <code>RenderingHints</code> hints.
     *
     * @param srcColorModel The {@link ColorModel} for the source.
     * @param dstColorModel The {@link ColorModel} for the destination.
     * @param hints         The RenderingHints object to control color
     *                      rendering.
     */
    public NandBlendContext(ColorModel srcColorModel,
                            ColorModel dstColorModel,
                            RenderingHints hints) {
        super(srcColorModel, dstColorModel, hints);
    }

    /**
     * Composes the source and destination rasters.
     *
     * @param src    1st source Raster.
     * @param dstIn  2nd source Raster.
     * @param dstOut Raster to return the composed src and dstIn.
     */
    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {


        Rectangle dstInRect = src.getBounds().intersection(dstIn.getBounds());
        Object srcPixel = srcColorModel.getDataElements(0, null);
        Object dstPixel = dstColorModel.getDataElements(0, null);
        int dstInMinX = dstInRect.x;
        int dstInMaxX = dstInRect.x + dstInRect.width;
        int dstInMinY = dstInRect.y;
        int dstInMaxY = dstInRect.y + dstInRect.height;

        // The premultiplied branch writes an opaque NAND result. The other branch composites the
        // NAND color source-over with the source alpha.
        if (premultiplied) {
            for (int x = dstInMinX; x < dstInMaxX; x++) {
                for (int y = dstInMinY; y < dstInMaxY; y++) {
                    int srcRgb = srcColorModel.getRGB(src.getDataElements(x, y, srcPixel));

                    // only source pixels with an alpha of at least 0.5 are used
                    if (((srcRgb >> 24) & 0xff) < 0x80) continue;

                    int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(x, y, dstPixel));

                    // Example: source 0x00FF00 and destination 0xFFFF00 AND to 0x00FF00, which
                    // inverts to 0xFF00FF. The inverted alpha bits are overwritten by the OR
                    // below.
                    int resultRgb = ~(srcRgb & dstRgb);
                    // make output pixel opaque
                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(resultRgb | 255 << 24, dstPixel));
                }
            }
        } else {

            for (int x = dstInMinX; x < dstInMaxX; x++) {
                for (int y = dstInMinY; y < dstInMaxY; y++) {

                    int srcRgb = srcColorModel.getRGB(src.getDataElements(x, y, srcPixel));

                    int srcAlpha = (srcRgb >> 24) & 0xff;
                    // Unlike the branch above, any nonzero source alpha is used. Alpha-0 pixels
                    // stay unwritten, which also keeps outAlpha above zero.
                    if (srcAlpha == 0)
                        continue;
                    int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(x, y, dstPixel));

                    // Only the color bytes of nandRgb are read below; its inverted alpha byte is
                    // ignored.
                    int nandRgb = ~(srcRgb & dstRgb);

                    float srcAlpha255 = srcAlpha / 255f;
                    float srcRed = ((nandRgb & 0x00ff0000) >> 16) / 255f;
                    float srcGreen = ((nandRgb & 0x0000ff00) >> 8) / 255f;
                    float srcBlue = ((nandRgb & 0x000000ff) >> 0) / 255f;

                    srcRed *= srcAlpha255;
                    srcGreen *= srcAlpha255;
                    srcBlue *= srcAlpha255;

                    int dstAlpha = (dstRgb >> 24) & 0xff;
                    float dstAlpha255 = dstAlpha / 255f;
                    float dstRed = ((dstRgb & 0x00ff0000) >> 16) / 255f;
                    float dstGreen = ((dstRgb & 0x0000ff00) >> 8) / 255f;
                    float dstBlue = ((dstRgb & 0x000000ff) >> 0) / 255f;

                    dstRed *= dstAlpha255;
                    dstGreen *= dstAlpha255;
                    dstBlue *= dstAlpha255;

                    float outAlpha = srcAlpha255 + dstAlpha255 * (1 - srcAlpha255);
                    float newDstRed = (srcRed + dstRed * (1 - srcAlpha255)) / outAlpha;
                    float newDstGreen = (srcGreen + dstGreen * (1 - srcAlpha255)) / outAlpha;
                    float newDstBlue = (srcBlue + dstBlue * (1 - srcAlpha255)) / outAlpha;

                    outAlpha *= 255;
                    newDstRed *= 255;
                    newDstGreen *= 255;
                    newDstBlue *= 255;

                    int newDstPixel = (Math.min(255, Math.round(outAlpha)) << 24) +
                            (Math.min(255, Math.round(newDstRed)) << 16) +
                            (Math.min(255, Math.round(newDstGreen)) << 8) +
                            (Math.min(255, Math.round(newDstBlue)) << 0);

                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(newDstPixel, dstPixel));
                }
            }
        }
    }
}
