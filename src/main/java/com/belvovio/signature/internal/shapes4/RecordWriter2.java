/*
 * Serialises one cell value and its reference into the record's data buffer. writeRecord first
 * sizes the reference part: a fixed 17 bytes when the address is simple or has a range, otherwise
 * the length of the address bytes. The address type then selects the record id, the buffer size
 * and the value written at offset 8. After that come the row at offset 0, the column at offset 4,
 * an optional flag byte, and finally the reference bytes two positions after the value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.cells.engine.model.net.system.io.BinaryStream;

class RecordWriter2 extends BiffRecord2
{
    void writeRecord(BinaryStream stream, int row, int column, CellAddressing address)
            throws Exception
    {
        int varPartStart = 0;

        // Set when the reference is written in the fixed layout rebuilt from slices of the address
        // bytes instead of copied whole.
        boolean rt3d = false;

        int var3dref = 0;
        if (address.isSimple() || address.hasRange(false))
        {
            rt3d = true;
            var3dref = 17;
        }
        else
            var3dref = address.bytes.length;

        switch (address.type)
        {
            case 0:
            {
                // Reserves 14 bytes plus the reference; varPartStart is wherever the string writer
                // reports it stopped.
                this.recordId = 8;
                int var = 14;

                // Allocating buffer
                this.data = new byte[var + var3dref];

                // Writing string
                varPartStart = UnicodeStringWriter.writeString(this.data, 8, "");
                break;
            }
            // Number
            case 1:
            {
                this.recordId = 9;
                // 18 bytes cover the 8-byte header, the 8-byte double at offset 8 and the two
                // bytes at offset 16 that hold the flag.
                int var = 18;

                // Allocating buffer
                this.data = new byte[var + var3dref];

                // Writing value
                double tmpvalue = (Double) address.value;
                ByteWriter.writeDouble(this.data, 8, tmpvalue);
                varPartStart = 16;
                break;
            }
            // String
            case 4:
            {
                this.recordId = 8;
                String val = (String) address.value;
                // Allocating buffer
                int var = 14 + val.length() * 2;
                this.data = new byte[var + var3dref];

                varPartStart = UnicodeStringWriter.writeString(this.data, 8, val);
                break;
            }
            case 6:
            {

                this.recordId = 9;

                int var = 18;
                // Allocating buffer
                this.data = new byte[var + var3dref];

                // Writing value

                int itValue = (Integer) address.value;
                // The packed integer is decoded to a double and stored in the same layout as the
                // plain number case.
                double dtValue = NumberCodec.decodePacked(itValue);
                ByteWriter.writeDouble(this.data, 8, dtValue);
                varPartStart = 16;
                break;
            }
            // Boolean
            case 2:
            {
                this.recordId = 10;

                // 11 bytes cover the header, the one value byte at offset 8 and the two flag bytes
                // from offset 9.
                int var = 11;

                // Allocating buffer
                this.data = new byte[var + var3dref];

                // Writing value
                boolean blValue = (Boolean) address.value;

                // False leaves the byte at its zero default.
                if (blValue)
                    this.data[8] = 0x1;

                varPartStart = 9;
                break;
            }
            case 3:
            {
                this.recordId = 11;

                int var = 11;

                // Allocating buffer
                this.data = new byte[var + var3dref];

                // Writing flg
                byte tInt8 = (Byte) address.value;
                this.data[8] = tInt8;
                varPartStart = 9;
                break;
            }
        }

        // Writing row and column
        ByteWriter.writeInt(this.data, 0, row);
        ByteWriter.writeInt(this.data, 4, column);

        // The flag sits at the first byte after the value; for a number it is data[16], and the
        // reference then starts at 18.
        if (address.hasOption())
            this.data[varPartStart] = 0x2;

        varPartStart += 2;

        // The fixed layout fills 15 of the 17 reserved bytes and reads address bytes 5 to 10, so
        // the address must have at least 11 bytes; copied bytes land at offsets 5 to 8 and 13 to
        // 14 of the reference part.
        if (rt3d)
        {
            // Fixed-size reference rebuilt from two slices of the source bytes
            this.data[varPartStart] = 0x05;

            this.data[varPartStart + 4] = 0x1;
            System.arraycopy(address.bytes, 5, this.data, varPartStart + 5, 4);

            this.data[varPartStart + 9] = 0x4;
            System.arraycopy(address.bytes, 9, this.data, varPartStart + 13, 2);
        }
        else
            System.arraycopy(address.bytes, 0, this.data, varPartStart, address.bytes.length);
    }
}
