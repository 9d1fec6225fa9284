/*
 * Record with type 0xF01E and its second base argument fixed at 1760.
 */
package com.belvovio.signature.internal.ppt.records;

class EscherBseRecord extends RecordBase {

    EscherBseRecord() {
        super(0xF01E, (short) 1760);
    }
}
