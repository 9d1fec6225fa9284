/*
 * Plays a PenIdRecord by selecting a path from the low byte of flags20 and a pen from the pen id,
 * then calling playBody with only the render state, so the body works from those two selections.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.PenIdRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class BytePairRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        PenIdRecord r = (PenIdRecord) record;
        renderer.selectPath(r.getFlags20() & 0xFF);
        // Unlike the path index, the pen id is not masked to one byte, so an id such as 300
        // reaches selectPen as 300.
        renderer.selectPen((int) r.getPenId());
        playBody(renderer);
    }

    public abstract void playBody(MetafileRenderState renderer);
}
