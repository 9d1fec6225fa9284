/*
 * Builds the bytes of record 289 for one pivot field. The layout is a 4-byte field index, 4 bytes
 * of field flags, a 4-byte end index and one flag byte, followed by an optional caption and then
 * an optional name.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

class PivotFieldRecord extends BiffRecord
{
    PivotFieldRecord(PivotField field) throws Exception
    {
        this.recordId = 289;

        //12+1

        int lens = 13;

        // Bit 1 marks a caption and bit 2 marks a name; together they tell a reader which strings
        // follow byte 12.
        byte flags = 0;
        byte[] reserved = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };

        PivotFieldInfo pfi = field.fieldInfo;

        if (pfi.caption != null)
        {
            // Each string reserves 4 bytes plus two bytes per character. For example, a caption
            // "Sum" adds 4 + 6 = 10, so lens becomes 23.
            lens += (4 + pfi.caption.length() * 2);
            flags = (byte)(flags | 1);
        }

        if (pfi.name != null)
        {
            lens += (4 + pfi.name.length() * 2);
            flags = (byte)(flags | 2);
        }

        this.data = new byte[lens];

        System.arraycopy(ByteConverter.toBytes(field.index), 0, data, 0, 4);

        // Field data
        if (field.fieldInfo.flags == 0x7FFD)
        {
            data[4] = (byte)0xFE;
            data[5] = (byte)0x00;
            data[6] = (byte)0x10;
            data[7] = (byte)0x00;
        }
        else
        {
            System.arraycopy(ByteConverter.toBytes((long) field.fieldInfo.flags), 0, data, 4, 4);
        }

        System.arraycopy(ByteConverter.toBytes(field.fieldInfo.endIndex), 0, data, 8, 4);

        // Flags
        data[12] = flags;
        int offset = 13;

        // Optional caption and name strings
        if (pfi.caption != null)
            offset = UnicodeStringWriter.writeString(data, offset, pfi.caption);

        if (pfi.name != null)
            UnicodeStringWriter.writeString(data, offset, pfi.name);
    }
}
