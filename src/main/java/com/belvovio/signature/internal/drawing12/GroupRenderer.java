/*
 * Outlines each rectangle element of a RectArrayRecord2 as its own path on the drawing surface.
 * For every FormatBase in the rect data, a GlyphPath is created from its definition's source. The
 * path is given the combined transform and the current pen, then added. An empty array adds
 * nothing.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.emfplus.players.ByteSizeRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord2;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class GroupRenderer extends ByteSizeRecordPlayer {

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
    public void playBody(RectArrayRecord2 rectArrayRecord2, MetafileRenderState state) {
        FormatBase[] rList = rectArrayRecord2.getRectData();
        // There is one path per element, so a record with three rectangles gives three separate
        // surface entries. Each entry gets the same transform and pen, converted again for every
        // element.
        for (FormatBase r : rList) {
            GlyphPath path = GlyphPath.create(r.getDefinition().getSource());
            path.setTransform(GraphicsConverter.toMatrixValues(state.getCombinedTransform()));
            path.setPen(GraphicsConverter.toPen(state.getPen()));
            ((DrawingSurface) state.getSurface()).add(path);
        }
    }
}
