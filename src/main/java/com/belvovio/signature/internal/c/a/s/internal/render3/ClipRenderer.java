/*
 * Draws a curve record as a curve through the record's points, using the record's tension and the
 * render state's pen on the GraphicsContext held in that state. getPlayer returns a RenderVisitor
 * wrapped around this player, which handles the transform and clip set-up for each record.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteOffsetRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.CurveRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ClipRenderer extends ByteOffsetRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(CurveRecord record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).drawCurve(state.getPen(), toPoints(record.getPoints()), record.getTension(), 0);
    }
}
