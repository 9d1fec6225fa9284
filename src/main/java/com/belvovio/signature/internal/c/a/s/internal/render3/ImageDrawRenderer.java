/*
 * Draws an arc record on the render state's GraphicsContext with the state's pen. The arc's
 * ellipse comes from the record's rectangle bounds, and its start and sweep come from the record's
 * angles. getPlayer returns a RenderVisitor that wraps this player for the transform and clip
 * set-up.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteIndexRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.ArcRecord2;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ImageDrawRenderer extends ByteIndexRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(ArcRecord2 record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).drawArc(state.getPen(), record.getRectangle().getBounds().getRectangle(), record.getStartAngle(), record.getSweepAngle());
    }
}
