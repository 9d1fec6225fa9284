/*
 * Turns the curves of a RectDataRecord's rect data into one GlyphPath and adds it to the drawing
 * surface. Before it is added, the path gets the state's combined transform and brush, and no pen
 * is set. The state's surface must be a DrawingSurface, or the cast fails.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.SimpleEncoder;
import com.belvovio.signature.internal.metafile.records7.RectDataRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;

public class FrameRenderer extends SimpleEncoder {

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
    protected void writeBody(RectDataRecord rectDataRecord, MetafileRenderState state) {
        GlyphPath shape = ShapeBuilder.createFromCurves(rectDataRecord.getRectData().getValue().getCurves());
        // The transform and brush are read from the state at the moment of playback, so later
        // changes to the state do not affect this shape.
        shape.setTransform(GraphicsConverter.toMatrixValues(state.getCombinedTransform()));
        shape.setBrush(GraphicsConverter.toBrush(state.getBrush()));
        ((DrawingSurface) state.getSurface()).add(shape);
    }
}
