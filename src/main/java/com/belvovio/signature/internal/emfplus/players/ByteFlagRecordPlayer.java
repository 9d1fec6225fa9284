/*
 * Plays a CurvePointsRecord by selecting a pen from the low byte of its flags13 field and then
 * letting the subclass's playBody run with that pen current.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.CurvePointsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteFlagRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        CurvePointsRecord r = (CurvePointsRecord) record;
        // The selection must precede playBody, which gets no pen of its own; the mask bounds the
        // index to 0 to 255.
        renderer.selectPen(r.getFlags13() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(CurvePointsRecord r, MetafileRenderState renderer);
}
