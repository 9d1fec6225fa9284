/*
 * Plays a curve points record. It draws a curve with the state's current pen, passing the
 * converted points along with the record's offset, segment count and tension.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.emfplus.players.ByteFlagRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.CurvePointsRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class ImageRenderer2 extends ByteFlagRecordPlayer
{
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return this.adapter;
    }

    @Override
    protected void playBody(CurvePointsRecord curve, MetafileRenderState state)
    {
        GraphicsContext context = (GraphicsContext)state.getSurface();
        // The offset and segment count come straight from the record, so they decide which part of
        // the point list is drawn.
        context.drawCurve(state.getPen(), toPoints(curve.getPointData()), curve.getOffset(), curve.getNumSegments(), curve.getTension());
    }
}
