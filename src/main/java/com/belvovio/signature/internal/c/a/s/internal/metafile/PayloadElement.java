/*
 * Shape record carrying a box rectangle, a timestamp, an array of IntSize2 segments and a raw
 * payload. Its fields match SegmentedElement's plus the payload, but the two classes share no type
 * beyond ShapeBase, so one never equals the other. Equality and the hash go through the fields in
 * declaration order after the ShapeBase part.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class PayloadElement extends ShapeBase {

    public PayloadElement(RecordHeader header) {
        super(header);
    }

    private Rectangle2 box;

    public final Rectangle2 getBox() {
        return box;
    }

    public final void setBox(Rectangle2 value) {
        box = value;
    }

    private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    private IntSize2[] segments;

    public final IntSize2[] getSegments() {
        return segments;
    }

    public final void setSegments(IntSize2[] value) {
        segments = value;
    }

    /**
     * The payload is held by reference; the setter stores the given array without a copy here.
     */
    private byte[] payload;

    public final byte[] getPayload() {
        return payload;
    }

    public final void setPayload(byte[] value) {
        payload = value;
    }

    //region Equality members

    protected final boolean equalsFields(PayloadElement other) {
        // The box goes through safeEquals, the timestamp through ==, and both arrays through
        // DocumentUtils content checks, so arrays with equal elements match.
        return super.equalsFields(other) &&
                ObjectUtils.safeEquals(box, other.box) &&
                timestamp == other.timestamp &&
                DocumentUtils.objectArraysEqual(segments, other.segments) &&
                DocumentUtils.byteArraysEqual(payload, other.payload);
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
        return equalsFields((PayloadElement) obj);
    }

    @Override
    public int hashCode() {
        // Four values are folded after the base hash with the same multiply-by-397 then XOR step.
        // Only the low 32 bits of the timestamp count, and each null reference contributes 0.
        return (((super.hashCode() * 397 ^ (box != null ? box.hashCode() : 0)) * 397 ^ (int) timestamp) * 397 ^
                (segments != null ? SystemArray.wrap((Object) segments).hashCode() : 0)) * 397 ^
                (payload != null ? SystemArray.wrap(payload).hashCode() : 0);
    }

    //endregion
}
