/*
 * Plays a polygon points record. It draws a polygon on the state's GraphicsContext with the
 * current brush, the converted points and the record's tension, while flag 13 picks the mode
 * argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.PairRecordPlayer;
import com.belvovio.signature.internal.metafile.records7.PolygonPointsRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class GroupRenderer2 extends PairRecordPlayer
{
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return this.adapter;
    }

    @Override
    protected void playBody(PolygonPointsRecord polygon, MetafileRenderState state)
    {
        GraphicsContext g = (GraphicsContext)state.getSurface();
        // isFlag13Set maps to 1 when set and 0 otherwise, the integer form drawPolygon expects.
        g.drawPolygon(state.getBrush(), this.toPoints(polygon.getPointData()), polygon.isFlag13Set() ? 1 : 0, polygon.getTension());
    }
}
