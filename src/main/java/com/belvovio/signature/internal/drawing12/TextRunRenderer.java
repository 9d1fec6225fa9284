/*
 * Fills each rectangle element of a RectArrayRecord as its own path on the drawing surface. For
 * every FormatBase in the rect data, a GlyphPath is created from its definition's source. The path
 * is given the combined transform and the state's brush, then added. An empty array adds nothing,
 * and GroupRenderer follows the same steps but sets a pen instead of a brush.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.CoordRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class TextRunRenderer extends CoordRecordPlayer {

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
    protected void playBody(RectArrayRecord rectArrayRecord, MetafileRenderState state) {
        FormatBase[] rList = rectArrayRecord.getRectData();
        // The transform and brush are converted again for every element rather than once per
        // record, so each path gets its own converted values.
        for (FormatBase r : rList) {
            GlyphPath path = GlyphPath.create(r.getDefinition().getSource());
            path.setTransform(GraphicsConverter.toMatrixValues(state.getCombinedTransform()));
            path.setBrush(GraphicsConverter.toBrush(state.getBrush()));
            ((DrawingSurface) state.getSurface()).add(path);
        }
    }
}
