/*
 * Builds a 16-byte record of type 0x208 from a RowInfo and a pair of column bounds. Row index,
 * left, right and height fill bytes 0–7, bytes 8–11 stay zero, and bytes 12–15 hold options, a
 * constant 1 and the packed style index and flags.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

/**
 * CellRange record.
 */
class CellRangeRecord2 extends RecordBase {

    CellRangeRecord2() {
        setRecordType(0x208);
        setDataLength((short) 0x10);
        data = new byte[this.getDataLength()];
    }

    /**
     * Copies two bytes from each ByteConverter result into its fixed slot; height is cast to int
     * first.
     */
    void fill(RowInfo cell, int left, int right) {
        System.arraycopy(ByteConverter.getBytes(cell.rowIndex), 0, data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(left), 0, data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(right), 0, data, 4, 2);
        System.arraycopy(ByteConverter.getBytes((int) cell.height), 0, data, 6, 2);
        data[12] = cell.options;
        data[13] = 1;
        data[14] = (byte)(cell.styleIndex & 0xff);
        // Keeps only the high nibble of flags and puts bits 8–11 of styleIndex in the low nibble:
        // styleIndex 0x123 and flags 0x50 give data[14]=0x23 and data[15]=0x51.
        data[15] = (byte)((cell.flags & 0xff & 0xf0) | (cell.styleIndex >> 8 & 0xf)); 
    }
}
