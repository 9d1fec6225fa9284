/*
 * A block-record writer variant. write() runs the parent output between writeHeader() and
 * flushContext(), and writeShort2 emits nothing. The footer writes the flags, then the
 * explodability through writeOptional, then the scalability as a single byte.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ObjectWriter extends BlockRecordWriter4 {
    public ObjectWriter(BitBuffer stream, BlockData bl, Document2 dwgDoc) {
        super(stream, bl, dwgDoc);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    protected void writeShort2(short value) {
    }

    @Override
    public void writeText(String str) {
        this.writeStringTo(str);
    }

    @Override
    protected void writeFooter() {
        writeInt(getBlockRecord().getFlags());
        writeOptional(getBlockRecord().getBlockExplodability());
        // The cast keeps only the low 8 bits, so a scalability of 257 is written as 1.
        writeByte((byte) getBlockRecord().getBlockScalability());
    }

    @Override
    protected void writeEntities() {
        // Step the stream back by one before advancing
        getStream().setPosition(getStream().getPosition() - 1L);
        advance();
        super.writeEntities();
    }
}
