/*
 * Record with start, end and step indices and a DibImage table, plus a check of its position
 * against its length.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.DibImage;

public class ColorRecord extends BaseRecord {
    private short startIndex;
    private short endIndex;
    private short stepIndex;

    private DibImage table;

    public ColorRecord(RecordBase source) {
        super(source);
    }

    public final short getStartIndex() {
        return startIndex;
    }

    public final void setStartIndex(short value) {
        startIndex = value;
    }

    public final short getEndIndex() {
        return endIndex;
    }

    public final void setEndIndex(short value) {
        endIndex = value;
    }

    public final short getStepIndex() {
        return stepIndex;
    }

    public final void setStepIndex(short value) {
        stepIndex = value;
    }

    public final DibImage getTable() {
        return table;
    }

    public final void setTable(DibImage value) {
        table = value;
    }

    /**
     * Compares the position's low 32 bits with the length's second byte plus 3. For length 0x0502
     * that gives 5 + 3 = 8, so a position of 8 returns false and any other value returns true.
     */
    public final boolean hasMismatchedSize() {
        return (getPosition() & 0xFFFFFFFFL) != (((getLength() & 0xFFFF) >> 8) + 3);
    }
}
