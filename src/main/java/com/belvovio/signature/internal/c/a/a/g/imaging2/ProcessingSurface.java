/*
 * Disposable target that accepts int pixel blocks for a rectangle, plus a flush call. Its apply
 * takes the source point before the screen point, the reverse of PixelFilter's order.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface ProcessingSurface extends Disposable
{
    void apply(int[] pixels, Rectangle2 rect, Point2 sourcePoint, Point2 screenPoint);

    void flush();
}
