/*
 * Holds one outline as an ordered list of HalfEdge points, with a cached bounding box, a winding
 * code, closed and reversed flags, nested child contours and an owning Bounds. Points are appended
 * with addPoint and the outline is marked with close. Only simplify and offset rewrite the points
 * and refresh the box, so getMinBounds, getMaxBounds and containsBounds read stale values until
 * one of them has run. normalizeOrientation flips the point order to match the winding code, and
 * toPath writes the contour and then its children, recursively, into one GraphicsPath2.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.compat.core.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.core.shared.ms.System.MathUtil;

import java.util.Iterator;

final public class Contour implements IGenericEnumerable<HalfEdge> {
    /**
     * normalizeOrientation acts only on codes 1 and 2; the constructor's 0 or any other value
     * leaves the order as it is.
     */
    private int winding;
    private boolean closed;
    private boolean reversed;
    private Vector2 minBounds = new Vector2();
    private Vector2 maxBounds = new Vector2();
    private List<HalfEdge> points = new List<HalfEdge>();
    private List<Contour> children = new List<Contour>();
    private Bounds owner;

    public Contour(Bounds owner) {
        this.owner = owner;
        this.setWinding(0);
        this.setClosed(false);
        this.setReversed(false);
    }

    public final int getWinding() {
        return this.winding;
    }

    public final void setWinding(int value) {
        this.winding = value;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    private void setClosed(boolean value) {
        this.closed = value;
    }

    public final boolean isReversed() {
        return this.reversed;
    }

    private void setReversed(boolean value) {
        this.reversed = value;
    }

    public final Vector2 getMinBounds() {
        return this.minBounds.copy();
    }

    private void setMinBounds(Vector2 value) {
        this.minBounds = value.copy();
    }

    public final Vector2 getMaxBounds() {
        return this.maxBounds.copy();
    }

    private void setMaxBounds(Vector2 value) {
        this.maxBounds = value.copy();
    }

    public final int getPointCount() {
        return this.points.size();
    }

    public final HalfEdge getPoint(int index) {
        return this.points.get_Item(index);
    }

    public final void addPoint(HalfEdge item) {
        this.points.addItem(item);
    }

    public final void close() {
        this.setClosed(true);
    }

    @Override
    public final IGenericEnumerator<HalfEdge> iterator() {
        return this.points.iterator();
    }

    /**
     * True only when this contour's box lies strictly inside other's on both axes; a shared edge,
     * such as an equal minimum X, gives false.
     */
    public final boolean containsBounds(Contour other) {
        return this.getMinBounds().getX() > other.getMinBounds().getX() && this.getMinBounds().getY() > other.getMinBounds().getY() && this.getMaxBounds().getX() < other.getMaxBounds().getX() && this.getMaxBounds().getY() < other.getMaxBounds().getY();
    }

    public final void normalizeOrientation() {
        // Sums (xB - xA)(yB + yA) over consecutive pairs, which is minus twice the signed area:
        // (0,0),(1,0),(1,1),(0,1),(0,0) gives terms 0, 0, -2, 0, so -2. The closing segment from
        // last back to first is not added, so a loop needs its first point repeated at the end.
        float area = (float) 0;
        int lastIndex = this.points.size() - 1;
        for (int i = 0; i < lastIndex; i++) {
            Vector2 ptA = this.points.get_Item(i).getPoint().copy();
            Vector2 ptB = this.points.get_Item(i + 1).getPoint().copy();
            area += (ptB.getX() - ptA.getX()) * (ptB.getY() + ptA.getY());
        }
        // Winding 1 keeps a sum at or below zero and winding 2 one at or above zero; the other
        // sign is reversed in place and marked, and a zero sum is never reversed.
        if (this.getWinding() == 1 && area > (float) 0) {
            this.points.reverse();
            this.setReversed(true);
        } else if (this.getWinding() == 2 && area < (float) 0) {
            this.points.reverse();
            this.setReversed(true);
        }
    }

    public final void simplify() {
        // Drops each point closer than 1 unit to the point kept before it; i-- makes the next
        // point compare against that same predecessor, so (0,0),(0.5,0),(2,0) loses (0.5,0) and
        // then tests (2,0) against (0,0).
        for (int i = 1; i < this.points.size(); ++i) {
            Vector2 point1 = this.points.get_Item(i).getPoint();
            Vector2 point2 = this.points.get_Item(i - 1).getPoint();
            if (Vector2.subtract(point1, point2).length() < 1) {
                this.points.removeAt(i--);
            }
        }
        // A closed contour needs at least one point here; if its ends differ, a copy of the first
        // point is appended so the list ends where it starts.
        if (this.isClosed() && !MathHelper.nearlyEquals(this.points.get_Item(0).getPoint().copy(), this.points.get_Item(this.points.size() - 1).getPoint().copy())) {
            this.points.addItem(new HalfEdge(this.points.get_Item(0).getPoint().copy(), 1));
        }
        this.updateBounds();
    }

    public final void removeRedundantPoints() {
        int ii = 0;
        int i = 0;
        int n = 0;
        int m = 0;
        // A last point that repeats the first is left out of count, so the wrap-around indices
        // below cover the ring without its duplicate; fewer than four points means nothing
        // changes.
        int count = (!MathHelper.nearlyEquals(this.points.get_Item(0).getPoint().copy(), this.points.get_Item(this.points.size() - 1).getPoint().copy())) ? this.points.size() : this.points.size() - 1;
        if (count < 4) {
            return;
        }
        for (i = 0; i < count; i++) {
            Vector2 point = new Vector2();
            // Segment i→i+1 is tested against i+2→i+3, wrapping modulo count; on a crossing, point
            // i+1 moves to it and point i+2 is dropped, so A,B,C,D with AB crossing CD becomes
            // A,X,D. Bounds are not refreshed.
            ii = (i + 1) % count;
            n = (i + 2) % count;
            m = (i + 3) % count;
            Vector2[] buf = {point};
            boolean intersect = MathHelper.segmentIntersection(this.points.get_Item(i).getPoint().copy(), this.points.get_Item(ii).getPoint().copy(), this.points.get_Item(n).getPoint().copy(), this.points.get_Item(m).getPoint().copy(), buf);
            buf[0].copyTo(point);
            if (intersect) {
                this.points.get_Item(ii).setPoint(point.copy());
                this.points.removeAt(n);
                count--;
            }
        }
    }

    public final void offset(Vector2 viewport) {
        Iterator iterator = this.points.iterator();
        try {
            while (iterator.hasNext()) {
                HalfEdge point = (HalfEdge) iterator.next();
                // X shifts by the viewport X while Y is mirrored about the viewport Y: (10,5) with
                // viewport (4,20) becomes (6,15).
                point.setPoint(new Vector2(point.getPoint().getX() - viewport.getX(), viewport.getY() - point.getPoint().getY()));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        this.updateBounds();
    }

    public final void addChild(Contour child) {
        this.children.addItem(child);
    }

    public final List<Contour> getChildren() {
        return this.children;
    }

    public final GraphicsPath2 toPath() {
        GraphicsPath2 path = new GraphicsPath2();
        this.appendTo(path);
        return path;
    }

    private void appendTo(GraphicsPath2 path) {
        // A contour with n points adds n-1 lines; a single point adds none.
        for (int i = 0; i < this.points.size() - 1; i++) {
            path.addLine(this.points.get_Item(i).getX(), this.points.get_Item(i).getY(), this.points.get_Item(i + 1).getX(), this.points.get_Item(i + 1).getY());
        }
        if (this.isClosed()) {
            path.closeFigures();
        } else {
            path.markFigureStart();
        }
        // Children go into the same path after the parent's figure, each followed by its own
        // children.
        Iterator iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                ((Contour) iterator.next()).appendTo(path);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void updateBounds() {
        // The box starts inverted so the first point sets both corners; an empty contour keeps the
        // infinite, inverted box.
        this.setMinBounds(new Vector2(Float.POSITIVE_INFINITY));
        this.setMaxBounds(new Vector2(Float.NEGATIVE_INFINITY));
        if (this.points.size() == 0) {
            return;
        }
        Iterator iterator = this.points.iterator();
        try {
            while (iterator.hasNext()) {
                HalfEdge point = (HalfEdge) iterator.next();
                this.setMinBounds(new Vector2(MathUtil.min(this.getMinBounds().getX(), point.getX()), MathUtil.min(this.getMinBounds().getY(), point.getY())));
                this.setMaxBounds(new Vector2(MathUtil.max(this.getMaxBounds().getX(), point.getX()), MathUtil.max(this.getMaxBounds().getY(), point.getY())));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public final Bounds getOwner() {
        return this.owner;
    }

}
