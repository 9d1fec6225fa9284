/*
 * Writes a FieldObject with PointRecordExt's field layout. writeHeader runs before the inherited
 * body and flushContext after it. Text goes through writeStringTo, and the stream is advanced
 * before the references are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.dwg.objects.field.FieldObject;

public class LabelRecord extends PointRecordExt {
    public LabelRecord(BitBuffer val, FieldObject f, Document2 owner) {
        super(val, f, owner);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();

        flushContext();
    }

    /**
     Writes Entity Text.

     @param data Entity Text.
     */
    @Override
    public void writeText(String data) {
        writeStringTo(data);
    }

    @Override
    protected void writeItems() {
        advance();

        super.writeItems();
    }
}
