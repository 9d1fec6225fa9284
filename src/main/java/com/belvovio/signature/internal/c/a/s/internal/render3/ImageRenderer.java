/*
 * Outlines a single rectangle taken from a bounded record's rectangle bounds, using the render
 * state's pen on the state's GraphicsContext. getPlayer returns a RenderVisitor wrapped around
 * this player, which prepares the transform and clip for each record.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteTypeRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.BoundedRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ImageRenderer extends ByteTypeRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(BoundedRecord record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).drawRectangle(state.getPen(), record.getRectData().getBounds().getRectangle());
    }
}
