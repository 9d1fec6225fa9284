/*
 * Blends every partly transparent ARGB pixel over a fixed tint colour and makes it opaque, then
 * hands the buffer to a wrapped IntArrayVisitor. The constructor splits the tint into channel
 * bytes once. The pixel apply blends in place and then calls inner with copies of the rectangle
 * and both points. The long apply forwards to inner when inner is also a LongFunction.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongFunction;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ColorTintFilter implements IntArrayVisitor, LongFunction
{
    private final byte red;
    private final byte green;
    private final byte blue;

    private final IntArrayVisitor inner;

    public ColorTintFilter(int color, IntArrayVisitor inner)
    {
        final int ii = color;
        // Only bits 16-23, 8-15 and 0-7 of the colour are kept; its top byte plays no part in the
        // blend.
        this.red = (byte)((ii >> 16) & 0xFF);
        this.green = (byte)((ii >> 8) & 0xFF);
        this.blue = (byte)((ii) & 0xFF);
        this.inner = inner;
    }


    /**
     * pixelData is changed in place, so inner receives the same array the caller passed, already
     * blended.
     */
    @Override
    public final void apply(Rectangle2 rectangle, int [] pixelData, Point3 operationPoint2, Point3 operationPoint1)
    {
        for (int i = 0; i < pixelData.length; i++)
        {
            final int pixel = pixelData[i];
            final byte a = (byte)((pixel >> 24) & 0xFF);
            final byte r = (byte)((pixel >> 16) & 0xFF);
            final byte g = (byte)((pixel >> 8) & 0xFF);
            final byte b = (byte)((pixel) & 0xFF);

            // Pixels with alpha 255 are left unchanged; every other pixel is rewritten with alpha
            // 255.
            if ((a & 0xFF) < 0xFF)
            {
                final byte newR, newG, newB;

                // A fully transparent pixel takes the tint colour exactly.
                if ((a & 0xFF) == (byte) 0)
                {
                    newR = red;
                    newG = green;
                    newB = blue;
                }
                else
                {
                    // Each channel is weighted by alpha, and each term is truncated. For example,
                    // alpha 128, source 200 and tint 0 give 200*128/255 = 100 plus 0, which is
                    // 100. The sum can never exceed 255, so the byte cast keeps the value.
                    newR = (byte) (((r & 0xFF) * (a & 0xFF)) / 255 + ((red & 0xFF) * (255 - (a & 0xFF))) / 255);
                    newG = (byte) (((g & 0xFF) * (a & 0xFF)) / 255 + ((green & 0xFF) * (255 - (a & 0xFF))) / 255);
                    newB = (byte) (((b & 0xFF) * (a & 0xFF)) / 255 + ((blue & 0xFF) * (255 - (a & 0xFF))) / 255);
                }

                pixelData[i] =  0xFF000000 | ((newR & 0xFF) << 16) | ((newG & 0xFF) << 8) | (newB & 0xFF);
            }
        }

        // Pass the blended pixels on to the wrapped visitor.
        inner.apply(rectangle.copy(), pixelData, operationPoint2.copy(), operationPoint1.copy());
    }

    @Override
    public final long apply(long number)
    {
        long sum = 0;
        // When inner is not a LongFunction, the result is 0.
        final LongFunction lf = TypeHelper.asType(inner, LongFunction.class);
        if (lf != null)
        {
            sum += lf.apply(number);
        }

        return sum;
    }
}
