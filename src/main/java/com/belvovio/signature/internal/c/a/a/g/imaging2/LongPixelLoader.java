/*
 * Assembles 64-bit pixel values for a target rectangle from blocks passed to processPixels. A
 * block whose bounds equal the target becomes the result array as it is. Any other block is
 * clipped to the target and copied row by row into a buffer of target width × height elements,
 * created on the first such block and filled further by later calls. 32-bit blocks are refused
 * with NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.core.system.exceptions.NotSupportedException3;

public class LongPixelLoader implements ColorSink {
    private Rectangle2 bounds;
    private long[] pixels;

    public LongPixelLoader(Rectangle2 bounds)
    {
        this.bounds = bounds.copy();
    }

    public Rectangle2 getBounds()
    {
        // Hands out the stored target rectangle itself, so changes to it change the target that
        // later blocks are matched against.
        return this.bounds;
    }

    @Override
    public void processPixels(Rectangle2 bounds, int[] pixels, Point2 completedBlocks, Point2 dimensionsOfBlocks)
    {
        // Only long[] data is accepted; this int[] overload always throws.
        throw new NotSupportedException3(StringUtils.join(new String[]{"The processor ", ObjectUtil.typeOf(this).getName(),
                " doesn't work with 32-bit data."}));
    }

    @Override
    public void processPixels(Rectangle2 bounds, long[] pixels, Point2 completedBlocks, Point2 dimensionsOfBlocks)
    {
        // Get current bounds of pixels data
        Rectangle2 bounds1 = this.bounds;

        if (bounds.equals(bounds1))
        {
            this.pixels = pixels;
            return;
        }

        // Calculate intersection area of source and current areas
        Rectangle2 area = Rectangle2.intersect(bounds1, bounds);

        // Calculate width and height of intersected pixel data area
        int h = area.getHeight();
        int w = area.getWidth();

        if (w <= 0 || h <= 0) //There is nothing intersected
            return;

        if (this.pixels == null)
        {
            // We try to prevent OOM exception
            try
            {
                // The element count is multiplied as a long and then narrowed to int. Allocation
                // failures surface as ImagingException.
                this.pixels = new long[(int) ((long) bounds1.getWidth() * (long) bounds1.getHeight())];
            }
            catch (OutOfMemoryError ex)
            {
                throw new ImagingException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
            catch (ArithmeticException ex)
            {
                throw new ImagingException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
        }

        // Prepare copy params
        int sy = area.getTop() - bounds.getTop();
        // Indexes count elements, one per pixel: si starts at the first overlapping row of the
        // block, and ti starts at the matching row of the target.
        int si = sy * bounds.getWidth();
        int ti = (area.getTop() - bounds1.getTop()) * bounds1.getWidth();

        // Equal edges mean equal row widths, so the overlapping rows are contiguous in both arrays
        // and move in one copy of w × h values.
        if (bounds.getLeft() == bounds1.getLeft() && bounds.getRight() == bounds1.getRight())
        {
            // If bounds are equal source bounds - just copy data
            System.arraycopy(pixels, si, this.pixels, ti, w * h);
        }
        else
        {
            // Current bounds is not equals destination bounds. Slow copy of data.
            si += area.getLeft() - bounds.getLeft();
            // Example: a 10×10 target at 0,0 and an 8×3 block at 4,2 overlap in a 6×3 area at 4,2.
            // si starts at 0 and ti at 2 × 10 + 4 = 24. Each of the 3 rows copies 6 values, after
            // which si advances by 8 and ti by 10.
            ti += area.getLeft() - bounds1.getLeft();
            int sourceStep = bounds.getWidth();
            int destStep = bounds1.getWidth();

            for (int i = 0; i < h; i++)
            {
                System.arraycopy(pixels, si, this.pixels, ti, w); // Copy row of pixels
                si += sourceStep;
                ti += destStep;
            }
        }
    }

}
