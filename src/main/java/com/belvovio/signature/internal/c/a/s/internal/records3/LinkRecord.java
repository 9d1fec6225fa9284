/*
 * Holds a start offset, a length and a FixedBuffer payload; the offset and length are write-only
 * here and are not checked against the payload.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class LinkRecord extends AbstractGeometry {
    private int startOffset;
    private int length;
    private FixedBuffer payload;

    public final void setStartOffset(int value) {
        startOffset = value;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final FixedBuffer getPayload() {
        return payload;
    }

    public final void setPayload(FixedBuffer value) {
        payload = value;
    }

}
