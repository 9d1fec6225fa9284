package com.belvovio.signature.internal.graphics.blend;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Blends the inverted destination color over the destination,
 * weighted by the source alpha.
 */
public final class SourceOverBlendContext extends AbstractBlendContext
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
    public SourceOverBlendContext(ColorModel srcColorModel,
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
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
    {
        // Only the overlap of src and dstIn is visited. The source raster supplies nothing but
        // alpha here.
        Rectangle dstInRect = src.getBounds().intersection(dstIn.getBounds());
        Object srcPixel = srcColorModel.getDataElements(0, null);
        Object dstPixel = dstColorModel.getDataElements(0, null);
        int dstInMinX = dstInRect.x;
        int dstInMaxX = dstInRect.x + dstInRect.width;
        int dstInMinY = dstInRect.y;
        int dstInMaxY = dstInRect.y + dstInRect.height;

        for (int x = dstInMinX; x < dstInMaxX; x++) {
            for (int y = dstInMinY; y < dstInMaxY; y++) {
                int srcAlpha = (srcColorModel.getRGB(src.getDataElements(x, y, srcPixel)) >> 24) & 0xff;
                // Alpha-0 source pixels are left unwritten in dstOut, and skipping them keeps
                // outAlpha above zero for the divisions below.
                if(srcAlpha == 0)
                    continue;
                int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(x, y, dstPixel));

                // the source color is the inverted destination color
                int srcRgb = ~dstRgb;

                // Both colors are premultiplied by their alpha and combined by the source-over
                // rule. They are then divided by outAlpha to return to straight color.
                float srcAlpha255 = srcAlpha / 255f;
                float srcRed = ((srcRgb & 0x00ff0000) >> 16) / 255f;
                float srcGreen = ((srcRgb & 0x0000ff00) >> 8) / 255f;
                float srcBlue = ((srcRgb & 0x000000ff) >> 0) / 255f;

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

                // Example: an opaque white destination with srcAlpha 128 inverts to black, so
                // outAlpha = 0.502 + 1 * 0.498 = 1 and red = 0.498 * 255, about 127, giving
                // 0xFF7F7F7F. Math.min keeps rounding from passing 255.
                int newDstPixel = (Math.min(255, Math.round(outAlpha)) << 24) +
                        (Math.min(255, Math.round(newDstRed )) << 16) +
                        (Math.min(255, Math.round(newDstGreen)) << 8) +
                        (Math.min(255, Math.round(newDstBlue)) << 0);

                dstOut.setDataElements(x, y, dstColorModel.getDataElements(newDstPixel, dstPixel));
            }
        }
    }
}
