/*
 * Blurs only the alpha channel of an image stored as four bytes per pixel, approximating a
 * Gaussian blur with three successive box blurs. The constructor copies byte 3 of every pixel into
 * alphaValues once; blur works on a clone of that array, so one filter can produce several blurs
 * with different radii. computeBoxSizes turns the radius into three box widths, and each box pass
 * runs a horizontal then a vertical sliding-window average, swapping two buffers between steps.
 * The output holds the clamped alpha values with every other byte left at zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GaussianBlurFilter
{
    /**
     * One alpha value per pixel in row-major order, at index y * width + x.
     */
    private final int[] alphaValues;
    private final int width;
    private final int height;

    public GaussianBlurFilter(IImageData data)
    {
        this.width = (int) data.getWidth();
        this.height = (int) data.getHeight();
        this.alphaValues = new int[width * height];
        int i = 0;
        int j = 0;
        while (i < alphaValues.length)
        {
            // j walks the source in steps of 4, so the data must hold at least width * height * 4
            // bytes.
            alphaValues[i] = (data.getData()[j + 3] & 0xff);
            i++;
            j += 4;
        }
    }

    public IImageData blur(int radius)
    {
        int[] target = new int[width * height];
        byte[] data = new byte[width * 4 * height];
        // blurPasses leaves its result in target; the cloned source is overwritten as scratch
        // space.
        blurPasses(alphaValues.clone(), target, radius);
        int i = 0;
        int j = 0;
        while (i < target.length)
        {
            int alpha = target[i];
            // Clamped to 0..255 before narrowing to a byte, so out-of-range sums do not wrap
            // around.
            data[j + 3] = (byte) (alpha > 255 ? 255 : alpha < 0 ? 0 : alpha);
            i++;
            j += 4;
        }
        return new RawImageData(TypeConverter.toDimension(Integer.valueOf(width), 9), TypeConverter.toDimension(Integer.valueOf(height), 9), data);
    }

    /**
     * Each boxBlur leaves its result in its second argument, so the three calls alternate buffers
     * and the final result lands in target; each box width w becomes the radius (w - 1) / 2.
     */
    private void blurPasses(int[] source, int[] target, int radius)
    {
        int[] boxes = computeBoxSizes(radius, 3);
        boxBlur(source, target, width, height, (boxes[0] - 1) / 2);
        boxBlur(target, source, width, height, (boxes[1] - 1) / 2);
        boxBlur(source, target, width, height, (boxes[2] - 1) / 2);
    }

    private int[] computeBoxSizes(int blurValue, int boxCount)
    {
        // Ideal width is sqrt(12 * r * r / boxCount + 1), with the division done in int
        // arithmetic; for blur 3 and 3 boxes that is sqrt(37), about 6.08, so 6, made odd below as
        // 5, with 7 as the wider size.
        int floorValue = TypeConverter.toInt(MathHelper.sqrt(MathHelper.toDouble((12 * blurValue * blurValue / boxCount) + 1)), 14);
        floorValue = floorValue % 2 == 0 ? floorValue - 1 : floorValue;
        int cielValue = floorValue + 2;
        // Number of boxes that keep the smaller width; continuing the example, (108 - 75 - 60 - 9)
        // / -24 = 1.5, which rounds to 2, so the sizes are 5, 5, 7 and the radii 2, 2, 3.
        double mIdeal = MathHelper.round((double) (12 * blurValue * blurValue - boxCount * floorValue * floorValue - 4 * boxCount * floorValue - 3 * boxCount) / (-4 * floorValue - 4));
        FloatListBuilder result = new FloatListBuilder();
        for (int i = 0; i < boxCount; i++)
        {
            result.addItem(i < mIdeal ? floorValue : cielValue);
        }
        return (int[]) ArrayHelper.unwrap(result.toArray(TypeConverter.typeOf(int.class)));
    }

    private void boxBlur(int[] source, int[] target, int width, int height, int radius)
    {
        // Starting from a copy lets the horizontal pass read target and write source, and the
        // vertical pass then bring the result back into target.
        for (int i = 0; i < source.length; i++)
        {
            target[i] = source[i];
        }
        blurHorizontal(target, source, width, height, radius);
        blurVertical(source, target, width, height, radius);
    }

    /**
     * Running-sum average over 2 * radius + 1 pixels per row, where pixels beyond either end count
     * as copies of the first or last pixel. The three loops write radius + 1, width - 2 * radius -
     * 1 and radius values, which total width when width is at least 2 * radius + 1. With radius 1
     * the row 30, 60, 90, 120 becomes 40, 60, 90, 110.
     */
    private void blurHorizontal(int[] source, int[] target, int width, int height, int radius)
    {
        double iar = 1D / (radius + radius + 1);
        for (int i = 0; i < height; i++)
        {
            int ti = i * width;
            int li = ti;
            int ri = ti + radius;

            int fv = source[ti];
            int lv = source[ti + width - 1];
            // Preloaded with radius + 1 copies of the first pixel plus the first radius pixels;
            // the first output step swaps one copy of fv for the pixel at offset radius, giving
            // the window centred on pixel 0.
            int val = (radius + 1) * fv;

            for (int j = 0; j < radius; j++)
            {
                val += source[ti + j];
            }

            for (int j = 0; j <= radius; j++)
            {
                val += source[ri++] - fv;
                target[ti++] = TypeConverter.toInt(MathHelper.round(val * iar), 14);
            }

            for (int j = radius + 1; j < width - radius; j++)
            {
                val += source[ri++] - source[li++];
                target[ti++] = TypeConverter.toInt(MathHelper.round(val * iar), 14);
            }

            for (int j = width - radius; j < width; j++)
            {
                val += lv - source[li++];
                target[ti++] = TypeConverter.toInt(MathHelper.round(val * iar), 14);
            }
        }
    }

    /**
     * Same running-sum scheme as blurHorizontal, run down each column where neighbours are width
     * entries apart; the loop counts total height when height is at least 2 * radius + 1.
     */
    private void blurVertical(int[] source, int[] target, int width, int height, int radius)
    {
        double iar = 1D / (radius + radius + 1);
        for (int i = 0; i < width; i++)
        {
            int ti = i;
            int li = ti;
            int ri = ti + radius * width;

            int fv = source[ti];
            int lv = source[ti + width * (height - 1)];
            int val = (radius + 1) * fv;

            for (int j = 0; j < radius; j++)
            {
                val += source[ti + j * width];
            }

            for (int j = 0; j <= radius; j++)
            {
                val += source[ri] - fv;
                target[ti] = TypeConverter.toInt(MathHelper.round(val * iar), 14);
                ri += width;
                ti += width;
            }

            for (int j = radius + 1; j < height - radius; j++)
            {
                val += source[ri] - source[li];
                target[ti] = TypeConverter.toInt(MathHelper.round(val * iar), 14);
                li += width;
                ri += width;
                ti += width;
            }

            for (int j = height - radius; j < height; j++)
            {
                val += lv - source[li];
                target[ti] = TypeConverter.toInt(MathHelper.round(val * iar), 14);
                li += width;
                ti += width;
            }
        }
    }
}
