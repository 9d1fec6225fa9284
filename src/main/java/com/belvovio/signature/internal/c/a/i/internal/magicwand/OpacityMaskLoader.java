/*
 * Wraps another partial pixel loader. Before forwarding each block of ARGB pixels, it scales their
 * alpha by the mask's opacity at the same coordinates and makes pixels beyond the mask fully
 * transparent.
 */
package com.belvovio.signature.internal.c.a.i.internal.magicwand;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.magicwand.imagemasks.IImageMask;

public class OpacityMaskLoader implements IPartialArgb32PixelLoader {
    private final IImageMask mask;
    private final IPartialArgb32PixelLoader loader;

    public OpacityMaskLoader(IImageMask mask, IPartialArgb32PixelLoader loader) {
        this.mask = mask;
        this.loader = loader;
    }

    @Override
    public final void process(Rectangle pixelsRectangle, int[] pixels, Point rectangleInImage, Point rasterImagePixelSize) {
        int index = 0;
        int maskW = mask.getWidth();
        int maskH = mask.getHeight();

        // index walks the rectangle row by row, one step per x. The rectangle's own coordinates
        // are used directly as mask coordinates.
        for (int y = pixelsRectangle.getTop(); y < pixelsRectangle.getBottom(); y++) {
            for (int x = pixelsRectangle.getLeft(); x < pixelsRectangle.getRight(); x++) {
                if (y < maskH && x < maskW) {
                    pixels[index] = blendOpacity(mask.getByteOpacity(x, y), pixels[index]);
                } else {
                    pixels[index] = 0;
                }
                index++;
            }
        }
        loader.process(pixelsRectangle.Clone(), pixels, rectangleInImage.Clone(), rasterImagePixelSize.Clone());
    }

    private static int blendOpacity(byte opacity, int argb) {
        // Zero opacity gives 0, and so does a pixel with zero alpha (an unsigned value of at most
        // 0xFFFFFF). For an opaque pixel the alpha is replaced outright, so 0xFF336699 with
        // opacity 0x80 becomes 0x80336699. A partial alpha goes through MathUtils.multiply.
        if ((opacity & 0xFF) == 0) {
            return 0;
        }
        if ((argb & 0xFFFFFFFFL) <= 0xFFFFFFL) {
            return 0;
        }
        if ((argb & 0xFFFFFFFFL) >= 0xFF000000L) {
            return (argb & 0xFFFFFF) | ((opacity & 0xFF) << 24);
        } else {
            return (argb & 0xFFFFFF) |
                    ((MathUtils.multiply((byte) (argb >> 24), opacity) & 0xFF) << 24);
        }
    }
}
