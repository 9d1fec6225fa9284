/*
 * Adds nothing to RecordBase beyond copying a source's base fields.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class EmptyRecord extends RecordBase {
    public EmptyRecord(RecordBase source) {
        super(source);
    }
}
