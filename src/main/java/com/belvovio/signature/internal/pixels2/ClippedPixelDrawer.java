package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Validates a buffer covering a whole rectangle, then hands it to the innermost visitor that is
 * not itself a ClippedPixelDrawer.
 */
public class ClippedPixelDrawer extends DisposableBase implements IntArrayVisitor {
    private final IntArrayVisitor inner;
    private final RasterImage2 owner;

    public ClippedPixelDrawer(RasterImage2 owner, IntArrayVisitor action) {
        inner = action;
        this.owner = owner;
        initialize();
    }

    /**
     * Passes the pixels of the area to the innermost wrapped visitor.
     *
     * @param area The pixel area for the buffer to write into
     * @param buffer The pixel data. Length must be at least width * height of the area
     * @param startPixel Starting pixel for this buffer
     * @param endPixel Ending pixel for this buffer
     */
    @Override
    public final void apply(Rectangle2 area, int[] buffer, Point3 startPixel, Point3 endPixel) {
        if (buffer == null) {
            throw new ArgumentNullException("pixels");
        }

        // Only full rectangles are accepted. The start must be the area's location and the end its
        // right-bottom corner.
        if (Point3.notEqual(startPixel, area.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (Point3.notEqual(endPixel, new Point3(area.getRight(), area.getBottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // A 10 x 4 area needs at least 40 ints. A longer buffer is passed on unchanged.
        int tileSize = area.getWidth() * area.getHeight();
        if (buffer.length < tileSize) {
            throw new ArgumentOutOfRangeException("pixels", StringHelper.concat(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", Int32Helper.format(tileSize), " integer values."}));
        }

        IntArrayVisitor innerTarget = inner;
        // Nested drawers are skipped rather than called, so their checks do not run again on the
        // same buffer.
        while (TypeHelper.isInstance(innerTarget, ClippedPixelDrawer.class)) {
            innerTarget = ((ClippedPixelDrawer) TypeHelper.cast(innerTarget, ClippedPixelDrawer.class)).inner;
        }
        innerTarget.apply(area.copy(), buffer, startPixel.copy(), endPixel.copy());
    }

    @Override
    protected void onDisposed() {
        super.onDisposed();
    }

    private void initialize() {

    }
}
