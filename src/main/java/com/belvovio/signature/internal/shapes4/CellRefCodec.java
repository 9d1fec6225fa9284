/*
 * Reads and writes packed cell references in byte buffers through ByteConverter. A relative
 * reference stores the offset from a base cell, and the relative readers add the base back,
 * wrapping past the top of a 20-bit range for rows and a 14-bit range for columns. The writers
 * encode a negative offset so that the matching reader, given the same base, recovers the target.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.engine.core.runtime.system.ByteConverter;

class CellRefCodec
{
    /**
     * Takes the 16-bit value as unsigned and keeps only its low 14 bits, so the top two bits never
     * reach the index.
     */
    static int readRowIndex(final byte[] data, final int offset) {
        return (ByteConverter.readShort(data, offset) & 0xFFFF) & 0x3FFF;
    }
    
    /**
     * Keeps the low 20 bits of the 32-bit value, giving 0 to 1048575.
     */
    static int readLargeIndex(final byte[] data, final int offset) {
        return ByteConverter.readInt(data, offset) & 0xFFFFF;
    }
    
    /**
     * Bit 0x80 of flags marks the row as relative; when it is clear the stored int is returned as
     * read and baseRow is ignored.
     */
    static int readRelativeRow(final byte[] data, final int offset, final int baseRow, final byte flags) {
        int value;
        if ((flags & 0xFF & 0x80) == 0x0) {
            value = ByteConverter.readInt(data, offset);
        }
        else {
            value = ByteConverter.readInt(data, offset);
            // wrap around the 20-bit row range
            if (value + baseRow > 1048575) {
                value = value + baseRow - 1048575 - 1;
            }
            else {
                value += baseRow;
            }
        }
        return value;
    }
    
    /**
     * An absolute or non-relative reference stores the row itself; otherwise the offset from base
     * is stored.
     */
    static void writeRowRef(final byte[] data, final int offset, final int value, final int base, final boolean absolute, final boolean relative) {
        if (absolute || !relative) {
            System.arraycopy(ByteConverter.toBytes(value), 0, data, offset, 4);
        }
        else {
            final int delta = value - base;
            final byte[] bytes = ByteConverter.toBytes(delta);
            // A negative offset is cut to 20 bits so that readRelativeRow's wrap undoes it: target
            // 5 from base 10 gives -5, stored as 1048571, and reading back gives 1048571 + 10 -
            // 1048576 = 5.
            if (delta < 0) {
                bytes[3] = 0;
                bytes[2] &= 0xF;
            }
            System.arraycopy(bytes, 0, data, offset, 4);
        }
    }
    
    /**
     * Writes 14 bits of the column, or of its offset from base; for base 10 and target 5 the
     * offset -5 becomes 16379, which readRelativeColumn turns back into 16389 - 16384 = 5.
     */
    static void writeColumnRef(final byte[] data, final int offset, final int value, final int base, final boolean absolute, final boolean relative) {
        byte[] bytes;
        if (absolute || !relative) {
            bytes = ByteConverter.toShortBytes((short)value);
        }
        else {
            bytes = ByteConverter.toShortBytes((short)(value - base));
        }
        data[offset] = bytes[0];
        // keep the two flag bits of the high byte
        data[offset + 1] = (byte)(((bytes[1] & 0xFF) & 0x3F) | ((data[offset + 1] & 0xFF) & 0xC0));
    }
    
    /**
     * Encodes the same bytes as writeColumnRef for the same arguments.
     */
    static void writeColumnRefCopy(final byte[] data, final int offset, final int value, final int base, final boolean absolute, final boolean relative) {
        byte[] bytes;
        if (absolute || !relative) {
            bytes = ByteConverter.toShortBytes((short)value);
        }
        else {
            bytes = ByteConverter.toShortBytes((short)(value - base));
        }
        data[offset] = bytes[0];
        data[offset + 1] = (byte)(((bytes[1] & 0xFF) & 0x3F) | ((data[offset + 1] & 0xFF) & 0xC0));
    }
    
    /**
     * Bit 0x40 of flags marks the column as relative; both branches mask the stored value to 14
     * bits before the base is applied.
     */
    static int readRelativeColumn(final byte[] data, final int offset, final int baseColumn, final byte flags) {
        int value;
        if ((flags & 0xFF & 0x40) == 0x0) {
            value = ((ByteConverter.readShort(data, offset) & 0xFFFF) & 0x3FFF);
        }
        else {
            value = ((ByteConverter.readShort(data, offset) & 0xFFFF) & 0x3FFF);
            // wrap around the 14-bit column range
            if (value + baseColumn > 16383) {
                value = value + baseColumn - 16383 - 1;
            }
            else {
                value += baseColumn;
            }
        }
        return value;
    }
}
