/*
 * Holds the data of a shape record on top of what ShapeBase stores: a rectangle, two long bounds,
 * an array of longs and an array of points. The class exists mainly to carry these values through
 * plain accessors and to give them value semantics. equals first filters out null, the same
 * reference and objects of a different runtime type, then hands off to fieldsEqual, which checks
 * the base fields before this class's own. hashCode folds the same fields in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Point;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/// <seealso cref="ShapeBase" />
public class PolyRecord2 extends ShapeBase {
    private Rectangle2 fill;
    private long start;
    private long end;
    private long[] values;
    private Point[] points;

    /// <summary>
    /// Initializes a new instance of the <see cref="PolyRecord2"/> class.
    /// </summary>
    /// <param name="header">The <see cref="RecordHeader" /> BaseObject.</param>
    public PolyRecord2(RecordHeader header) {
        super(header);
    }

    public final Rectangle2 getFill() {
        return fill;
    }

    public final void setFill(Rectangle2 value) {
        fill = value;
    }

    public final long getStart() {
        return start;
    }

    public final void setStart(long value) {
        start = value;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long value) {
        end = value;
    }

    public final long[] getValues() {
        return values;
    }

    /**
     * The array is stored as given, so later changes the caller makes to it show up in this record
     * and in its equality and hash.
     */
    public final void setValues(long[] value) {
        values = value;
    }

    public final Point[] getPoints() {
        return points;
    }

    public final void setPoints(Point[] value) {
        points = value;
    }

    /**
     * The checks short-circuit in order: base fields first, then the scalars, and only then the
     * two arrays, whose contents are compared by the helpers.
     */
    protected final boolean fieldsEqual(PolyRecord2 other) {
        return super.fieldsEqual(other)
                && ObjectUtils.safeEquals(fill, other.fill)
                && start == other.start
                && end == other.end
                && DocumentUtils.longArraysEqual(values, other.values)
                && (DocumentUtils.objectArraysEqual(points, other.points));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Requiring the exact runtime type means an instance of a subclass never equals a
        // PolyRecord2, even when every field matches, which keeps equals symmetric.
        if ((ObjectUtils.getType(obj) != ObjectUtils.getType(this))) {
            return false;
        }

        return fieldsEqual((PolyRecord2) obj);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 397 and xors in the next field, with a null
        // reference adding 0. The int casts keep only the low 32 bits of start and end, so a start
        // of 0x100000005 hashes the same as 5.
        return (((((((((super.hashCode() * 397) ^ (fill != null ? fill.hashCode() : 0))
                * 397) ^ (int) start)
                * 397) ^ (int) end)
                * 397) ^ (values != null ? SystemArray.wrap(values).hashCode() : 0))
                * 397) ^ (points != null ? SystemArray.wrap((Object) points).hashCode() : 0);
    }
}
