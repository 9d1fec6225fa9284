/*
 * Represents a record with no payload: the no-argument constructor sets its type code and
 * getRecordSize reports 0 bytes.
 */
package com.belvovio.signature.internal.metafile.records7;

public class EmptyRecord extends RecordBase2 {
    public EmptyRecord() {
        setType((short) 16427);
    }

    public EmptyRecord(XmlElementBase element) {
        super(element);
    }

    @Override
    public int getRecordSize() {
        return 0;
    }
}
