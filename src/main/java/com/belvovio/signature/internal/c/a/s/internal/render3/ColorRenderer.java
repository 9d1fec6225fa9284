/*
 * Draws a point-array record as connected line segments through its points, using the pen from the
 * render state on the state's GraphicsContext. getPlayer returns a RenderVisitor built around this
 * player, which prepares the transform and clip for each record.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteStyleRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.PointArrayRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ColorRenderer extends ByteStyleRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(PointArrayRecord record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).drawLines(state.getPen(), toPoints(record.getPointData()));
    }
}
