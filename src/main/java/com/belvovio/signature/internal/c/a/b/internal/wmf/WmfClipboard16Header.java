/*
 * Parses a 16-bit clipboard metafile header made of four words in this order: version, format
 * count, data size and a reserved word. Versions outside 1 to 8, and counts or sizes below 1, are
 * rejected.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.vendor.imaging.core.internal.errors.FormatException2;

public final class WmfClipboard16Header extends WmfClipboardHeader {
    @Override
    public final int read(byte[] data, int offset) throws FormatException2 {
        this.version = ByteCodec.readShort(data, offset);
        offset += 2;
        // Each field is assigned before it is checked, so after a FormatException2 the fields read
        // so far keep their new values.
        if (this.version < 1 || this.version > 8) {
            throw new FormatException2("Error reading WMFClipboard16Metaheader.");
        }

        this.formatCount = ByteCodec.readShort(data, offset);
        offset += 2;
        if (this.formatCount < 1) {
            throw new FormatException2("Error reading WMFClipboard16Metaheader.");
        }

        this.dataSize = ByteCodec.readShort(data, offset);
        offset += 2;
        if (this.dataSize < 1) {
            throw new FormatException2("Error reading WMFClipboard16Metaheader.");
        }

        this.reserved = ByteCodec.readShort(data, offset);
        offset += 2;
        // Returns the number of bytes consumed, always 8, and not the new offset.
        return 8;
    }
}
