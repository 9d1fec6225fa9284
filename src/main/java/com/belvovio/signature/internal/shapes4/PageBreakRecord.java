/*
 * Builds a page-break record with id 0x018C from either a horizontal or a vertical break. Each
 * setter replaces the data with a fresh 20-byte buffer and writes the break position and its start
 * and end bounds at offsets 0, 4 and 8. It then sets byte 12 to 1 and leaves the rest zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.office.cells.system.util.ByteConverter;

class PageBreakRecord extends BiffRecord2
{
    PageBreakRecord()
    {
        recordId = 0x018C;
    }

    void setPageBreak(HorizontalPageBreak pb)
    {
        // The row goes at offset 0 and the first and last columns at offsets 4 and 8; the vertical
        // setter swaps rows and columns.
        data = new byte[20];
        System.arraycopy(ByteConverter.toBytes(pb.getRow()), 0, data, 0, 4);
        System.arraycopy(ByteConverter.toBytes(pb.getStartColumn()), 0, data, 4, 4);
        System.arraycopy(ByteConverter.toBytes(pb.getEndColumn()), 0, data, 8, 4);
        data[12] = 0x01;
    }

    void setPageBreak(VerticalPageBreak pb)
    {
        data = new byte[20];
        System.arraycopy(ByteConverter.toBytes(pb.getColumn()), 0, data, 0, 4);
        System.arraycopy(ByteConverter.toBytes(pb.getStartRow()), 0, data, 4, 4);
        System.arraycopy(ByteConverter.toBytes(pb.getEndRow()), 0, data, 8, 4);
        data[12] = 0x01;
    }
}
