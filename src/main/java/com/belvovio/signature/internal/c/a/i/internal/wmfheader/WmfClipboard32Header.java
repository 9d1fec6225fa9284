/*
 * Parses a 32-bit clipboard metafile header into the inherited type, objectCount, maxRecordSize
 * and memberCount fields, reading four consecutive 32-bit integers. A type outside 1 to 8, or an
 * object count or maximum record size below 1, throws EmfException2, and memberCount is stored
 * unchecked.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfheader;

import com.belvovio.signature.internal.graphics.vector.metafiles.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.vector.metafiles.internal.binary.BinaryAccessor;

public final class WmfClipboard32Header extends MetaHeader {
    @Override
    public int read(byte[] data, int offset) throws EmfException2 {
        type = BinaryAccessor.readInt(data, offset);
        offset += 4;
        if (type < 1 || type > 8) {
            throw new EmfException2("Error reading WMFClipboard32Metaheader.");
        }
        objectCount = BinaryAccessor.readInt(data, offset);
        offset += 4;
        if (objectCount < 1) {
            throw new EmfException2("Error reading WMFClipboard32Metaheader.");
        }
        maxRecordSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        if (maxRecordSize < 1) {
            throw new EmfException2("Error reading WMFClipboard32Metaheader.");
        }
        memberCount = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // Four 4-byte fields give the fixed 16 bytes consumed; the caller must advance its own
        // offset by this result.
        return 16;
    }
}
