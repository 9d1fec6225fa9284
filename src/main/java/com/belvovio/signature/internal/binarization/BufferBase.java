/*
 * Holds one buffer size both as a floating-point point and as an integer point, so callers can use
 * either form.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

public class BufferBase {
    protected PointF2 doubleSize = new PointF2();
    protected IntPoint intSize = new IntPoint();

    public BufferBase(PointF2 newSize) {
        doubleSize = newSize;
        // Rounds half up by adding 0.5 and truncating, so 3.5 becomes 4.
        intSize = new IntPoint((int) (newSize.getX() + 0.5), (int) (newSize.getY() + 0.5));
    }

    public BufferBase(IntPoint newSize) {
        doubleSize = new PointF2(newSize.getX(), newSize.getY());
        intSize = newSize;
    }

    public IntPoint getIntSize() {
        return intSize;
    }

    public PointF2 getDoubleSize() {
        return doubleSize;
    }

}
