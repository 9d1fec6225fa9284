/*
 * Holds a pair of signed byte offsets, dx and dy, as a small value type. The no-argument
 * constructor leaves both at zero, and equality compares both fields. Every copy path (copy,
 * clone, Clone and CloneTo) funnels through copyInto, which writes both fields onto an existing
 * instance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class ByteOffset extends CloneableBase {
    private byte dx;
    private byte dy;

    public ByteOffset() {
    }

    public final byte getDx() {
        return dx;
    }

    public final byte getDy() {
        return dy;
    }

    public ByteOffset(byte dx, byte dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public String toString() {
        return StringHelper.format("Dx = {0:00}; Dy = {1:00}", new Object[]{Byte.valueOf(dx), Byte.valueOf(dy)});
    }

    /**
     * Overwrites both fields of dst, so dst must not be null.
     */
    public void copyInto(ByteOffset dst) {
        dst.dx = dx;
        dst.dy = dy;
    }

    public ByteOffset copy() {
        ByteOffset o = new ByteOffset();
        copyInto(o);
        return o;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isSameOffset(ByteOffset other) {
        return other.dx == dx && other.dy == dy;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same two fields that equals compares, so equal offsets hash
        // alike.
        return HashCodes.combine(dx, dy);
    }

    @Override
    public boolean equals(Object obj) {
        // Null and non-ByteOffset arguments give false, and a subclass instance passes instanceof
        // and is compared by its two bytes alone.
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof ByteOffset)) {
            return false;
        }
        return isSameOffset((ByteOffset) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The target must already be a ByteOffset; any other type fails the cast with a
        // ClassCastException.
        copyInto((ByteOffset) target);
    }
}
