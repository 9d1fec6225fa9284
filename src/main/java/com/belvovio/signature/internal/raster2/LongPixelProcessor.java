/*
 * Assembles 64-bit pixel regions into one long array covering a fixed bounds rectangle, with rows
 * laid out at the bounds width. getData returns null until a write has stored something. The
 * 32-bit write always throws.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.drawing.callbacks.LongSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

class LongPixelProcessor implements LongSegmentWriter
{
    private long[] data;

    private final Rect2 bounds = new Rect2();
    public LongPixelProcessor(Rect2 bounds)
    {
        bounds.copyTo(this.bounds);
    }

    public final Rect2 getBounds()
    {
        return bounds;
    }

    public final long[] getData()
    {
        return data;
    }

    public final void write(Rect2 region, int[] buffer, IntPoint location, IntPoint size)
    {
        throw new NotSupportedException2(ErrorText.concat4("The processor ", ObjectTypes.typeOf(this).getName(),
            " doesn't work with 32-bit data."));
    }


    public final void write(Rect2 region, long[] buffer, IntPoint location, IntPoint size)
    {
        // A region equal to the bounds makes its buffer the data array itself, without copying.
        // Later partial writes then go into that same array.
        if (region.equals(getBounds().toRect()))
        {
            data = buffer;
            return;
        }

        Rect2 renewedArea = Rect2.intersect(getBounds().toRect(), region.toRect()).toRect();
        // Regions that miss the bounds are ignored and do not trigger allocation.
        if ((renewedArea.getWidth() <= 0) || (renewedArea.getHeight() <= 0))
        {
            return;
        }

        if (data == null)
        {
            try
            {
                // Allocated once, on the first partial write. Running out of memory is reported as
                // an XmpBaseException.
                data = new long[(int)((long)getBounds().getWidth() * (long)getBounds().getHeight())];
            }
            catch (OutOfMemoryError runEx)
            {
                throw new XmpBaseException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
            catch (ArithmeticOverflowException arithEx)
            {
                throw new XmpBaseException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
        }

        int sourcePos = (renewedArea.getTop() - region.getTop()) * region.getWidth();
        int targetPos = (renewedArea.getTop() - getBounds().getTop()) * getBounds().getWidth();
        // When the region spans the bounds' full width, the overlapping rows are contiguous in
        // both arrays and are copied in one call.
        if ((region.getLeft() == getBounds().getLeft()) && (region.getRight() == getBounds().getRight()))
        {
            System.arraycopy(buffer, sourcePos, data, targetPos, renewedArea.getWidth() * renewedArea.getHeight());
        }
        else
        {
            // Example: bounds (0,0) 10x10 and region (5,2) 10x3 overlap at (5,2) 5x3. Copying
            // starts at source 0 and target 25 and moves 5 values per row, with strides of 10 and
            // 10.
            sourcePos += renewedArea.getLeft() - region.getLeft();
            targetPos += renewedArea.getLeft() - getBounds().getLeft();
            final int sourceWidth = region.getWidth();
            final int targetWidth = getBounds().getWidth();
            for (int y = 0; y < renewedArea.getHeight(); y++)
            {
                System.arraycopy(buffer, sourcePos, data, targetPos, renewedArea.getWidth());
                sourcePos += sourceWidth;
                targetPos += targetWidth;
            }
        }

    }
}
