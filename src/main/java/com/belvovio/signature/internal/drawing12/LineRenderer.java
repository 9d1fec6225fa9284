/*
 * Draws the points of a CurvePointsRecord as a stroked polyline. The point data is converted to an
 * array and passed to computeBezierCurve with false and the record's tension. The returned points
 * become a polyline path, which gets the combined transform and pen before it is added to the
 * drawing surface.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.ByteFlagRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.CurvePointsRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;

public class LineRenderer extends ByteFlagRecordPlayer {

    /**
     * Created once per instance with a reference to this player, and returned by every getPlayer
     * call.
     */
    private final DrawingPlayer handler = new DrawingRenderer(this);

    @Override
    public DrawingPlayer getPlayer() {
        return this.handler;
    }

    @Override
    protected void playBody(CurvePointsRecord curvePointsRecord, MetafileRenderState state) {
        // The polyline is built from the points that computeBezierCurve returns, not from the raw
        // record points. The tension therefore changes the shape that is drawn.
        GlyphPath shape = ShapeBuilder.createPolyline(ShapeBuilder.computeBezierCurve(toPointArray(curvePointsRecord.getPointData()), false, curvePointsRecord.getTension()));
        shape.setTransform(GraphicsConverter.toMatrixValues(state.getCombinedTransform()));
        shape.setPen(GraphicsConverter.toPen(state.getPen()));
        ((DrawingSurface) state.getSurface()).add(shape);
    }
}
