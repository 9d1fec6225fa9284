/*
 * Fills the writeLayout hook of BaseHandleWriter with the record's cloning flag as one bit and its
 * hard-owner flag narrowed to one byte. Both land after the reactor count and the version marker.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;

@SuppressWarnings("all")
public class CodedHandleWriter extends BaseHandleWriter {
    public CodedHandleWriter(BitBuffer stream, DictionaryObject recordData, Document2 owner) {
        super(stream, recordData, owner);
    }

    @Override
    protected void writeLayout() {
        writeBit(getRecordData().getCloningFlag());
        writeByte((byte) getRecordData().getHardOwnerFlag());
    }
}
