/*
 * Record of type 4170 whose two-byte body holds an index; writeIndex copies the first two bytes of
 * ByteConverter.getBytes(i).
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.shapes4.runtime.common.ByteConverter;

class IndexRecord extends RecordBase {
    IndexRecord() {
        setRecordType(4170);
        setDataLength(2);
        data = new byte[2];
    }

    void writeIndex(int i) {
        System.arraycopy(ByteConverter.getBytes(i), 0, data, 0, 2);
    }
}
