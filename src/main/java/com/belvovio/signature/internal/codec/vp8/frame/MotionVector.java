/*
 * Integer displacement pair with value equality, hashing and copying. The static block registers
 * with TypeUtils a factory that creates new instances.
 */
package com.belvovio.signature.internal.codec.vp8.frame;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;

public class MotionVector extends TypedBase {

    static {
        TypeUtils.register(MotionVector.class, new Producer() {
            public MotionVector create() {
                return new MotionVector();
            }

            @Override
            public Object get() {
                return create();
            }
        });
    }

    /**
     * Package-private, so classes in this package can set them directly.
     */
    int dx, dy;

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null yields false.
        if (!(obj instanceof MotionVector)) {
            return false;
        }
        return matches((MotionVector) obj);
    }


    @Override
    public int hashCode() {
        // For dx = 1 and dy = 2: 397 ^ 2 = 399.
        return dx * 397 ^ dy;
    }

    public boolean matches(MotionVector otherPoint) {
        return dx == otherPoint.dx && dy == otherPoint.dy;
    }

    public void copyTo(MotionVector target) {
        target.dx = dx;
        target.dy = dy;
    }

    public MotionVector copy() {
        MotionVector other = new MotionVector();
        copyTo(other);
        return other;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * dest must be a MotionVector, or the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object dest) {
        copyTo((MotionVector) dest);
    }
}
