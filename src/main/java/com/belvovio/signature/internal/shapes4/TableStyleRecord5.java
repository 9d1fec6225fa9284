/*
 * Serializes a TableStyle into a record of type 2191 whose payload has a fixed 20-byte part,
 * holding two header bytes, a flags byte, the element count and the name length, followed by the
 * name's bytes from the Unicode encoding.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.shapes4.system.numeric.ByteConverter;

class TableStyleRecord5 extends RecordBase
{
    TableStyleRecord5(TableStyle style)
    {
        setRecordType(2191);
        setDataLength(20);
        // The payload grows by two bytes per name character, so a five-character name makes 30
        // bytes; a null name keeps 20 bytes and leaves the length field zero.
        if (style.getName() != null)
            setDataLength(getDataLength() + (short)(style.getName().length()*2));
        this.data = new byte[getDataLength()];
        this.data[0] = -113;
        this.data[1] = (byte)8;
        byte[] bs = {-1, -1, -1, -1};
        byte flags = 0;
        // Bit 0x2 marks a pivot style and bit 0x4 a table style; both may be set.
        if (style.isPivotStyle())
            flags = (byte)(flags | 0x2);
        if (style.isTableStyle())
            flags = (byte)(flags | 0x4);
        this.data[12] = flags;
        // The element count is copied as four bytes at offset 14, just ahead of the two-byte name
        // length at offset 18.
        System.arraycopy(ByteConverter.getBytes(style.getTableStyleElements().getCount()), 0, this.data, 14, 4);
        int offset = 20;
        if (style.getName() != null)
        {
            System.arraycopy(ByteConverter.getBytes(style.getName().length()), 0, this.data, 18, 2);
            byte[] buf = Encoding.getUnicode().getBytes(style.getName());
            System.arraycopy(buf, 0, this.data, offset, buf.length);
        }
    }
}
