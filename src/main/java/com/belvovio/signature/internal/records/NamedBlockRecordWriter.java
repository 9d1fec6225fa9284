/*
 * Writes a table-style record exactly as BlockRecordWriter3 does, but sends every text value,
 * including the description, through writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.TableStyleRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class NamedBlockRecordWriter extends BlockRecordWriter3 {
    public NamedBlockRecordWriter(BitBuffer stream, TableStyleRecord source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    public void writeText(String s) {
        this.writeStringValue(s);
    }
}
