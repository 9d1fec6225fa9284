/*
 * Coordinates record with x, y and a Point2 offset. equals goes through matches, which compares x,
 * y and both offset coordinates. hashCode multiplies those values with the offset's hash.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.drawing.text.Point2;

public final class  Position2 extends Coordinates {
    private int x;
    private Point2 offset = new Point2();
    private int y;

    @Override
    public int getX() {
        return x;
    }

    @Override
    public void setX(int value) {
        x = value;
    }

    public Point2 getOffset() {
        return offset;
    }

    public void copyOffsetTo(Point2 value) {
        value.copyTo(offset);
    }

    public int getOffsetX() {
        return offset.getX();
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setY(int value) {
        y = value;
    }

    @Override
    public CloneableObject copy() {
        Position2 result = (Position2) super.copy();
        // A fresh Point2 keeps the clone from sharing the offset instance; copyOffsetTo then calls
        // this offset's copyTo with that new point.
        result.offset = new Point2();
        result.copyOffsetTo(offset);
        return result;
    }

    /**
     * True when y, x and the offset's x and y match. On any
     * mismatch the result falls back to super.equals.
     */
    public boolean matches(Position2 obj) {
        if (obj == null) {
            return false;
        }
        if (getY() != obj.getY() || getOffsetX() != obj.getOffsetX() || getX() != obj.getX() || getOffset().getY() != obj.getOffset().getY()) {
            return super.equals(obj);
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // An argument that is not a Position2 returns false before matches is reached.
        Position2 otherPos = obj instanceof Position2 ? (Position2) obj : null;
        if (otherPos == null) {
            return false;
        }
        return matches(otherPos);
    }

    @Override
    public int hashCode() {
        // Any zero factor makes the hash 0; e.g. y 3, offset x 4, offset hash 5 and x 2 give 120.
        return getY() * getOffsetX() * getOffset().hashCode() * getX();
    }
}
