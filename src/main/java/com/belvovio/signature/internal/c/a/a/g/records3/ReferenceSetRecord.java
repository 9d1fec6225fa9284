/*
 * Holds one PixelFormat2 target on BaseRecord2; the setter stores the given object by reference,
 * and the getter returns that same object.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.PixelFormat2;

public final class ReferenceSetRecord extends BaseRecord2 {
    private PixelFormat2 target;

    public ReferenceSetRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public PixelFormat2 getTarget() {
        return this.target;
    }

    public void setTarget(PixelFormat2 value) {
        this.target = value;
    }
}
