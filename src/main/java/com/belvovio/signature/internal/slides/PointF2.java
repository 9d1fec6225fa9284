package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;

/**
 * Mutable point with public coordinates; equality compares the exact float values of x and y.
 */
class PointF2 extends CloneableBase {
    public float x;
    public float y;
    /**
     * EMPTY is one shared instance with public fields, so any change to it is seen by every user.
     */
    public static final PointF2 EMPTY;

    // <summary>
    // Initializes a new instance of the PointF class.
    // </summary>
    public PointF2() {
    }

    /**
     * Adds the two coordinates; for (2.5, 4) the result is 6.5.
     */
    public final float getSum() {
        return this.x + this.y;
    }

    // <summary>
    // Initializes a new instance of the PointF class with the specified coordinates.
    // </summary>
    // <param name="x">The horizontal position of the point.</param>
    // <param name="y">The vertical position of the point.</param>
    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // <summary>
    // Builds a point from the larger coordinates of two points.
    // </summary>
    // <param name="pt">The first point.</param>
    // <param name="sz">The second point.</param>
    // <returns>A point holding the larger x and the larger y.</returns>
    public static PointF2 add(PointF2 pt, PointF2 sz) {
        // Example: (1, 5) and (3, 2) give (3, 5).
        PointF2 tmp = new PointF2();
        tmp.x = MathUtil.max(pt.x, sz.x);
        tmp.y = MathUtil.max(pt.y, sz.y);
        return tmp;
    }

    public void copyTo(PointF2 oPointF) {
        oPointF.x = this.x;
        oPointF.y = this.y;
    }

    /**
     * Returns a new point, so changing it leaves this one unchanged; both clone methods delegate
     * here.
     */
    public PointF2 copy() {
        PointF2 oPointF = new PointF2();
        copyTo(oPointF);
        return oPointF;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean isSameAs(PointF2 obj) {
        // Exact float comparison: 0f and -0f match, while a NaN coordinate never matches another
        // instance.
        return obj.x == this.x && obj.y == this.y;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(this.x, this.y);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof PointF2)) {
            return false;
        }

        return this.isSameAs((PointF2) obj);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object oObject) {
        // The target must be a PointF2; any other type throws ClassCastException.
        this.copyTo((PointF2) oObject);
    }

    static {
        EMPTY = new PointF2();
        EMPTY.x = 0f;
        EMPTY.y = 0f;
    }
}
