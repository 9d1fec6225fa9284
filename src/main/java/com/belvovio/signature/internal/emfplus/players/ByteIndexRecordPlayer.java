/*
 * Plays an ArcRecord2: the pen index comes from the low byte of flags14 and is selected on the
 * render state, and then playBody runs with it.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.ArcRecord2;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteIndexRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        ArcRecord2 r = (ArcRecord2) record;

        // A flags14 value of 0x0302, for example, masks to 0x02 and selects pen 2.
        renderer.selectPen(r.getFlags14() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(ArcRecord2 r, MetafileRenderState renderer);
}
