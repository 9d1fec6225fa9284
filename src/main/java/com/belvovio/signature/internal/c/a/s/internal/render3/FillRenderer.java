/*
 * Outlines every rectangle in a rectangle-array record with the render state's pen on the state's
 * GraphicsContext, after converting the record's data with toRectangles. getPlayer returns a
 * RenderVisitor that wraps this player and sets up the transform and clip.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.metafile.records7.RectArrayRecord2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteSizeRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class FillRenderer extends ByteSizeRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    public void playBody(RectArrayRecord2 record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).drawRectangles(state.getPen(), toRectangles(record.getRectData()));
    }
}
