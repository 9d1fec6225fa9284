/*
 * Extends the compact indexed-flag encoding by appending the linetype, plotstyle and material
 * flags as three bits after the type and index, and sends writeLong to the client's writeLong
 * instead of the base writeULong.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class ExtendedCompactWriter extends CompactWriter {

    public ExtendedCompactWriter(RecordBase stream) {
        super(stream);
    }

    @Override
    public void writeIndexedFlags(int type, byte index, boolean linetype_flags, boolean plotstyle_flags, boolean material_flags) {
        super.writeIndexedFlags(type, index, linetype_flags, plotstyle_flags, material_flags);
        getClient().writeBit(linetype_flags);
        getClient().writeBit(plotstyle_flags);
        getClient().writeBit(material_flags);
    }

    @Override
    public void writeLong(long p) {
        getClient().writeLong(p);
    }
}
