/*
 * Builds a six-byte record: byte 0 holds a type, and bytes 2–3 and 4–5 take the first two bytes
 * ByteConverter returns for row and column.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.ByteConverter;

class BiffRecord extends RecordBase {

    BiffRecord() {
        setRecordType(4135);
        setDataLength(6);
        data = new byte[6];
    }

    void setType(byte type) {
        data[0] = type;
    }

    void setPosition(byte type, int row, int col) {
        data[0] = type;
        System.arraycopy(ByteConverter.getBytes(row), 0, data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(col), 0, data, 4, 2);
    }
}
