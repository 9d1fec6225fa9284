/*
 * A mutable pair of float coordinates used as a 2D point or vector. Its static operators (add,
 * subtract, divide, multiply, negate, min, max) and scale each return a new instance. swap and
 * copyTo change an existing one. Equality compares both floats exactly, and every cloning path
 * (clone, Clone, CloneTo) goes through duplicate and copyTo. Empty and Unit are shared static
 * instances with public, writable fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class RenderState extends CloneableBase {
    public float coordX;
    public float coordY;
    public static final RenderState Empty = new RenderState(0, 0);
    public static final RenderState Unit = new RenderState(1, 1);

    public RenderState() {
    }

    public RenderState(float x, float y) {
        coordX = x;
        coordY = y;
    }

    @Override
    public String toString() {
        return StringHelper.format("X:{0}, Y:{1}", new Object[] {coordX, coordY});
    }

    /**
     * The only operation that mutates this instance in place; the arithmetic helpers leave their
     * operands unchanged.
     */
    public final void swap() {
        float coordXBack = coordX;
        coordX = coordY;
        coordY = coordXBack;
    }

    public static RenderState add(RenderState a, RenderState b) {
        return new RenderState(a.coordX + b.coordX, a.coordY + b.coordY);
    }

    public static RenderState subtract(RenderState a, RenderState b) {
        return new RenderState(a.coordX - b.coordX, a.coordY - b.coordY);
    }

    /**
     * Float division by an int. (3,4) divided by 2 gives (1.5,2), and dividing by 0 yields
     * infinities or NaN instead of throwing.
     */
    public static RenderState divide(RenderState a, int b) {
        return new RenderState(a.coordX / b, a.coordY / b);
    }

    public static RenderState multiply(RenderState a, float b) {
        return new RenderState(a.coordX * b, a.coordY * b);
    }

    public static RenderState negate(RenderState a) {
        return new RenderState(-a.coordX, -a.coordY);
    }

    public static boolean opEquality(RenderState a, RenderState b) {
        // Exact float comparison, so NaN coordinates never compare equal, and tiny rounding
        // differences make points unequal.
        return a.coordX == b.coordX && a.coordY == b.coordY;
    }

    public static boolean opInequality(RenderState a, RenderState b) {
        return !opEquality(a, b);
    }

    public final PointF3 toPointD() {
        return new PointF3(coordX, coordY);
    }

    /**
     * Scales each axis by its own factor: (2,3) scaled by (10,0.5) gives (20,1.5).
     */
    public final RenderState scale(float power, float powerY) {
        return new RenderState(coordX * power, coordY * powerY);
    }

    public static RenderState max(RenderState a, RenderState b) {
        return new RenderState(MathUtil.max(a.coordX, b.coordX), MathUtil.max(a.coordY, b.coordY));
    }

    public static RenderState min(RenderState a, RenderState b) {
        return new RenderState(MathUtil.min(a.coordX, b.coordX), MathUtil.min(a.coordY, b.coordY));
    }

    public final double length() {
        // The squares are summed in float before the square root. Example: (3,4) gives 5.
        return MathUtil.sqrt(coordX * coordX + coordY * coordY);
    }

    public void copyTo(RenderState target) {
        // Overwrites the target's fields, so the target must already exist and must not be null.
        target.coordX = coordX;
        target.coordY = coordY;
    }

    public RenderState duplicate() {
        RenderState res = new RenderState();
        copyTo(res);
        return res;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean equalsPoint(RenderState other) {
        return other.coordX == coordX && other.coordY == coordY;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(coordX, coordY);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof RenderState)) {
            return false;
        }

        return this.equalsPoint((RenderState) obj);
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object dest) {
        // dest must be a RenderState, otherwise the cast throws ClassCastException.
        this.copyTo((RenderState) dest);
    }
}
