/*
 * Builds a path from the points of a LongPointRecord and hands it to SurfaceHelper.addPath along
 * with the render state. Unlike the sibling players, no transform, pen or brush is set here. Any
 * styling comes from addPath and the state passed to it.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.ByteValueRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.LongPointRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.surfaces.SurfaceHelper;

public class ShapeRenderer extends ByteValueRecordPlayer {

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
    protected void playBody(LongPointRecord longPointRecord, MetafileRenderState state) {
        // Flag bit 13 of the record is passed to createFromPoints as its second argument. The same
        // points can therefore give different paths depending on that bit.
        GlyphPath path = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(longPointRecord.getPointData()), longPointRecord.hasFlagBit13());
        SurfaceHelper.addPath((DrawingSurface) state.getSurface(), path, state);
    }
}
