/*
 * Record with no fields of its own, built from a source or from fixed defaults.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class DefaultRecord extends RecordBase {
    /**
     * Sets length 0 and position 3.
     */
    public DefaultRecord() {
        setLength(0);
        setPositionToHalfHeader();
    }

    public DefaultRecord(RecordBase source) {
        super(source);
    }
}
