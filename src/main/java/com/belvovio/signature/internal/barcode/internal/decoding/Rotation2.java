/*
 * Rotates integer points by the angle of a direction vector, which is normalized so only its
 * direction counts; with identity set, both methods return the given point unchanged.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.IntPoint;

public class Rotation2 {

    private boolean identity;

    private float cos;
    private float sin;


    public Rotation2(float x, float y, boolean identity) {
        this.identity = identity;
        // For example, (3, 4) has length 5, giving cos 0.6 and sin 0.8, so rotate maps (5, 0) to
        // (3, 4).
        float length = (float) MathUtil.sqrt(x * x + y * y);
        cos = x / length;
        sin = y / length;
    }


    public IntPoint rotate(IntPoint point) {
        if (this.identity) {
            return point;
        }
        IntPoint result = new IntPoint();
        // Adding 0.5 before the int cast rounds non-negative results; the cast truncates toward
        // zero.
        result.setX((int) (point.getX() * cos - point.getY() * sin + 0.5f));
        result.setY((int) (point.getX() * sin + point.getY() * cos + 0.5f));
        return result;
    }

    public IntPoint rotateInverse(IntPoint point) {
        if (this.identity) {
            return point;
        }
        IntPoint result = new IntPoint();
        result.setX((int) (point.getX() * cos + point.getY() * sin + 0.5f));
        result.setY((int) (-point.getX() * sin + point.getY() * cos + 0.5f));
        return result;
    }

}
