/*
 * Applies the brush found through a region record's brush handle to the graphics context. It
 * passes along the brush handle carried in the record's region data, and does this between a save
 * and a restore of the graphics state.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.operators.StrokeOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class ClipRenderer extends StrokeOperation {

    public ClipRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyStroke(RegionRecord r, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        GraphicsState state = graphicsContext.saveState();
        // The brush comes from the context's lookup of the record's handle. A null result skips
        // the apply step.
        Brush2 clipBrush = context.resolveBrush(r.getBrushHandle());
        if (clipBrush != null) {
            graphicsContext.applyBrush(clipBrush, r.getRegionData().getBrushHandle());
        }
        // Pairs with the save above, so both branches end with the saved state restored.
        graphicsContext.restoreState(state);
    }
}
