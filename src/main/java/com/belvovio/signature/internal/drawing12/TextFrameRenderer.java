/*
 * Builds a curved shape from an ArcRecord's bounding rectangle, start angle and sweep angle, and
 * hands it to SurfaceHelper.addPath with the state. As with ShapeRenderer, the transform and
 * styling are left to addPath.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.ByteCountRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.ArcRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.surfaces.SurfaceHelper;

public class TextFrameRenderer extends ByteCountRecordPlayer {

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
    public void playBody(ArcRecord arcRecord, MetafileRenderState state) {
        // Both angles are passed through unchanged, so their units and direction are whatever
        // createCurvedShape expects.
        GlyphPath path = ShapeBuilder.createCurvedShape(arcRecord.getRectData().getValue().getBounds(), arcRecord.getStartAngle(), arcRecord.getSweepAngle());
        SurfaceHelper.addPath((DrawingSurface) state.getSurface(), path, state);
    }
}
