/*
 * Draws the points of a PointArrayRecord as a polyline on the drawing surface. The points are
 * copied into a new PointF2 array sized by getCount, then turned into a polyline path that gets
 * the combined transform. That path is added to the surface, and a pen is applied only when the
 * state holds one.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.ByteStyleRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.metafile.records7.PointArrayRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Extensions2;

public class ShapeGroupRenderer extends ByteStyleRecordPlayer {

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
    protected void playBody(PointArrayRecord pointArrayRecord, MetafileRenderState state) {
        // Getting points geometry
        PointF2[] pList = (PointF2[]) Extensions2.unbox(Extensions2.createInstance(TypeHelper.getType(PointF2.class), pointArrayRecord.getCount()));
        // The loop is bounded by getPointData().length while the target array has getCount()
        // slots. The point data must therefore not be longer than the count, or the indexing into
        // pList fails.
        for (int i = 0; i < pointArrayRecord.getPointData().length; i += 1) {
            // copyTo writes into the object already held in pList[i] and cannot replace the array
            // slot. Each slot must therefore hold a PointF2 before the copy.
            pointArrayRecord.getPointData()[i].getPoint().copyTo(pList[i]);
        }

        GlyphPath shape = ShapeBuilder.createPolyline(pList);
        shape.setTransform(GraphicsConverter.toMatrixValues(state.getCombinedTransform()));
        // When the state has no pen, the path is still added to the surface, just without a pen
        // set.
        if (state.getPen() != null) {
            shape.setPen(GraphicsConverter.toPen(state.getPen()));
        }
        ((DrawingSurface) state.getSurface()).add(shape);
    }
}
