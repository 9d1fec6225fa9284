/*
 * Writes a 0x100 pivot format record: flags, type and level, then group index, item index and sort
 * order, ending in a 0xFF 0xFF marker at bytes 10 and 11.
 */
package com.belvovio.signature.internal.spreadsheet.engine.core;

import com.belvovio.signature.internal.spreadsheet.engine.core.base.system.ByteConverter;

class PivotFormatRecord extends RecordBase {
    PivotFormatRecord() {
        setRecordType(0x100);
        setSize(20);
        // The buffer is allocated once in the constructor, so fill overwrites the same array on
        // every call, and any bytes it does not write keep their earlier values.
        data = new byte[getDataLength()];
    }

    void fill(PivotFieldFormat format) {
        int offset = 0;
        System.arraycopy(ByteConverter.getBytes(format.flags), 0, data, offset, 2);
        PivotField field = format.owner;

        data[offset + 2] = format.type;
        data[offset + 3] = format.level;
        offset += 4;

        System.arraycopy(ByteConverter.getBytes(format.getGroupIndex()), 0, data, offset, 2);
        System.arraycopy(ByteConverter.getBytes(format.getItemIndex()), 0, data, offset + 2, 2);
        System.arraycopy(ByteConverter.getBytes(format.sortOrder), 0, data, offset + 4, 2);
        offset += 6;

        data[offset++] = (byte) 0xFF;
        data[offset++] = (byte) 0xFF;
    }
}
