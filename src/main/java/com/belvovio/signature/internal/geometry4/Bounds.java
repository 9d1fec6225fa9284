/*
 * Collects outline contours point by point, and in build tidies them, moves them about a centre,
 * works out how they nest and sets each one's winding and orientation. Callers first issue moveTo,
 * lineTo or addHalfEdge, and closeContour calls, which act on the most recently started contour,
 * then call build once the path is complete. The bounding box in min and max is refreshed by
 * computeBounds, both to find the default centre and at the end of build. getOuterContours exposes
 * the top-level contours that build collected.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Nullable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;

import java.util.Iterator;

public final class Bounds implements IGenericEnumerable<Contour>
{
    private Vector2 min = new Vector2();
    private Vector2 max = new Vector2();
    /**
     * Every contour in the order it was started; the point-adding methods below all write to its
     * last element, so they need a moveTo first.
     */
    private List<Contour> contours = new List();
    /**
     * Filled only by build; it is cleared first, so repeated builds do not pile up entries.
     */
    private List<Contour> outerContours = new List();

    public final void moveTo(Vector2 point)
    {
        // A new contour begins with a half-edge of kind 0, and lineTo appends kind 1; the point is
        // copied, so later changes to the caller's vector do not reach the contour.
        this.contours.addItem(new Contour(this));
        this.contours.get_Item(this.contours.size() - 1).addPoint(new HalfEdge(point.copy(), 0));
    }

    public final void lineTo(Vector2 point)
    {
        this.contours.get_Item(this.contours.size() - 1).addPoint(new HalfEdge(point.copy(), 1));
    }

    public final void addHalfEdge(HalfEdge p)
    {
        this.contours.get_Item(this.contours.size() - 1).addPoint(p);
    }

    public final void closeContour()
    {
        this.contours.get_Item(this.contours.size() - 1).close();
    }

    /**
     * Runs four passes over all contours: simplify, offset by a centre, nesting and winding, then
     * orientation, and finally recomputes the bounds from the moved points. When center has no
     * value the middle of the bounding box is used; for min (0, 0) and max (10, 4) that is (5, 2).
     */
    public final void build(boolean removeRedundant, Nullable<Vector2> center)
    {
        Iterator simplifyIterator = this.contours.iterator();
        try {
            while (simplifyIterator.hasNext()) {
                Contour contour = (Contour) simplifyIterator.next();

                if (removeRedundant) {
                    contour.removeRedundantPoints();
                }

                contour.simplify();
            }
        } finally {
            // The enumerator is disposed only when it implements IDisposable, and the finally
            // block does this even if a contour call throws.
            if (TypeHelper.isInstance(simplifyIterator, IDisposable.class)) {
                ((IDisposable) simplifyIterator).dispose();
            }
        }

        Vector2 key = new Vector2();
        if (Nullable.nullableNotEquals(center, (Nullable) null)) {
            center.getValue().copyTo(key);
        } else {
            // min and max are only refreshed here and at the end of build, so they are recomputed
            // from the simplified contours before the midpoint is taken.
            this.computeBounds();
            Vector2.divide(Vector2.add(this.getMin(), this.getMax()), 2.0F).copyTo(key);
        }

        Iterator offsetIterator = this.contours.iterator();
        try {
            while (offsetIterator.hasNext()) {
                Contour contour = (Contour) offsetIterator.next();
                // Each contour receives its own copy of key, so whatever offset does with its
                // argument leaves key unchanged for the next contour.
                contour.offset(key.copy());
            }
        } finally {
            if (TypeHelper.isInstance(offsetIterator, IDisposable.class)) {
                ((IDisposable) offsetIterator).dispose();
            }
        }

        this.outerContours.clear();
        Iterator parentIterator = this.contours.iterator();
        try {
            while (parentIterator.hasNext()) {
                Contour parent = (Contour) parentIterator.next();
                // Counts the other contours for which parent.containsBounds(other) holds; smallest
                // keeps one of them and is replaced when a later match's containsBounds accepts
                // the current pick. A count of 0 gives winding 1, a count of 1 gives 2, and a
                // count of 2 gives 1 again.
                int childrenCount = 0;
                Contour smallest = null;
                Iterator otherIterator = this.contours.iterator();
                try {
                    while (otherIterator.hasNext()) {
                        Contour other = (Contour) otherIterator.next();
                        if (ObjectUtils.referenceEquals(parent, other)) {
                            continue;
                        }
                        boolean contains = parent.containsBounds(other);
                        childrenCount += (contains ? 1 : 0);
                        if (contains && (smallest == null || other.containsBounds(smallest))) {
                            smallest = other;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(otherIterator, IDisposable.class)) {
                        ((IDisposable) otherIterator).dispose();
                    }
                }

                // winding follows the parity of the count
                parent.setWinding(childrenCount % 2 == 0 ? 1 : 2);
                // A contour with such a match is attached as a child of smallest and left out of
                // outerContours; only contours with no match are listed as outer.
                if (smallest != null) {
                    smallest.addChild(parent);
                    continue;
                }
                this.outerContours.addItem(parent);
            }
        } finally {
            if (TypeHelper.isInstance(parentIterator, IDisposable.class)) {
                ((IDisposable) parentIterator).dispose();
            }
        }

        Iterator orientIterator = this.contours.iterator();
        try {
            while (orientIterator.hasNext()) {
                Contour contour = (Contour) orientIterator.next();
                contour.normalizeOrientation();
            }
        } finally {
            if (TypeHelper.isInstance(orientIterator, IDisposable.class)) {
                ((IDisposable) orientIterator).dispose();
            }
        }

        // Recomputed after the offset, so min and max describe the moved contours that getMin and
        // getMax then report.
        this.computeBounds();
    }

    private void computeBounds()
    {
        // Starting from +infinity and -infinity lets the first contour's bounds replace them
        // outright; with no contours min stays +infinity and max stays -infinity.
        this.setMin(new Vector2(Float.POSITIVE_INFINITY));
        this.setMax(new Vector2(Float.NEGATIVE_INFINITY));

        Iterator contourIterator = this.contours.iterator();
        try {
            while (contourIterator.hasNext()) {
                Contour contour = (Contour) contourIterator.next();
                this.setMin(new Vector2(MathUtil.min(this.getMin().getX(), contour.getMinBounds().getX()), MathUtil.min(this.getMin().getY(), contour.getMinBounds().getY())));
                this.setMax(new Vector2(MathUtil.max(this.getMax().getX(), contour.getMaxBounds().getX()), MathUtil.max(this.getMax().getY(), contour.getMaxBounds().getY())));
            }
        } finally {
            if (TypeHelper.isInstance(contourIterator, IDisposable.class)) {
                ((IDisposable) contourIterator).dispose();
            }
        }
    }

    public final Vector2 getMin()
    {
        // The getters and setters copy the vector, so neither callers nor the values passed in
        // share the stored bounds.
        return this.min.copy();
    }

    private void setMin(Vector2 value)
    {
        this.min = value.copy();
    }

    public final Vector2 getMax()
    {
        return this.max.copy();
    }

    private void setMax(Vector2 value)
    {
        this.max = value.copy();
    }

    public final List<Contour> getOuterContours()
    {
        // Returns the stored list itself, not a copy, so its contents change on the next build.
        return this.outerContours;
    }

    @Override
    public final IGenericEnumerator<Contour> iterator()
    {
        // Iterates over every contour, not only the outer ones.
        return this.contours.iterator();
    }
}
