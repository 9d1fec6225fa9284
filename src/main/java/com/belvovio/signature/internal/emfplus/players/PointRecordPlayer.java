/*
 * Plays a PolyPolygonRecord: the current position is set from the record's x and y, and playBody
 * then receives the record and the updated render state.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class PointRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        PolyPolygonRecord r = (PolyPolygonRecord) record;
        // Setting the position first means playBody never sees a position left by an earlier
        // record.
        renderer.setCurrentPosition(r.getX(), r.getY());
        playBody(r, renderer);
    }

    protected abstract void playBody(PolyPolygonRecord r, MetafileRenderState renderer);
}
