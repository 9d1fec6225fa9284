/*
 * A mutable float point stored in a Point2D.Float. Two points are equal when their coordinates
 * match exactly. It converts to PointI by truncating or rounding, and back from PointI. Clone,
 * clone and CloneTo all go through copy and copyTo. A static block registers a producer with
 * TypeUtils that builds a new zero point for PointF2.class.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.awt.geom.Point2D;

@Metadata
public class PointF2 extends TypedBase {
    private Point2D.Float point = new Point2D.Float(0.0F, 0.0F);
    /**
     * A shared instance that callers can change: calling setX or setY on it changes it for every
     * user.
     */
    public static PointF2 ZERO = new PointF2();

    static {
        TypeUtils.register(PointF2.class, new Producer() {
            public PointF2 create() {
                return new PointF2();
            }

            @Override
            public Object get() {
                return this.create();
            }
        });
    }

    public PointF2() {
    }

    /**
     * Uses float ==, so points holding NaN never match and 0.0 equals -0.0.
     */
    public static boolean isEqual(PointF2 left, PointF2 right) {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean isNotEqual(PointF2 left, PointF2 right) {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }

    public PointF2(float x, float y) {
        this.point = new Point2D.Float(x, y);
    }

    /**
     * True only when both coordinates compare equal to 0, so -0.0 counts as empty.
     */
    public boolean isEmpty() {
        return this.getX() == 0.0 && this.getY() == 0.0;
    }

    public float getX() {
        return this.point.x;
    }

    public void setX(float x) {
        this.point.x = x;
    }

    public float getY() {
        return this.point.y;
    }

    public void setY(float y) {
        this.point.y = y;
    }

    @Override
    public int hashCode() {
        // Each coordinate is truncated to int before the XOR, so (1.2, 3.9) hashes to 1 ^ 3 = 2.
        // Points equal under equals still get equal hashes.
        return (int) this.getX() ^ (int) this.getY();
    }

    @Override
    public String toString() {
        return StringUtils.format("{{X={0}, Y={1}}}", new Object[]{FloatHelper.format(this.getX(), Culture.getFloatFormat()), FloatHelper.format(this.getY(), Culture.getFloatFormat())});
    }

    /**
     * Overwrites both coordinates of target in place; target must not be null.
     */
    public void copyTo(PointF2 target) {
        target.setX(this.getX());
        target.setY(this.getY());
    }

    public PointF2 copy() {
        PointF2 result = new PointF2();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean equalsPoint(PointF2 other) {
        return other.getX() == this.getX() && other.getY() == this.getY();
    }

    @Override
    public boolean equals(Object other) {
        assert other != null;

        if (ObjectUtil.referenceEquals(null, other)) {
            return false;
        } else if (ObjectUtil.referenceEquals(this, other)) {
            return true;
        } else {
            return !(other instanceof PointF2) ? false : this.equalsPoint((PointF2) other);
        }
    }

    /**
     * Truncates toward zero, so (2.7, -2.7) becomes (2, -2).
     */
    public PointI toIntPoint() {
        return new PointI((int) this.getX(), (int) this.getY());
    }

    /**
     * Math.round rounds halves upward, so (2.5, -2.5) becomes (3, -2).
     */
    public PointI toRoundedIntPoint() {
        return new PointI(Math.round(this.getX()), Math.round(this.getY()));
    }

    public static PointF2 fromIntPoint(PointI source) {
        return new PointF2(source.getX(), source.getY());
    }

    /**
     * A null array gives null and an empty one gives a new empty array; otherwise each PointI is
     * converted in order.
     */
    public static PointF2[] fromIntPoints(PointI[] points) {
        if (points == null) {
            return null;
        } else if (points.length == 0) {
            return new PointF2[0];
        } else {
            PointF2[] result = new PointF2[points.length];

            for (int index = 0; index < points.length; ++index) {
                result[index] = fromIntPoint(points[index]);
            }

            return result;
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * target is cast to PointF2, so any other type throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target) {
        this.copyTo((PointF2) target);
    }
}
