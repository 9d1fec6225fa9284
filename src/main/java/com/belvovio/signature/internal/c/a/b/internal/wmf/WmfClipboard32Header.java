/*
 * Parses the 32-bit clipboard metafile header: four 32-bit integers in the same order and with the
 * same range checks as the 16-bit header.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.vendor.imaging.core.internal.errors.FormatException2;

public final class WmfClipboard32Header extends WmfClipboardHeader {
    @Override
    public final int read(byte[] data, int offset) throws FormatException2 {
        this.version = ByteCodec.readInt(data, offset);
        offset += 4;
        // A failed check throws after the field is already assigned, so the fields read before it
        // stay updated.
        if (this.version < 1 || this.version > 8) {
            throw new FormatException2("Error reading WMFClipboard32Metaheader.");
        }

        this.formatCount = ByteCodec.readInt(data, offset);
        offset += 4;
        if (this.formatCount < 1) {
            throw new FormatException2("Error reading WMFClipboard32Metaheader.");
        }

        this.dataSize = ByteCodec.readInt(data, offset);
        offset += 4;
        if (this.dataSize < 1) {
            throw new FormatException2("Error reading WMFClipboard32Metaheader.");
        }

        this.reserved = ByteCodec.readInt(data, offset);
        offset += 4;
        // Returns the number of bytes consumed, four fields of 4 bytes each, and not the updated
        // offset.
        return 16;
    }
}
