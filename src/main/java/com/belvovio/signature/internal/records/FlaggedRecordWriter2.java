/*
 * Text-entity record writer that wraps the inherited write between writeHeader and flushContext.
 * It fills two hooks: the extended fields become a single zero byte, and the tail becomes one
 * lock-position bit. Text goes through writeStringTo, and advance runs before the inherited item
 * output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.core.drawing.objects.dwg.entities.text.TextEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;

public class FlaggedRecordWriter2 extends TextAnnotationRecord {

    public FlaggedRecordWriter2(BitBuffer buffer, TextEntity textEntity, Document2 document) {
        super(buffer, textEntity, document);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    protected void writeExtendedFields() {
        writeByte((byte) 0);
    }

    @Override
    protected void writeTailFields() {
        // The bit is true only when the lock-position flag is non-null and equals 1; null or any
        // other value writes false.
        writeBit(null != entity.getLockPositionFlag()
                && NullCoalescer.coalesce(entity.getLockPositionFlag(), (short) 0) == (short) 1);
    }

    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    @Override
    protected void writeItems() {
        // advance is called ahead of the inherited item output, the same way the list writer does
        // it.
        advance();
        super.writeItems();
    }
}
