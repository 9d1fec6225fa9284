/*
 * Holds a small drawing record of flags, subtype, version and size, copied to and from bytes at
 * fixed offsets. toBytes puts a 4-byte head before the body, while readFrom expects the body alone
 * starting at index 0. A new record has subtype 30 and size 21, so it writes a subtype byte but no
 * version byte.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shaded.office.cells.platform.common.ByteConverter;

class DrawingRecord
{
    int flags;
    byte subtype;
    byte version;
    int size;

    DrawingRecord()
    {
        subtype = 30;
        size = 21;
    }

    void copyFrom(DrawingRecord origin)
    {
        flags = origin.flags;
        subtype = origin.subtype;
        version = origin.version;
        size = origin.size;
    }

    void readFrom(byte[] bytes)
    {
        // size is read unsigned (0 to 255), and the array needs at least 20 bytes for the flags
        // read.
        size = bytes[12] & 0xFF;
        flags = ByteConverter.toInt32(bytes, 16);
        if (size > 20)
            subtype = bytes[20];
        if (size > 21)
            version = bytes[21];
    }

    byte[] toBytes()
    {
        int offset = 4;
        // size must be at least 20, or the flag copy ending at offset 20 runs past the array;
        // stored as one byte, sizes above 255 wrap.
        byte[] bytes = new byte[size + offset];
        // record head
        bytes[0] = (byte) 0x63;
        bytes[1] = (byte) 0x08;
        bytes[2] = (byte) size;
        // record repeats fields
        bytes[offset + 0] = (byte) 0x63;
        bytes[offset + 1] = (byte) 0x08;
        bytes[offset + 12] = (byte) size;
        // record body
        System.arraycopy(ByteConverter.getBytes(this.flags), 0, bytes,
                offset + 16, 4);
        if (size > 20)
            bytes[offset + 20] = subtype;
        if (size > 21)
            bytes[offset + 21] = version;
        return bytes;
    }

    boolean isLocked()
    {
        return (flags & 0x2) != 0;
    }

    void setLocked(boolean value)
    {
        if (value)
            flags |= 0x2;
        else
            flags &= ~0x2;
    }

    boolean isHidden()
    {
        return (flags & (1 << 2)) != 0;
    }

    void setHidden(boolean value)
    {
        if (value)
            flags |= 1 << 2;
        else
            flags &= ~(1 << 2);
    }
}
