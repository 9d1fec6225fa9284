/*
 * Holds a region as a list of rectangles that union and exclude cut around an incoming rectangle,
 * so that the kept pieces lie outside it. splitAround lays out the eight cells of a frame around a
 * hole, and subtractRectangle keeps the parts of those cells that fall inside the frame. Point
 * enumeration walks the rectangles through RectanglePointEnumerator, and point tests check each
 * rectangle in turn.
 */
package com.belvovio.signature.internal.c.a.i.internal.regions;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class RectangleRegion implements IGenericEnumerable<Point> {
    private List<Rectangle> rectangles;

    public RectangleRegion() {
        rectangles = new List<>();
    }

    public RectangleRegion(final Rectangle rectangle) {
        final List<Rectangle> newList = new List<>();
        // The region keeps rectangle.Clone() rather than the argument, unlike union, which stores
        // the caller's object.
        newList.addItem(rectangle.Clone());
        rectangles = newList;
    }

    /**
     * Returns the parts of fromRectangle outside theRectangle: each cell is normalized, because a
     * hole reaching past the frame gives negative widths or heights, then kept whole when inside
     * the frame, otherwise clipped to it, and dropped when empty.
     */
    private static List<Rectangle> subtractRectangle(final Rectangle fromRectangle, final Rectangle theRectangle) {
        final List<Rectangle> list = new List<>();
        for (final Rectangle rect : splitAround(fromRectangle, theRectangle)) {
            rect.normalize();
            if (fromRectangle.contains(rect)) {
                if (rect.getWidth() > 0 && rect.getHeight() > 0)
                    list.addItem(rect);
            } else if (fromRectangle.intersectsWith(rect)) {
                final Rectangle intersection = Rectangle.intersect(fromRectangle, rect);
                if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
                    list.addItem(intersection);
            }
        }

        return list;
    }

    static private Rectangle[] splitAround(final Rectangle frame, final Rectangle hole) {
        final Rectangle[] list = new Rectangle[8];

        // Cells run clockwise from the top-left corner, corners at even indexes and edge strips at
        // odd ones; for frame (0,0,10,10) and hole (3,3,4,4), cell 0 is (0,0,3,3), cell 1
        // (3,0,4,3), cell 2 (7,0,3,3) and cell 3 (7,3,3,4).
        list[0] = new Rectangle(frame.getX(), frame.getY(), hole.getX() - frame.getX(), hole.getY() - frame.getY());
        list[1] = new Rectangle(hole.getX(), frame.getY(), hole.getWidth(), hole.getY() - frame.getY());
        list[2] = new Rectangle(hole.getRight(), frame.getY(), frame.getRight() - hole.getRight(), hole.getY() - frame.getY());
        list[3] = new Rectangle(hole.getRight(), hole.getY(), frame.getRight() - hole.getRight(), hole.getHeight());
        list[4] = new Rectangle(hole.getRight(), hole.getBottom(), frame.getRight() - hole.getRight(), frame.getBottom() - hole.getBottom());
        list[5] = new Rectangle(hole.getX(), hole.getBottom(), hole.getWidth(), frame.getBottom() - hole.getBottom());
        list[6] = new Rectangle(frame.getX(), hole.getBottom(), hole.getX() - frame.getX(), frame.getBottom() - hole.getBottom());
        list[7] = new Rectangle(frame.getX(), hole.getY(), hole.getX() - frame.getX(), hole.getHeight());

        return list;

    }

    public final Rectangle[] toArray() {
        return rectangles.toArray(new Rectangle[0]);
    }

    public final PointEnumerator pointEnumerator() {
        return new RectanglePointEnumerator(new List<Rectangle>((IGenericEnumerable<Rectangle>) rectangles).iterator());
    }


    @Override
    public final IGenericEnumerator<Point> iterator() {
        return this.pointEnumerator();
    }

    public final RectangleRegion union(final Rectangle rectangle) {
        // Normalizes the caller's rectangle in place and, unless an existing rectangle already
        // contains it, stores that same object in the region.
        rectangle.normalize();
        final List<Rectangle> list = new List<>();
        Iterator iterator = rectangles.iterator();
        try {
            while (iterator.hasNext()) {
                Rectangle rect = (Rectangle) iterator.next();
                // An existing rectangle that contains the new one leaves the region unchanged;
                // ones it contains are dropped, partial overlaps keep only their pieces outside
                // it, and disjoint ones are kept as they are, so the new rectangle added
                // afterwards alone covers its area.
                if (rect.intersectsWith(rectangle))
                    if (rect.contains(rectangle)) return this;
                    else
                    if (rectangle.contains(rect)) continue;
                    else
                        list.addRange(subtractRectangle(rect, rectangle));
                else
                    list.addItem(rect);
            }
        } finally {
            // The iterator is disposed when it supports IDisposable, even if the loop throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        list.addItem(rectangle);
        this.rectangles = list;
        return this;
    }

    /**
     * Cuts like union but never adds the rectangle; excluding (3,3,4,4) from a region of
     * (0,0,10,10) leaves eight rectangles around the hole.
     */
    public final RectangleRegion exclude(final Rectangle rectangle) {
        rectangle.normalize();
        final List<Rectangle> list = new List<>();
        Iterator iterator = rectangles.iterator();
        try {
            while (iterator.hasNext()) {
                Rectangle rect = (Rectangle) iterator.next();
                if (rect.intersectsWith(rectangle))
                    if (rectangle.contains(rect)) continue;
                    else
                        list.addRange(subtractRectangle(rect, rectangle));
                else
                    list.addItem(rect);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }


        this.rectangles = list;

        return this;
    }

    /**
     * Scans the rectangles in order and returns on the first hit; the finally block still disposes
     * the iterator.
     */
    public final boolean containsPoint(final int x, final int y) {
        Iterator iterator = rectangles.iterator();
        try {
            while (iterator.hasNext()) {
                Rectangle rect = (Rectangle) iterator.next();
                if (rect.contains(x, y)) return true;
            }

            return false;
        } finally {
            if (iterator instanceof IDisposable) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final boolean contains16(Point point) {
        return containsPoint(point.getX(), point.getY());
    }
}
