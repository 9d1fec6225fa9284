/*
 * A mutable integer point stored in a java.awt.Point. Two points are equal when both coordinates
 * match, and the hash is the XOR of the coordinates. It can be shifted in place, and it converts
 * to and from PointF2. Clone, clone and CloneTo all go through copy and copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.awt.Point;

@Metadata
public class PointI extends TypedBase {
    private Point point = new Point(0, 0);
    /**
     * A shared instance that callers can change, like PointF2.ZERO; offset or the setters on it
     * affect every user.
     */
    public static PointI ORIGIN = new PointI();

    public PointI() {
    }

    public static PointF2 toFloatPoint(PointI source) {
        return new PointF2(source.getX(), source.getY());
    }

    public PointI(int x, int y) {
        this.point = new Point(x, y);
    }

    public int getX() {
        return this.point.x;
    }

    public void setX(int x) {
        this.point.x = x;
    }

    public int getY() {
        return this.point.y;
    }

    public void setY(int y) {
        this.point.y = y;
    }

    @Override
    public int hashCode() {
        // The XOR of the coordinates; points such as (3, 3) and (0, 0) both hash to 0.
        return this.getX() ^ this.getY();
    }

    /**
     * Shifts in place with plain int addition, which wraps around on overflow.
     */
    public void offset(int dx, int dy) {
        this.point.x += dx;
        this.point.y += dy;
    }

    @Override
    public String toString() {
        return StringUtils.format("{{X={0},Y={1}}}", new Object[]{NumberFormatter.format(this.getX(), Culture.getIntegerFormat()), NumberFormatter.format(this.getY(), Culture.getIntegerFormat())});
    }

    public void copyTo(PointI target) {
        target.setX(this.getX());
        target.setY(this.getY());
    }

    public PointI copy() {
        PointI result = new PointI();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean equalsPoint(PointI other) {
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
            return !(other instanceof PointI) ? false : this.equalsPoint((PointI) other);
        }
    }

    public static PointI fromFloatPoint(PointF2 source) {
        return source.toIntPoint();
    }

    /**
     * Rounds with Math.round instead of truncating as fromFloatPoint does.
     */
    public static PointI fromFloatPointRounded(PointF2 source) {
        return source.toRoundedIntPoint();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo((PointI) target);
    }
}
