/*
 * Holds integer top and left coordinates with value equality, an 8-byte form that fromBytes and
 * toBytes read and write with left in bytes 0-3 and top in bytes 4-7, and a debug string that
 * shows the raw bytes alongside both coordinates in points.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class Point2 {
    private int top;
    private int left;

    Point2(int top, int left) {
        this.top = top;
        this.left = left;
    }

    @Override
    public final boolean equals(Object other) {
        if (ObjectUtil.referenceEquals((Object)null, other)) {
            return false;
        } else if (ObjectUtil.referenceEquals((Object)this, other)) {
            return true;
        } else if (other.getClass() != this.getClass()) {
            return false;
        } else {
            Point2 point = (Point2)other;
            return this.hasSameCoordinates(point);
        }
    }

    @Override
    public final int hashCode() {
        // Equal points always give equal hashes; for example, top 1 and left 2 give 397 ^ 2 = 399.
        int hash = this.top * 397;
        return hash ^ this.left;
    }

    @Override
    public final String toString() {
        // Raw is the same 8-byte form that toBytes writes.
        String raw = ArrayUtil.bytesToString(this.toBytes());
        // Coordinates are in hundredths of a millimetre; these are the same values in points.
        double topValue = (double)this.top;
        // For example, top 1000 gives 28.35, which rounds to 28.
        int topPoints = MathUtils.roundToInt(topValue * 0.028346456587314606);
        double leftValue = (double)this.left;
        int leftPoints = MathUtils.roundToInt(leftValue * 0.028346456587314606);
        Object[] args = new Object[5];
        args[0] = raw;
        args[1] = this.top;
        args[2] = this.left;
        args[3] = topPoints;
        args[4] = leftPoints;
        return StringUtil.format("Raw: {0}, (T:{1}hm ({3}pt), L:{2}hm ({4}pt))", args);
    }

    static Point2 fromBytes(byte[] data) {
        // Left comes from offset 0 and top from offset 4, mirroring toBytes; data needs at least 8
        // bytes.
        int top = ObjectUtil.readInt32(data, 0 + 4);
        int left = ObjectUtil.readInt32(data, 0 + 0);
        return new Point2(top, left);
    }

    final byte[] toBytes() {
        byte[] result = new byte[8];
        byte[] topBytes = ObjectUtil.getBytes(this.top);
        System.arraycopy(topBytes, 0, result, 0 + 4, 4);
        byte[] leftBytes = ObjectUtil.getBytes(this.left);
        System.arraycopy(leftBytes, 0, result, 0 + 0, 4);
        return result;
    }

    private boolean hasSameCoordinates(Point2 other) {
        if (this.top == other.top) {
            if (this.left == other.left) {
                return true;
            }
        }

        return false;
    }
}
