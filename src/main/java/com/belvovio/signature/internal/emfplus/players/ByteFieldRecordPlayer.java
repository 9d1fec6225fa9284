/*
 * Plays a DrawImagePointsRecord by first making the image named by its object id current on the
 * render state, so the subclass's playBody, called next, works with that image.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteFieldRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        DrawImagePointsRecord r = (DrawImagePointsRecord) record;
        // Only the low 8 bits count: an object id with higher bits set, such as 0x1A05, selects
        // image 5.
        renderer.selectImage(r.getObjectId() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(DrawImagePointsRecord r, MetafileRenderState renderer);
}
