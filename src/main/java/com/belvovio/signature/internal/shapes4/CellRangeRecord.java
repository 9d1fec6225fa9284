/*
 * Builds an eight-byte record of type 0xf6 from a cell range: first, last and flags go at offsets
 * 0, 2 and 4, followed by the item count.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

/**
 * Represents a cell range record.
 */
class CellRangeRecord extends RecordBase
{
    CellRangeRecord(CellRangeInfo cellRange)
    {
        super();
        this.setRecordType(0xf6);
        this.setDataLength(8);
        this.data = new byte[this.getDataLength()];
        System.arraycopy(ByteConverter.getBytes(cellRange.first), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(cellRange.last), 0, this.data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(cellRange.flags), 0, this.data, 4, 2);

        // The last two bytes stay zero unless the range has a source. Only the first two bytes of
        // each converted value are copied.
        if (cellRange.getSource() != null)
        {
            System.arraycopy(ByteConverter.getBytes(cellRange.getItems().getCount()), 0, this.data, 6, 2);
        }
    }

}
