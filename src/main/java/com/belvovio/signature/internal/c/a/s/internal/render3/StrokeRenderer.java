/*
 * Outlines the render state's current path with the state's pen on its GraphicsContext. The method
 * takes no record, so the path must already be set in the state. getPlayer returns a RenderVisitor
 * built around this player.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.BytePairRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class StrokeRenderer extends BytePairRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    public void playBody(MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).drawPath(state.getPen(), state.getPath());
    }
}
