/*
 * RecordBase subclass built with the two fixed values 0xF01D and 0x046A.
 */
package com.belvovio.signature.internal.ppt.records;

class CompressedRecord extends RecordBase {
    CompressedRecord() {
        super(0xF01D, (short) 0x046A);
    }
}
