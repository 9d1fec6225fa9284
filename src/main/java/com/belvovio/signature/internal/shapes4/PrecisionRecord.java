/*
 * Record 368 whose writeIntAndDouble replaces data with 12 bytes: the int's four bytes at offset
 * 0, then the double's eight at offset 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class PrecisionRecord extends BiffRecord2 {
    PrecisionRecord() {
        this.recordId = 368;
    }

    void writeIntAndDouble(int value1, double value2) {
        int offset = 0;
        this.data = new byte[12];
        System.arraycopy(ByteConverter.getBytes(value1), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.getBytes(value2), 0, this.data, offset, 8);
    }
}
