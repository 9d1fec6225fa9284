/*
 * Splits bytes 60 through 95 of an input array into three TimeRecord objects of 12 bytes each, in
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

/**
 * Three consecutive 12-byte records read from offset 60 of the input.
 * 
 */
public class RecordTable {
    private final TimeRecord firstRecord;
    private final TimeRecord secondRecord;
    private final TimeRecord thirdRecord;

    public RecordTable(byte[] input) {
        byte[] recordsData = new byte[36];
        // The input must hold at least 96 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException before any record is built.
        System.arraycopy(input, 60, recordsData, 0, 36);
        // One buffer is reused for all three records; this works because TimeRecord reads its
        // three values in its constructor and keeps no reference to the array.
        byte[] buffer = new byte[12];
        System.arraycopy(recordsData, 0, buffer, 0, 12);
        firstRecord = new TimeRecord(buffer);
        System.arraycopy(recordsData, 12, buffer, 0, 12);
        secondRecord = new TimeRecord(buffer);
        System.arraycopy(recordsData, 24, buffer, 0, 12);
        thirdRecord = new TimeRecord(buffer);        
    }

    public TimeRecord getFirstRecord() {
        return firstRecord;
    }

    public TimeRecord getSecondRecord() {
        return secondRecord;
    }

    public TimeRecord getThirdRecord() {
        return thirdRecord;
    }
}
