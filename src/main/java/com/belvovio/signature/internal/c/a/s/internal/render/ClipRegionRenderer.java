/*
 * Strokes the context's current clip path with the current pen, placing the draw between a save
 * and a restore of the graphics state.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FramedElement;
import com.belvovio.signature.internal.c.a.s.internal.operators.ShapeOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class ClipRegionRenderer extends ShapeOperation {

    public ClipRegionRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyShape(FramedElement r, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        GraphicsState state = graphicsContext.saveState();
        GraphicsPath2 regionPath = context.getClipPath();
        // Draws only when a clip path and a pen are both set and the pen width is below this
        // limit. Otherwise the state is saved and restored with nothing drawn.
        if (regionPath != null && context.getPen() != null && context.getPen().getWidth() < 2147483648.0f) {
            graphicsContext.drawPath(context.getPen(), regionPath);
        }
        // Pairs with the save above, so the state is restored whether or not anything was drawn.
        graphicsContext.restoreState(state);
    }
}
