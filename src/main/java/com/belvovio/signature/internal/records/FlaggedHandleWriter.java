/*
 * Extends CodedHandleWriter by writing a single true bit in the writeAfterCount hook, right after
 * the record index and before the reactor count.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;

@SuppressWarnings("all")
public class FlaggedHandleWriter extends CodedHandleWriter {
    public FlaggedHandleWriter(BitBuffer stream, DictionaryObject recordData, Document2 owner) {
        super(stream, recordData, owner);
    }

    @Override
    protected void writeAfterCount() {
        writeBit(true);
    }
}
