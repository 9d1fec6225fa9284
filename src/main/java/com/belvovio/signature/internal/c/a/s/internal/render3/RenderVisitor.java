/*
 * Wraps a record player and prepares the GraphicsContext around each record before handing it to
 * the delegate. It adds a resolution scale for top-level records, restores saved state, applies a
 * clip derived from the state, and puts the original transform back afterwards. It also turns
 * image, metafile and string-clip callbacks into calls on helpers or the surface. Every renderer
 * in this package builds one around itself and returns it from getPlayer.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.RecordPlayer;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class RenderVisitor extends DrawingPlayer {
    public RenderVisitor(RecordPlayer player) {
        super(player);
    }

    @Override
    public void playRecord(RecordBase3 record, MetafileRenderState state) {
        GraphicsContext originalContext = ((GraphicsContext) state.getSurface());

        // Captured before any change, so the finally block can put this transform back even if
        // playback throws.
        Matrix2 restoreMatrix = originalContext.getTransformMatrix();
        // at the top level, scale by the device resolution relative to 96 dpi
        int resolutionScale = record.getContext().getDevice().getDpi() / 96;
        // Integer division means 96 and 150 dpi both give 1 and are not scaled, while 192 gives 2
        // and 300 gives 3. Only records at depth 1 are scaled.
        if (state.getDepth() == 1 && resolutionScale > 1) {
            Matrix2 scaleMatrix = originalContext.getTransformMatrix();
            scaleMatrix.appendWithOrder(new Matrix2(resolutionScale, 0.0F, 0.0F, resolutionScale, 0.0F, 0.0F),
                    1);
            originalContext.setTransform(scaleMatrix);
        }

        try {
            // The dirty flag is passed in and replaced by the result, so the next record sees
            // whatever tryRestoreState decided about the current region and combined transform.
            state.dirty = OperationHelper.tryRestoreState(originalContext, state.getCurrentRegion(), state.getCombinedTransform(), state.dirty);

            ClipBounds rebuldClip = state.getClipRegion().getBounds();
            // The clip region's bounds are mapped through the inverse of the combined transform
            // before the clip operation is applied to the context.
            Matrix2 inverseMatrix = state.getCombinedTransform();
            inverseMatrix.invert();
            rebuldClip.applyTransform(inverseMatrix);

            OperationHelper.applyOperation(originalContext, rebuldClip);
            delegate.playRecord(record, state);
        } finally {
            // Puts back the transform captured on entry, undoing the resolution scale and any
            // transform changed while the record played.
            originalContext.setTransform(restoreMatrix);
        }
    }

    @Override
    public void drawPath(RasterImage2 drawImage, PointF2[] destPoints, RectangleF2 srcRect, int clip, GraphicsState clipState, MetafileRenderState state) {
        // Forwards the image draw to OperationHelper, with the source rectangle converted to its
        // rectangle form and the state's surface as the target.
        OperationHelper.emitOperands(drawImage, destPoints, srcRect.getRectangle(), clip, clipState, (GraphicsContext) state.getSurface());
    }

    @Override
    public void drawImage(Metafile image, PointF2[] destPoints, Matrix2 matrix, RectangleF2 src, MetafileRenderState state) {

        // A separate MetafileRenderer is started for the nested metafile, given the state's clip
        // state, and then rendered onto the same surface with the supplied matrix.
        MetafileRenderer emfRenderer = MetafileRenderer.beginDraw(image);
        emfRenderer.draw(state.getClipState());

        emfRenderer.render(state.getSurface(), matrix);
    }

    @Override
    public void drawString(RectangleF2 layout, Matrix2 matrix, int brushId, MetafileRenderState state) {
        ((GraphicsContext) state.getSurface()).setClip(layout.getRectangle(), brushId);
    }

}
