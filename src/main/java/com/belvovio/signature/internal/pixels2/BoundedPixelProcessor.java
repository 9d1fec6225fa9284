/*
 * Checks a 64-bit pixel call for a rectangle and forwards it to the innermost wrapped visitor,
 * looking through any nested BoundedPixelProcessor instances; 32-bit calls are refused.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.LongArrayVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.lib.shared.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.lib.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.lib.shared.ms.System.StringHelper;

public class BoundedPixelProcessor extends DisposableBase implements LongArrayVisitor {
    private final LongArrayVisitor innerProcessor;

    private final RasterImage2 context;

    public BoundedPixelProcessor(RasterImage2 context, LongArrayVisitor processor) {
        this.innerProcessor = processor;

        this.context = context;

        initialize();
    }

    private void initialize() {

    }

    @Override
    public final void apply(Rectangle2 rect, int[] values, Point3 start, Point3 end) {
        // Always throws, so only the long[] overload can be used through this visitor.
        throw new NotSupportedException(StringHelper.join(new String[]{"The processor ", ObjectUtils.getType(this).getName(), " doesn't work with 32-bit data."}));
    }

    @Override
    public final void apply(Rectangle2 rect, long[] values, Point3 start, Point3 end) {
        if (values == null)
            throw new ArgumentNullException("pixels");
        // Only whole-rectangle calls pass: start must equal the rectangle's location and end must
        // equal its right-bottom corner, and anything else is rejected before forwarding.
        if (Point3.notEqual(start, rect.getLocation()))
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        if (Point3.notEqual(end, new Point3(rect.getRight(), rect.getBottom())))
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");

        int ms = rect.getWidth() * rect.getHeight();
        // The array needs one value per pixel of the rectangle, so a 10 by 4 rectangle needs at
        // least 40 entries; extra entries are allowed.
        if (values.length < ms)
            throw new ArgumentOutOfRangeException("pixels", StringHelper.join(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", Int32Helper.format(ms), " integer values."}));

        // Skip nested bounded processors and hand the pixels to the innermost one.
        LongArrayVisitor nextLevel = innerProcessor;
        // Follows the innerProcessor links while the next one is also a BoundedPixelProcessor, so
        // the checks above run once and the first visitor of another type receives the data.
        while (TypeHelper.isInstance(nextLevel, BoundedPixelProcessor.class))
            nextLevel = ((BoundedPixelProcessor) TypeHelper.cast(nextLevel, BoundedPixelProcessor.class)).innerProcessor;

        // The same values array is passed on.
        nextLevel.apply(rect.copy(), values, start.getPoint(), end.getPoint());
    }




    @Override
    protected void onDisposed() {
        super.onDisposed();
    }
}
