/*
 * Holds a rectangle that passes through Clone on every read and write, and a point list that is
 * stored and returned as the same reference; width, height and point count are read from these
 * two.
 */
package com.belvovio.signature.internal.c.a.i.internal.jm;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class d {
    private Rectangle a;
    private List<Point> b;

    /**
     * Starts with Rectangle.getEmpty() passed through the setter and an empty list, so the point
     * count begins at 0.
     */
    public d() {
        a = new Rectangle();
        a(Rectangle.getEmpty());
        b = new List();
    }

    public final Rectangle a() {
        return a.Clone();
    }

    public final void a(Rectangle rectangle) {
        a = rectangle.Clone();
    }

    public final List<Point> b() {
        return b;
    }

    public final void a(List<Point> points) {
        b = points;
    }

    public final int c() {
        return a().getWidth();
    }

    public final int d() {
        return a().getHeight();
    }

    public final int e() {
        return b.size();
    }
}
