/*
 * Plays an ArcRecord in two steps: the pen named by its object id is selected on the render state,
 * then the subclass's playBody draws with that pen current.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.ArcRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteCountRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        ArcRecord r = (ArcRecord) record;
        // The mask keeps only the low 8 bits, giving a pen index of 0 to 255; a value of -1
        // becomes 255.
        renderer.selectPen(r.getObjectId() & 0xFF);
        playBody(r, renderer);
    }

    public abstract void playBody(ArcRecord r, MetafileRenderState renderer);
}
