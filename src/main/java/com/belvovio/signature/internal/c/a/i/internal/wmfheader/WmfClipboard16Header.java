/*
 * Parses a 16-bit clipboard metafile header into the type, objectCount, maxRecordSize and
 * memberCount fields inherited from MetaHeader. It reads four consecutive 16-bit values and throws
 * EmfException2 for a type outside 1 to 8 or for a non-positive object count or maximum record
 * size.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfheader;

import com.belvovio.signature.internal.graphics.vector.metafiles.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.vector.metafiles.internal.binary.BinaryAccessor;

public final class WmfClipboard16Header extends MetaHeader {
    @Override
    public int read(byte[] data, int offset) throws EmfException2 {
        type = BinaryAccessor.readShort(data, offset);
        offset += 2;
        if (type < 1 || type > 8) {
            throw new EmfException2("Error reading WMFClipboard16Metaheader.");
        }
        objectCount = BinaryAccessor.readShort(data, offset);
        offset += 2;
        if (objectCount < 1) {
            throw new EmfException2("Error reading WMFClipboard16Metaheader.");
        }
        maxRecordSize = BinaryAccessor.readShort(data, offset);
        offset += 2;
        if (maxRecordSize < 1) {
            throw new EmfException2("Error reading WMFClipboard16Metaheader.");
        }
        memberCount = BinaryAccessor.readShort(data, offset);
        offset += 2;
        // The result is fixed at 8 for four 2-byte fields; the advanced offset is local, so the
        // caller must add this result to its own offset.
        return 8;
    }
}
