/*
 * Fills the render state's current region with the state's brush on its GraphicsContext. The
 * method takes no record, so everything it draws comes from the state. getPlayer returns a
 * RenderVisitor wrapped around this player for transform and clip set-up.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.ExtendedRecordPlayer;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class PathRenderer extends ExtendedRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).fillRegion(state.getBrush(), state.getRegion());
    }
}
