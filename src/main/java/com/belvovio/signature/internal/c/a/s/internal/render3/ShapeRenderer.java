/*
 * Fills every rectangle of a rectangle-array record with the render state's brush on the state's
 * GraphicsContext, after converting the record's data with toRectangles. getPlayer returns a
 * RenderVisitor wrapped around this player for the transform and clip set-up.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.CoordRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ShapeRenderer extends CoordRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(RectArrayRecord record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).fillRectangles(state.getBrush(), toRectangles(record.getRectData()));
    }
}
