package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.imaging.core.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Validates region writes, then forwards them. Chains form by passing another ChainedProcessor as
 * the processor.
 */
public class ChainedProcessor extends DisposableBase implements IntSegmentWriter
{

    private final IntSegmentWriter inner;
    private final RasterImageBase context;

    public final IntSegmentWriter getInner()
    {
        return this.inner;
    }


    public final RasterImageBase getContext()
    {
        return this.context;
    }


    /**
     Creates a new instance of {@see ChainedProcessor} object.

     @param image     The image object the processor is attached to.
     @param processor The processing callback interface.
     */
    public ChainedProcessor(RasterImageBase image, IntSegmentWriter processor)
    {
        this.inner = processor;
        this.context = image;
        init();
    }


    /**
     Validates the pixel region and passes it to the innermost processor of the chain.

     @param srcRect   The pixel region.
     @param srcPixels The pixels of the region.
     @param srcPoint  The top-left corner of the region.
     @param destPoint The bottom-right corner of the region.
     */
    @Override
    public final void write(Rect2 srcRect, int[] srcPixels, IntPoint srcPoint, IntPoint destPoint)
    {
        if (srcPixels == null)
        {
            throw new ArgumentNullException2("pixels");
        }
        // Only whole-rectangle writes are accepted: srcPoint must be the rectangle location and
        // destPoint its right-bottom point.
        if (IntPoint.notEqual(srcPoint, srcRect.getLocation()))
        {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }
        if (IntPoint.notEqual(destPoint, new IntPoint(srcRect.getRight(), srcRect.getBottom())))
        {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }
        int pixelsLength = srcRect.getWidth() * srcRect.getHeight();
        // The array may be longer than width * height, but not shorter. For example, a 4x5 region
        // needs at least 20 entries.
        if (srcPixels.length < pixelsLength)
        {
            throw new ArgumentOutOfRangeException2("pixels", ErrorText.concat4(new String[]
                    {
                            "The pixels array cannot have less values than specified rectangle. Expected at least ",
                            Int32.toString(pixelsLength),
                            " integer values."
                    }));
        }

        IntSegmentWriter innerNext = this.inner;
        // Nested ChainedProcessors are skipped, so only the outermost one validates. The rectangle
        // and points are copied, but the pixel array is shared with the target.
        while (TypeHelper.is(innerNext, ChainedProcessor.class))
        {
            innerNext = ((ChainedProcessor)TypeHelper.as(innerNext, ChainedProcessor.class)).inner;
        }
        innerNext.write(srcRect.copy(), srcPixels, srcPoint.copy(), destPoint.copy());
    }


    private void init()
    {

    }


    @Override
    protected void releaseManagedResources()
    {


        super.releaseManagedResources();
    }
}
