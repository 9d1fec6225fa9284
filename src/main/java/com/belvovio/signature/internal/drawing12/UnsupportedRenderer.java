/*
 * Record player whose body always throws NotImplementedException, so any record routed to it fails
 * at playback. getPlayer still returns a DrawingRenderer created with a reference to this
 * instance.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.ExtendedRecordPlayer;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class UnsupportedRenderer extends ExtendedRecordPlayer {

    private final DrawingPlayer handler = new DrawingRenderer(this);

    @Override
    public DrawingPlayer getPlayer() {
        return this.handler;
    }

    @Override
    protected void playBody(MetafileRenderState state) {
        throw new NotImplementedException();
    }
}
