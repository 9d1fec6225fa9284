/*
 * Sits in a chain of 64-bit pixel writers attached to an image. A write is checked to cover
 * exactly one whole rectangle with a long array at least as large as its area, then any further
 * processors of this same type are skipped and the region goes to the first writer in the chain
 * that is not one. Calls carrying 32-bit int pixels are refused with an exception naming the
 * runtime class.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.imaging.core.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.drawing.callbacks.LongSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LongRegionProcessor extends DisposableBase implements LongSegmentWriter
{
    /**
     * Next writer in the chain; if it is itself a LongRegionProcessor, write skips it and its
     * checks.
     */
    private final LongSegmentWriter inner;
    private final RasterImageBase context;


    /**
     Creates a new instance of {@see LongRegionProcessor} object.

     @param context   The image object the processor is attached to.
     @param inner     The processing callback interface.
     */
    public LongRegionProcessor(RasterImageBase context, LongSegmentWriter inner)
    {
        this.inner = inner;
        this.context = context;
        initialize();
    }


    private void initialize()
    {

    }


    @Override
    public final void write(Rect2 srcRect, int[] srcPixels, IntPoint srcPoint, IntPoint destPoint)
    {
        // Always throws; this processor only accepts long pixel data.
        throw new NotSupportedException2(ErrorText.concat4(new String[]
                {
                        "The processor ",
                        ObjectTypes.typeOf(this).getName(),
                        " doesn't work with 32-bit data."
                }));
    }


    @Override
    public final void write(Rect2 srcRect, long[] srcPixels, IntPoint srcPoint, IntPoint destPoint)
    {
        if (srcPixels == null)
        {
            throw new ArgumentNullException2("pixels");
        }
        // srcPoint must equal the rectangle's location and destPoint must equal (getRight(),
        // getBottom()); any other start or end point is rejected.
        if (IntPoint.notEqual(srcPoint, srcRect.getLocation()))
        {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }
        if (IntPoint.notEqual(destPoint, new IntPoint(srcRect.getRight(), srcRect.getBottom())))
        {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }
        // For example, a 4 by 5 rectangle needs at least 20 longs; a longer array also passes this
        // check.
        int pixelsLength = srcRect.getWidth() * srcRect.getHeight();
        if (srcPixels.length < pixelsLength)
        {
            throw new ArgumentOutOfRangeException2("pixels", ErrorText.concat4(new String[]
                    {
                            "The pixels array cannot have less values than specified rectangle. Expected at least ",
                            Int32.toString(pixelsLength),
                            " integer values."
                    }));
        }

        LongSegmentWriter innerNext = this.inner;
        // Walks down nested processors until it reaches the innermost writer of another type, so
        // the data is validated once here and not again by each skipped processor.
        while (TypeHelper.is(innerNext, LongRegionProcessor.class))
        {
            innerNext = ((LongRegionProcessor)TypeHelper.as(innerNext, LongRegionProcessor.class)).inner;
        }
        // Copies of the rectangle and points are passed so the target cannot change the caller's
        // objects; the pixel array is shared.
        innerNext.write(srcRect.copy(), srcPixels, srcPoint.copy(), destPoint.copy());
    }

    @Override
    protected void releaseManagedResources()
    {
        super.releaseManagedResources();
    }
}
