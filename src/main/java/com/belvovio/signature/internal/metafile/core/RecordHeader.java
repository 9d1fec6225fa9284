/*
 * Reads and writes a fixed 24-byte header of twelve 16-bit values in the order length, left, top,
 * right, bottom, inch, reserved, checksum, flags, handle, mode, depth. read returns the stored
 * length, raised to at least 24, without keeping it, while write always stores 24.
 */
package com.belvovio.signature.internal.metafile.core;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

/**
 * metafile record header
 */
public final class RecordHeader
{
    short mode;
    short depth;
    short flags;
    short handle;
    int checksum;
    int reserved;
    int inch;
    int right;
    int left;
    int top;
    int bottom;

    public int read(byte[] block, int ptr)
    {
        // The length is only returned, never stored, so write cannot reproduce it: a header read
        // with length 40 is written back with 24.
        int length = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        left = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        top = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        right = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        bottom = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        inch = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        reserved = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        checksum = ByteUtils.readUShort(block, ptr);
        ptr += 2;
        flags = ByteUtils.readShort(block, ptr);
        ptr += 2;
        handle = ByteUtils.readShort(block, ptr);
        ptr += 2;
        mode = ByteUtils.readShort(block, ptr);
        ptr += 2;
        depth = ByteUtils.readShort(block, ptr);
        ptr += 2;

        // A stored length below the header size, such as 10, is reported as 24.
        if (length < 24) length = 24;
        return length;
    }

    public int getSize()
    {
        return 24;
    }

    public int write(byte[] block, int ptr)
    {
        ByteUtils.writeShort(block, ptr, (short) 24);
        ptr += 2;
        // Casting to short keeps the low 16 bits, so an unsigned value such as 40000 is written
        // back with the same bits it was read from.
        ByteUtils.writeShort(block, ptr, (short) left);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, (short) top);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, (short) right);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, (short) bottom);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, (short) inch);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, (short) reserved);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, (short) checksum);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, flags);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, handle);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, mode);
        ptr += 2;
        ByteUtils.writeShort(block, ptr, depth);
        ptr += 2;
        return ptr;
    }
}
