/*
 * Plays a poly-polygon record as a polyline. It draws with the state's brush and the converted
 * points, and flag 13 is turned into the integer mode argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.PointRecordPlayer;
import com.belvovio.signature.internal.metafile.records7.PolyPolygonRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class LineRenderer2 extends PointRecordPlayer
{
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return this.adapter;
    }

    @Override
    protected void playBody(PolyPolygonRecord polyPolygon, MetafileRenderState state)
    {
        GraphicsContext g = (GraphicsContext)state.getSurface();
        // isFlag13 yields 1 when set and 0 otherwise; the brush, not the pen, is passed here.
        g.drawPolyline(state.getBrush(), this.toPoints(polyPolygon.getPointData()), polyPolygon.isFlag13() ? 1 : 0);
    }
}
