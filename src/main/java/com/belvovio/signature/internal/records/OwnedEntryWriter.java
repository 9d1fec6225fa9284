/*
 * Writes a text-style entry as TableRecordWriter2 does, with a zero unsigned long as its leading
 * field.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class OwnedEntryWriter extends TableRecordWriter2 {
    public OwnedEntryWriter(BitBuffer stream, TextStyle source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    protected void writeLeading() {
        // The leading value is zero regardless of the source record.
        this.writeULong(0L);
    }
}
