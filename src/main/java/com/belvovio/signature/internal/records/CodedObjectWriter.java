/*
 * Fills the writeFlags hook with the cloning flag as one bit and the hard-owner flag narrowed to
 * one byte. They land after the reactor count and the writeCounts output, and before the reactor
 * strings.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;

@SuppressWarnings("all")
public class CodedObjectWriter extends BaseObjectWriter {
    public CodedObjectWriter(BitBuffer stream, DictionaryWithDefault tableData, Document2 owner) {
        super(stream, tableData, owner);
    }

    @Override
    protected void writeFlags() {
        writeBit(getTableData().getCloningFlag());
        writeByte((byte) getTableData().getHardOwnerFlag());
    }
}
