/*
 * Holds four packed corner points of a shape and the midpoint of its left and right points. It can
 * move all four points toward or away from that midpoint, and it can reduce them to a rectangle of
 * averaged coordinates. The centre is computed once in the constructor and stays the fixed origin
 * for every later scale call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

// Each value is a packed point; its low 32 bits hold the x coordinate as float bits.
final class ShapeBounds {
    private long left = 0L;
    private long top = 0L;
    private long right = 0L;
    private long bottom = 0L;
    private long centre = 0L;

    public ShapeBounds(long left, long top, long right, long bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // The centre uses only left and right: left at (0,0) and right at (10,4) give (5,2),
        // whatever top and bottom are. The int cast keeps the low 32 bits, which the class comment
        // names as x.
        centre = FloatBits.pack(
                (Float.intBitsToFloat((int) this.left) + Float.intBitsToFloat((int) this.right)) / 2f,
                (FloatBits.getY(this.left) + FloatBits.getY(this.right)) / 2f);
    }

    // Moves every point toward the centre by the given fraction.
    public final void scale(float scaleY) {
        // centre is not updated, so repeated calls keep moving the points toward the same point.
        left = scaleCoordinate(left, scaleY);
        top = scaleCoordinate(top, scaleY);
        right = scaleCoordinate(right, scaleY);
        bottom = scaleCoordinate(bottom, scaleY);
    }

    public final RectF toQuad() {
        // Each output value averages one coordinate of two points: the x of left and top, the y of
        // left and bottom, the x of bottom and right, and the y of top and right.
        return RectF.create(
                (Float.intBitsToFloat((int) left) + Float.intBitsToFloat((int) top)) / 2f,
                (FloatBits.getY(left) + FloatBits.getY(bottom)) / 2f,
                (Float.intBitsToFloat((int) bottom) + Float.intBitsToFloat((int) right)) / 2f,
                (FloatBits.getY(top) + FloatBits.getY(right)) / 2f);
    }

    private long scaleCoordinate(long coord, float scale) {
        return FloatBits.pack(
                Float.intBitsToFloat((int) coord) - (Float.intBitsToFloat((int) coord) - Float.intBitsToFloat((int) centre)) * scale,
                FloatBits.getY(coord) - (FloatBits.getY(coord) - FloatBits.getY(centre)) * scale);
    }

    public final long getLeft() {
        return left;
    }

    public final long getTop() {
        return top;
    }

    public final long getRight() {
        return right;
    }

    public final long getBottom() {
        return bottom;
    }

    public final long getCentre() {
        return centre;
    }

    public final long[] toArray() {
        // Order is left, top, right, bottom, in a new array on each call, so changing the array
        // does not affect this object.
        return new long[] { left, top, right, bottom };
    }
}
