/*
 * Represents a point with double coordinates that converts to and from the float-based PointF and
 * SizeF, can be moved by a z11 matrix, and supports copying through CloneTo and Clone. Equality
 * compares both coordinates exactly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p513.z11;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z48;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p72.z6;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z9;

public class PointD extends z9<PointD> {
    private double x;
    private double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return x;
    }

    public final void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double value) {
        y = value;
    }

    /**
     * Both coordinates are narrowed to float here, so digits beyond float precision are lost.
     */
    public final PointF toPointF() {
        return new PointF((float) x, (float) y);
    }

    public final void fromPointF(PointF value) {
        x = value.getX();
        y = value.getY();
    }

    @Override
    public String toString() {
        // The inner call fills a format pattern that asks for two decimal places for X and Y, and
        // the outer call wraps that text in braces.
        return z48.m1(new String[]{"{", z48.m1("X={0:0.00}; Y={1:0.00}", new Object[]{x, y}), "}"});
    }

    public final SizeF toSizeF() {
        return new SizeF((float) x, (float) y);
    }

    /**
     * Works by converting to PointF, passing it through the conversion and matrix calls and
     * writing the result back into this same instance, so the point changes in place. Because of
     * the float round trip, double precision is lost even when the matrix leaves the point where
     * it was.
     */
    public final void transform(z11 matrix) {
        PointD target = this;
        target.fromPointF(z6.m1(matrix.m1(z6.m1(this.toPointF()))));
    }

    @Override
    public void CloneTo(PointD obj) {
        obj.x = x;
        obj.y = y;
    }

    @Override
    public PointD Clone() {
        PointD clone = new PointD();
        this.CloneTo(clone);
        return clone;
    }

    /**
     * Uses exact == on the doubles, with no tolerance, so values that differ only by rounding are
     * unequal.
     */
    private boolean isEqualTo(PointD other) {
        return x == other.x && y == other.y;
    }

    @Override
    public boolean equals(Object value) {
        if (this == value)
            return true;

        if (!(value instanceof PointD))
            return false;

        return isEqualTo((PointD) value);
    }

    @Override
    public int hashCode() {
        // XORs the raw bit patterns of y and x and keeps the low 32 bits when casting to int. For
        // example, (1.0, 1.0) has identical patterns, so the XOR and the hash are 0.
        long hash = Double.doubleToRawLongBits(y) ^ Double.doubleToRawLongBits(x);
        return (int) hash;
    }

    public static boolean isEquals(PointD a, PointD b) {
        // Calls equals on a, so a null first argument throws NullPointerException; a null b simply
        // gives false.
        return a.equals(b);
    }
}
