/*
 * Builds a table-style record (id 0x01FE). The record holds a flags byte, a 4-byte element count
 * at offset 2, and the style name from offset 6.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.platform.ByteConverter;

class TableStyleRecord3 extends BiffRecord2
{
    /// Initializes a new instance of the TableStyleRecord3 class.
    TableStyleRecord3(TableStyle tableStyle) throws Exception {
        recordId = 0x01FE; // 510

        // The length is 6 header bytes, plus 4, plus 2 per name character, so "Style1" gives 6 + 4
        // + 12 = 22 and a null name gives 10.
        int recordLength = 6;
        if (tableStyle.getName() != null)
        {
            recordLength += 4 + (tableStyle.getName().length() * 2);
        }
        else
        {
            recordLength += 4;
        }

        data = new byte[recordLength];

        byte[] guid16bytes = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };

        // Write style flags
        byte miscflags = 0x00;

        // 0x02 marks a pivot style and 0x04 a table style; both may be set, and byte 1 stays zero.
        if (tableStyle.isPivotStyle())
            miscflags |= 0x02;

        if (tableStyle.isTableStyle())
            miscflags |= 0x04;

        data[0] = miscflags;

        // Write the element count.
        System.arraycopy(ByteConverter.getBytes(tableStyle.getTableStyleElements().getCount()), 0, data, 2, 4);

        // Write table name.
        SpreadsheetBinaryHelper.writeString(data, 6, tableStyle.getName());
    }

}
