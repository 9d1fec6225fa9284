/*
 * Holds three integers for a record of type 513 and writes them after the type and length header
 * as three shorts, matching the six-byte data length.
 */
package com.belvovio.signature.internal.shapes4;

class IntTripleRecord extends RecordBase {
    private int firstValue;
    private int secondValue;
    private int thirdValue;

    IntTripleRecord(int firstValue, int secondValue, int thirdValue) {
        setRecordType(513);
        setDataLength(6);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    void write(DataWriter writer) throws Exception {
        writer.writeShort(getRecordType());
        writer.writeShort(getDataLength());
        // Each value is cast to short, so only its low 16 bits are written; 70000 would be written
        // as 4464.
        writer.writeShort((short)this.firstValue);
        writer.writeShort((short)this.secondValue);
        writer.writeShort((short)this.thirdValue);
    }
}
