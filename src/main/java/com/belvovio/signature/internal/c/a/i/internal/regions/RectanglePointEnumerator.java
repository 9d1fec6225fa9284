/*
 * Enumerates the points of a sequence of rectangles by chaining one RectangleScanner per
 * rectangle, moving on when the current scanner runs out and skipping rectangles without points.
 * hasNext advances the position and next only returns it, so hasNext must come before each next.
 */
package com.belvovio.signature.internal.c.a.i.internal.regions;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

public class RectanglePointEnumerator implements PointEnumerator {

    private final IGenericEnumerator<Rectangle> rectangles;
    private RectangleScanner scanner;

    public RectanglePointEnumerator(IGenericEnumerator<Rectangle> rectangleEnumerator) {
        this.rectangles = rectangleEnumerator;
    }


    public final Point getPoint() {
        return new Point(getX(), getY());
    }

    @Override
    public final int getX() {
        // Before the first hasNext, and after reset, there is no scanner and both coordinates read
        // -1.
        return scanner != null ? scanner.getX() : -1;
    }

    @Override
    public final int getY() {
        return scanner != null ? scanner.getY() : -1;
    }


    @Override
    public final void dispose() {
        rectangles.dispose();
    }

    @Override
    public final boolean hasNext() {
        if (scanner != null && scanner.hasNext()) return true;
        while (rectangles.hasNext()) {
            // An empty rectangle gives a scanner whose first hasNext is false, so the loop moves
            // on to the next one.
            scanner = new RectangleScanner(rectangles.next());
            if (scanner.hasNext()) return true;
        }

        return false;
    }


    @Override
    public final void reset() {
        rectangles.reset();
        scanner = null;
    }

    
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return getPoint();
    }    
}
