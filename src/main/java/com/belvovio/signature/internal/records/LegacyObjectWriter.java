/*
 * Writes a zero unsigned long in writeStart, before the index. writeCounts adds a zero byte after
 * the reactor count, but only when the owner's title is "AC1014". The flags hook stays empty, so
 * no cloning or hard-owner fields are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;

@SuppressWarnings("all")
public class LegacyObjectWriter extends BaseObjectWriter {
    public LegacyObjectWriter(BitBuffer stream, DictionaryWithDefault tableData, Document2 owner) {
        super(stream, tableData, owner);
    }

    @Override
    protected void writeStart() {
        writeULong(0L);
    }

    @Override
    protected void writeCounts() {
        if ("AC1014".equals(getOwner().getTitle())) writeByte((byte) 0);
    }
}
