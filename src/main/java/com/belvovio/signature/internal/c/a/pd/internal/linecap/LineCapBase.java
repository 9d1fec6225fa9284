/*
 * Shared state and geometry for line caps. The constructor keeps the copy() results of the path's
 * start and end sides and of the four points. Subclasses search this saved state, then pass the
 * resulting Intersection counts to trimStart or trimEnd, which remove entries from the path's
 * current sides, and finally add the crossing points to the path. segmentIntersection, scaleTo and
 * swapPoints are the geometry helpers they share.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSide;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSides;

import java.util.Iterator;

public abstract class LineCapBase implements PdfDocument {
    protected float strokeWidth;
    protected GraphicsPath2 path;
    protected PathSide startSide;
    protected PathSide endSide;
    protected FloatPoint startPoint;
    protected FloatPoint endPoint;
    protected FloatPoint innerStartPoint;
    protected FloatPoint innerEndPoint;

    protected LineCapBase(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint innerStart, FloatPoint innerEnd) {
        this.strokeWidth = lineWidth;
        this.path = path;
        this.startSide = path.getStartSide().copy();
        this.endSide = path.getEndSide().copy();
        this.startPoint = startPoint.copy();
        this.endPoint = endPoint.copy();
        this.innerStartPoint = innerStart.copy();
        this.innerEndPoint = innerEnd.copy();
    }

    /**
     * Tests the outline pieces between consecutive non-null end points and returns the first that
     * crosses the segment from innerStart to innerEnd; entries with a null end point are counted
     * but skipped. The count covers every entry taken, or one fewer on a hit. For end points P1,
     * P2, P3 crossing between P1 and P2, the hit comes at start 2 and the count is 1.
     */
    protected Intersection findIntersection(FloatPoint innerStart, FloatPoint innerEnd, Iterator<PathSegment> worker) {
        FloatPoint ip = null;
        int start = 0;
        FloatPoint last = null;
        while (ip == null && worker.hasNext()) {
            start++;
            FloatPoint p = worker.next().getEndPoint();
            if (p != null) {
                if (last != null) {
                    ip = segmentIntersection(innerStart, innerEnd, last, p);
                }
                last = p;
            }
        }
        return new Intersection(ip, ip == null ? start : start - 1);
    }

    protected void trimStart(PathSides p, int n) {
        skipEntries(p.fromStart(), n);
    }

    protected void trimEnd(PathSides p, int n) {
        skipEntries(p.fromEnd(), n);
    }

    /**
     * Removes up to n entries through the iterator. A count larger than the side just empties it,
     * and an n of zero or less removes nothing.
     */
    private void skipEntries(Iterator<PathSegment> it, int n) {
        int skip = 0;
        while (it.hasNext() && skip < n) {
            it.next();
            it.remove();
            skip += 1;
        }
    }

    /**
     * Returns v rescaled to length s in the same direction; a zero-length v gives non-finite
     * components.
     */
    public static FloatPoint scaleTo(FloatPoint v, float s) {
        float m = s / (float) Math.sqrt(v.getX() * v.getX() + v.getY() * v.getY());
        return new FloatPoint(v.getX() * m, v.getY() * m);
    }

    /**
     * By Cramer's rule with determinant d, Ua is the crossing's position along p1 to p2 and Ub its
     * position along p3 to p4. The crossing counts only when both lie in [0, 1], endpoints
     * included, and near-parallel segments with |d| below 0.0001 give null. Example: p1 (0,0), p2
     * (2,0), p3 (1,-1), p4 (1,1) gives d = -4, Ua = Ub = 0.5 and the result (1,0).
     */
    public static FloatPoint segmentIntersection(FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        float A1, A2, B1, B2, C1, C2, Ua, Ub, d;
        A1 = p1.getX() - p2.getX();
        B1 = p4.getY() - p3.getY();
        A2 = p1.getY() - p2.getY();
        B2 = p4.getX() - p3.getX();
        C1 = p1.getX() - p3.getX();
        C2 = p1.getX() - p2.getX();
        float C3 = p1.getY() - p3.getY();
        float C4 = p1.getY() - p2.getY();
        Ua = C1 * B1 - C3 * B2;
        Ub = C2 * C3 - C4 * C1;
        d = A1 * B1 - A2 * B2;
        if (Math.abs(d) < 0.0001) {
            return null;
        }
        Ua /= d;
        Ub /= d;
        if (0 <= Ua && Ua <= 1 && 0 <= Ub && Ub <= 1) {
            return new FloatPoint(p1.getX() + Ua * (p2.getX() - p1.getX()), p1.getY() + Ua * (p2.getY() - p1.getY()));
        } else {
            return null;
        }
    }

    /**
     * Swaps the coordinates in place rather than the references, so every holder of a or b,
     * including subclass fields, sees the exchange.
     */
    protected void swapPoints(FloatPoint a, FloatPoint b) {
        FloatPoint t = new FloatPoint(a.getX(), a.getY());
        a.setX(b.getX());
        a.setY(b.getY());
        b.setX(t.getX());
        b.setY(t.getY());
    }

    /**
     * Result of an outline search: point is the crossing, or null when there is none, and count is
     * how many entries to trim from that side.
     */
    protected static class Intersection {
        private FloatPoint point;
        private int count;

        public Intersection(FloatPoint point, int count) {
            this.point = point;
            this.count = count;
        }

        public FloatPoint getPoint() {
            return point;
        }

        public int getCount() {
            return count;
        }
    }
}
