/*
 * Adds one true bit in the writeMiddle hook, so it follows the index and comes before the reactor
 * count. The cloning and hard-owner flags still come from CodedObjectWriter.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;

@SuppressWarnings("all")
public class FlaggedObjectWriter extends CodedObjectWriter {
    public FlaggedObjectWriter(BitBuffer stream, DictionaryWithDefault tableData, Document2 owner) {
        super(stream, tableData, owner);
    }

    @Override
    protected void writeMiddle() {
        writeBit(true);
    }
}
