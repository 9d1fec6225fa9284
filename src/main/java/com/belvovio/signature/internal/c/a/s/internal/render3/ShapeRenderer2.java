/*
 * Plays an arc-style record by filling a pie slice. The record's rectangle is converted to float,
 * unpacked into x, y, width and height, and filled with the state's brush between the start and
 * sweep angles.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.SizeRecordPlayer;
import com.belvovio.signature.internal.metafile.records7.ArcRecord3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ShapeRenderer2 extends SizeRecordPlayer
{
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return this.adapter;
    }

    @Override
    protected void playBody(ArcRecord3 arc, MetafileRenderState state)
    {
        // Converted once so its four components can be passed separately to fillPie.
        RectangleF2 rect = arc.getRectData().getRect().toRectangleF();
        GraphicsContext context = (GraphicsContext)state.getSurface();
        context.fillPie(state.getBrush(), rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), arc.getStartAngle(), arc.getSweepAngle());
    }
}
