/*
 * Holds one Metrics reference on BaseRecord2; the setter replaces it by reference, and the getter
 * returns the same object.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Metrics;

public final class ReferenceRecord extends BaseRecord2 {
    private Metrics reference;

    public ReferenceRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public Metrics getReference() {
        return this.reference;
    }

    public void setReference(Metrics value) {
        this.reference = value;
    }
}
