/*
 * Plays an arc record. It draws an arc with the state's current pen inside the record's rectangle,
 * converted to float, using the record's start and sweep angles.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteCountRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.ArcRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class PathRenderer2 extends ByteCountRecordPlayer
{
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return this.adapter;
    }

    @Override
    public void playBody(ArcRecord arc, MetafileRenderState state)
    {
        GraphicsContext context = (GraphicsContext)state.getSurface();
        // The rectangle is converted to float form because drawArc takes the float rectangle.
        context.drawArc(state.getPen(), arc.getRectData().getRect().toRectangleF(), arc.getStartAngle(), arc.getSweepAngle());
    }
}
