/*
 * Reads a fixed-order header from a BaseReader, keeping flags, charset and size and reading the
 * other fields only to advance past them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class BinaryHeader {
    int charset;
    private int flags;
    int size;

    BinaryHeader(BaseReader baseReader) throws Exception {
        baseReader.readByte();
        baseReader.readByte();
        this.flags = baseReader.readByte() & 255;
        this.charset = baseReader.readByte() & 255;
        this.size = baseReader.readUInt16() & 65535;
        baseReader.skipPadding();
        baseReader.readByte();
        // Bit 16 of flags adds two 16-bit fields, read only to skip them.
        if ((this.flags & 16) != 0) {
            baseReader.readUInt16();
            baseReader.readUInt16();
        }
    }
}
