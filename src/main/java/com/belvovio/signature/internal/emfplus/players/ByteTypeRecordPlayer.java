/*
 * Plays a BoundedRecord by selecting the pen from the low byte of flags16, then calling the
 * subclass's playBody with the record and the render state that now holds that pen.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.BoundedRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteTypeRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        BoundedRecord r = (BoundedRecord) record;
        // Only bits 0 to 7 of flags16 count; higher bits, such as those in 0x0A00, are dropped.
        renderer.selectPen(r.getFlags16() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(BoundedRecord r, MetafileRenderState renderer);
}
