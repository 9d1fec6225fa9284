/*
 * Plays a RectArrayRecord by moving the render state's current position to the record's x and y,
 * then calling playBody so the body runs with that position already set.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.RectArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class CoordRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        RectArrayRecord r = (RectArrayRecord) record;
        // The move comes before playBody, so the body never sees a position left by an earlier
        // record.
        renderer.setCurrentPosition(r.getX(), r.getY());
        playBody(r, renderer);
    }

    protected abstract void playBody(RectArrayRecord r, MetafileRenderState renderer);
}
