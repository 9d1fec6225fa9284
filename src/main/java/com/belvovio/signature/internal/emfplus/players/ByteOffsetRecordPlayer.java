/*
 * Plays a CurveRecord by selecting the pen given in its flagsByte2 value and then passing the
 * record to playBody with that pen already current.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.CurveRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteOffsetRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        CurveRecord r = (CurveRecord) record;
        // The mask reads the value as unsigned, so a value of -2 selects pen 254 rather than a
        // negative index.
        renderer.selectPen(r.getFlagsByte2() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(CurveRecord r, MetafileRenderState renderer);
}
