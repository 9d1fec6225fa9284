/*
 * Plays a DrawImageRecord: the image named by the low byte of its object id becomes the render
 * state's current image before the subclass's playBody runs.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.DrawImageRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteOneRecordPlayer extends RecordPlayer {
    @Override
    public void play(XmlElementBase record, MetafileRenderState renderer) {
        DrawImageRecord r = (DrawImageRecord) record;
        // playBody runs after this, with the image already selected; ids above 255 wrap, so 256
        // selects image 0.
        renderer.selectImage(r.getObjectId() & 0xFF);
        playBody(r, renderer);
    }

    protected abstract void playBody(DrawImageRecord r, MetafileRenderState renderer);
}
