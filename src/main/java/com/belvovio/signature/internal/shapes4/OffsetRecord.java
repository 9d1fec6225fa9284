/*
 * Holds a reusable 20-byte payload for a type 0x87C record; each writeRecord overwrites the type
 * bytes, the chart index at offset 14 and the offset at offset 16.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.shared.system.ByteConverter;

class OffsetRecord extends RecordBase {
    OffsetRecord() {
        setRecordType(0x87C);
        setDataLength(20);
        data = new byte[getDataLength()];
    }

    void writeRecord(int chartIndex, long offset) {
        // The record type is stored low byte first.
        data[0] = 0x7C;
        data[1] = 0x08;
        System.arraycopy(ByteConverter.toBytes(chartIndex), 0, data, 12 + 2, 2);
        System.arraycopy(ByteConverter.toBytes(offset), 0, data, 12 + 4, 4);
    }
}
