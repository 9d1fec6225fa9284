/*
 * Serializes one column's settings into an 18-byte record payload: column index, the caller's
 * second value, encoded width, the caller's fourth value and a flag word, at offsets 0, 4, 8, 12
 * and 16.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;

class ColumnInfoRecord
    extends BiffRecord2
{

    ColumnInfoRecord()
    {
        this.recordId = 60;
    }

    void writeColumnInfo(Column column, int i, int k, int j)
    {
        this.data = new byte[18];
        ByteWriter.writeInt(this.data, 0, column.getIndex());
        ByteWriter.writeInt(this.data, 4, i);

        // Width is stored in 1/256 units plus the padding k, rounded half up. Below one unit the
        // padding is scaled too, so width 10 with k 5 gives 2565, and width 0.5 with k 5 gives
        // 131.
        int l;
        if (column.getWidth() >= 1.0D)
        {
            l = (int)(column.getWidth() * 256D + (double)k + 0.5D);
        }
        else
        {
            l = (int)(column.getWidth() * (256D + (double)k) + 0.5D);
        }

        ByteWriter.writeInt(this.data, 8, l);
        ByteWriter.writeInt(this.data, 12, j);
        // Bit 0 marks a hidden column, the outline level goes into the high byte, 0x1000 marks a
        // collapsed column, and bit 1 is always set.
        short flags = 0;

        if (column.isHidden())
        {
            flags = (short)(flags | 1);
        }

        if ((column.getOutlineLevel() & 0xff) > 0)
        {
            flags = (short)(flags | (column.getOutlineLevel() & 0xff) << 8);
        }

        if (column.isCollapsed())
        {
            flags = (short)(flags | 0x1000);
        }

        flags = (short)(flags | 2);

        ByteWriter.writeShort(this.data, 16, flags);
    }
}
