/*
 * Plays a PointArrayRecord: the low byte of flags19 selects the pen on the render state, and
 * playBody, called afterwards, works with it.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.PointArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteStyleRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        PointArrayRecord r = (PointArrayRecord) record;
        // The pen is selected first because playBody receives no pen of its own and relies on the
        // render state's current one.
        renderer.selectPen(r.getFlags19() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(PointArrayRecord r, MetafileRenderState renderer);
}
