/*
 * Plays draw-image-by-points records by passing them to the RenderVisitor's compound-record
 * playback rather than drawing them here. The visitor, built around this player, also supplies the
 * image and metafile drawing callbacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.emfplus.players.ByteFieldRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class GroupRenderer extends ByteFieldRecordPlayer {
    private final RenderVisitor handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(DrawImagePointsRecord record, MetafileRenderState state) {
        // The record goes through getPlayer, so it reaches playCompoundRecord on the same
        // RenderVisitor instance held in the handler field.
        getPlayer().playCompoundRecord(record, state);
    }
}
