/*
 * Gathers 64-bit pixels for a fixed bounds rectangle from one or more apply calls, each of which
 * delivers row-major pixels for some rectangle.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.pathcallbacks.LongArrayVisitor;
import com.belvovio.signature.internal.core.lib.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.lib.shared.ms.System.StringHelper;

class PixelBlockCopier implements LongArrayVisitor {
    private long[] pixels;

    public PixelBlockCopier(Rectangle2 rect) {
        // The field initializer of bounds runs before this body even though the field is declared
        // below, so copyTo has a target.
        rect.copyTo(bounds);
    }

    private final Rectangle2 bounds = new Rectangle2();

    public final Rectangle2 getRectangle() {
        return bounds;
    }

    public final long[] getPixels() {
        return pixels;
    }

    @Override
    public final void apply(Rectangle2 rect, int[] values, Point3 point, Point3 point1) {
        throw new NotSupportedException(StringHelper.join(new String[]{"The processor ", ObjectUtils.getType(this).getName(), " doesn't work with 32-bit data."}));
    }

    @Override
    public final void apply(Rectangle2 rect, long[] values, Point3 point, Point3 point1) {
        if (rect.equals(getRectangle().copy())) {
            // A call covering exactly the bounds adopts the caller's array as the result instead
            // of copying into it.
            pixels = values;
        } else {
            Rectangle2 intersection = Rectangle2.intersect(getRectangle().copy(), rect.copy()).copy();
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                // The buffer is created only on the first partial overlap and sized to the width
                // times height of the bounds; rectangles that do not overlap leave it untouched.
                if (pixels == null) {
                    try {
                        pixels = new long[(int) ((long) getRectangle().getWidth() * getRectangle().getHeight())];
                    } catch (OutOfMemoryError ome) {
                        throw new XmpRuntimeException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                    } catch (OverflowException oe) {
                        throw new XmpRuntimeException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                    }
                }

                int ts = (intersection.getTop() - rect.getTop()) * rect.getWidth();
                int td = (intersection.getTop() - getRectangle().getTop()) * getRectangle().getWidth();
                // When both rectangles span the same columns, the overlapping rows are contiguous
                // in both arrays and one copy is enough; with bounds 10 wide at top 0 and a rect
                // at top 4, the source offset is 0 and the target offset is 40.
                if (rect.getLeft() == getRectangle().getLeft() && rect.getRight() == getRectangle().getRight()) {
                    System.arraycopy(values, ts, pixels, td, intersection.getWidth() * intersection.getHeight());
                } else {
                    // Otherwise rows are copied one at a time, using each array's own width as the
                    // stride; with bounds at x 2 and 4 wide at top 0, and a rect at x 0 and top 1
                    // that is 8 wide, copying starts at source 2 and target 4.
                    ts += intersection.getLeft() - rect.getLeft();
                    td += intersection.getLeft() - getRectangle().getLeft();
                    int ls = rect.getWidth();
                    int ld = getRectangle().getWidth();
                    for (int i = 0; i < intersection.getHeight(); i++, ts += ls, td += ld) {
                        System.arraycopy(values, ts, pixels, td, intersection.getWidth());
                    }
                }
            }
        }
    }
}
