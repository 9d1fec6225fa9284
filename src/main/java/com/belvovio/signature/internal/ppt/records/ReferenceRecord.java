/*
 * Pairs a start and end position with a record that can be linked to it exactly once.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.presentation.exceptions.Exception;
import lombok.Getter;

public final class ReferenceRecord {
    @Getter
    private long start;
    @Getter
    private long end;

    public ReferenceRecord(long start, long end) {
        this.start = start;
        this.end = end;
    }

    private LongValueHolder referencedRecord;

    /**
     * Once a non-null record is assigned, any further call throws, including one that passes null.
     * Assigning while still null is allowed.
     */
    public void setReferencedRecord(LongValueHolder value) {
        if (referencedRecord != null) {
            throw new Exception("m_referencedRecord is assigned already.");
        }
        referencedRecord = value;
    }
}
