/*
 * Walks every integer point of one rectangle row by row, left to right. The constructor normalizes
 * the given rectangle in place, copies it into bounds and sets the cursor one step before the
 * first point. hasNext moves to the next point and reports whether it is inside, while next and
 * getPoint only return the current one.
 */
package com.belvovio.signature.internal.c.a.i.internal.regions;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;

public class RectangleScanner implements PointEnumerator {

    private int x;
    private int y;
    private final Rectangle bounds = new Rectangle();
    private final boolean empty;

    public RectangleScanner(final Rectangle rectangle) {
        rectangle.normalize();
        rectangle.CloneTo(bounds);
        reset();

        // A zero width or height makes hasNext false from the start.
        empty = bounds.getWidth() == 0 || bounds.getHeight() == 0;
    }

    @Override
    public void remove() {
        throw new NotImplementedException("remove");

    }

    public final Point getPoint() {
        return new Point(x, y);
    }

    @Override
    public final int getX() {
        return x;
    }

    @Override
    public final int getY() {
        return y;
    }

    @Override
    public final void dispose() {
    }


    @Override
    public final boolean hasNext() {
        if (empty || y >= bounds.getBottom()) return false;

        // For bounds (5,5,2,2) the calls yield (5,5), (6,5), (5,6) and (6,6); the fifth wraps y to
        // 7 and returns false.
        ++x;
        if (x >= bounds.getRight()) {
            x = bounds.getX();
            ++y;

            return y < bounds.getBottom();
        }

        return true;
    }

    @Override
    public final void reset() {
        // x starts one left of the first column, so the first hasNext lands on (bounds.X,
        // bounds.Y).
        x = bounds.getX() - 1;
        y = bounds.getY();
    }


    @Override
    public Object next() {
        return getPoint();
    }
}
