/*
 * Writes an indexed flag entry as an unsigned short type followed by a raw index byte; the three
 * boolean flags are accepted but not written at this level.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class CompactWriter extends FlagWriter {

    public CompactWriter(RecordBase stream) {
        super(stream);
    }

    @Override
    public void writeIndexedFlags(int type, byte index, boolean linetype_flags, boolean plotstyle_flags, boolean material_flags) {
        getClient().writeUShort((short) type);
        getClient().writeByte(index);
    }
}
