/*
 * Plays an ArcRecord3 by setting the current position to the record's x and y and then handing the
 * record to playBody.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.ArcRecord3;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class SizeRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        ArcRecord3 r = (ArcRecord3) record;
        // Done first so that playBody runs with the record's coordinates already in the render
        // state.
        renderer.setCurrentPosition(r.getX(), r.getY());
        playBody(r, renderer);
    }

    protected abstract void playBody(ArcRecord3 r, MetafileRenderState renderer);
}
