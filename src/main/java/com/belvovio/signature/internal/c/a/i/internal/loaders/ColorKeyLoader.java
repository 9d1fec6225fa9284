/*
 * Produces ARGB pixels for a rectangle by laying a second pixel source over the image's own
 * pixels, then hands the result on through PartialLoaderBase.loadPixels. The overlay comes from
 * loader2 at the same rectangle shifted back by offset. Overlay pixels equal to the key color, or
 * with zero alpha, show the image pixel, and all others are blended with it.
 */
package com.belvovio.signature.internal.c.a.i.internal.loaders;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgb32PixelLoader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ColorKeyLoader extends PartialLoaderBase {
    private final RasterImage image;
    private final IRasterImageArgb32PixelLoader loader2;
    private final Size offset;
    private final int transparentColor;


    public ColorKeyLoader(RasterImage image, IRasterImageArgb32PixelLoader loader2, Point offset, int transparentColor, IPartialArgb32PixelLoader loader, MemoryScope context) {
        super(loader, context);
        this.image = image;
        this.loader2 = loader2;
        this.offset = new Size(offset.getX(), offset.getY());
        this.transparentColor = transparentColor;
    }

    @Override
    protected int[] getPixels(Rectangle rectangle) {
        int[] srcPixels = image.loadArgb32Pixels(rectangle.Clone());

        // Overlay coordinates are image coordinates minus offset: a rectangle at (50, 20) with
        // offset (10, 5) is read at (40, 15). Both arrays have the rectangle's size, so index i is
        // the same pixel in each.
        Rectangle localRect = new Rectangle(Point.op_Subtraction(rectangle.getLocation(), offset), rectangle.getSize());
        PartialArgb32PixelLoader loadContainer = new PartialArgb32PixelLoader(localRect);
        loader2.loadPartialArgb32Pixels(localRect, loadContainer);
        int[] dstPixels = loadContainer.getPixels();

        for (int i = 0; i < dstPixels.length; i++) {
            int dstPixel = dstPixels[i];
            // pixels with the key color or no alpha take the source pixel
            if (dstPixel == transparentColor) {
                dstPixels[i] = srcPixels[i];
            } else {
                byte dstAlpha = (byte) (dstPixel >> 24 & 0xFF);
                if ((dstAlpha & 0xFF) > 0) {
                    byte dstR = (byte) (dstPixel >> 16 & 0xFF);
                    byte dstG = (byte) (dstPixel >> 8 & 0xFF);
                    byte dstB = (byte) (dstPixel & 0xFF);

                    int srcPixel = srcPixels[i];
                    byte srcA = (byte) (srcPixel >> 24 & 0xFF);
                    byte srcR = (byte) (srcPixel >> 16 & 0xFF);
                    byte srcG = (byte) (srcPixel >> 8 & 0xFF);
                    byte srcB = (byte) (srcPixel & 0xFF);

                    // Adds the source, scaled by the overlay's transparency and the source alpha,
                    // onto the overlay; the result keeps the overlay's alpha. Example: overlay
                    // alpha 128 and source alpha 255 give a ratio of 127/128, so source red 100
                    // over overlay red 50 yields about 149.2 before TypeHelper.toByte.
                    double ratio = (255.0 - (dstAlpha & 0xFF)) / (dstAlpha & 0xFF) * (srcA & 0xFF) / 255.0;
                    dstPixels[i] = (dstAlpha & 0xFF) << 24 |
                            (TypeHelper.toByte(((srcR & 0xFF) * ratio) + (dstR & 0xFF)) & 0xFF) << 16 |
                            (TypeHelper.toByte(((srcG & 0xFF) * ratio) + (dstG & 0xFF)) & 0xFF) << 8 |
                            (TypeHelper.toByte(((srcB & 0xFF) * ratio) + (dstB & 0xFF)) & 0xFF);
                } else {
                    dstPixels[i] = srcPixels[i];
                }
            }
        }

        return dstPixels;
    }

    @Override
    public long getBytesPerPixel() {
        return 8L;
    }
}
