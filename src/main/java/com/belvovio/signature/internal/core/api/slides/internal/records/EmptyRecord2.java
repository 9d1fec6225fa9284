/*
 * A record with no fields of its own that only forwards its parent to RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class EmptyRecord2 extends RecordBase {
    public EmptyRecord2(RecordBase parent) {
        super(parent);
    }
}
