/*
 * Draws a polygon through a record's points on the render state's GraphicsContext, using the
 * state's pen. A flag bit on the record decides whether the polygon is filled or only outlined.
 * getPlayer returns a RenderVisitor built around this player, which prepares the transform and
 * clip for each record.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteValueRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.LongPointRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class GlyphRenderer extends ByteValueRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(LongPointRecord record, MetafileRenderState state) {
        GraphicsContext convertdGraphicsPath = (GraphicsContext) state.getSurface();
        // When flag bit 13 is set the polygon is filled; otherwise only its outline is drawn. Both
        // branches convert the same point data.
        if (record.hasFlagBit13()) {
            convertdGraphicsPath.fillPolygon(state.getPen(), toPoints(record.getPointData()));
        } else {
            convertdGraphicsPath.drawPolygon(state.getPen(), toPoints(record.getPointData()));
        }
    }
}
