/*
 * Extends the record header with a frame rectangle that takes part in equality and hashing, while
 * toString is left to RecordHeader.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class FramedElement extends RecordHeader {

    public FramedElement(RecordHeader header) {
        super(header);
    }

    private Rectangle2 frame;

    public final Rectangle2 getFrame() {
        return frame;
    }

    public final void setFrame(Rectangle2 value) {
        frame = value;
    }

    //region Equality members

    protected final boolean equalsFields(FramedElement other) {
        // The header fields are compared first, and the frame only when they match.
        return super.equalsFields(other) &&
                ObjectUtils.safeEquals(frame, other.frame);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((FramedElement) obj);
    }

    @Override
    public int hashCode() {
        // Null frames add 0, so two headers with equal hashes and no frames hash the same.
        return super.hashCode() * 397 ^ (frame != null ? frame.hashCode() : 0);
    }

    //endregion
}
