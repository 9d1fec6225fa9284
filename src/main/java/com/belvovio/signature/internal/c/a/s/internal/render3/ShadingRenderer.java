/*
 * Sets the drawing colour on the render state's GraphicsContext from a colour record, converting
 * its value to a packed ARGB integer. getPlayer returns a RenderVisitor built around this player,
 * which prepares the transform and clip for each record.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.ObjectRecordPlayer;
import com.belvovio.signature.internal.metafile.records7.ColorRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ShadingRenderer extends ObjectRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(ColorRecord record, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).setColor(record.getColor().getValue().toArgb());
    }
}
