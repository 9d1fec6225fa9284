/*
 * Closes every figure of the render context's current path, converts the path into a GlyphPath and
 * appends it to the current container.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PathAction;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ContextRenderer extends PathAction {
    public ContextRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawPath(BoundsRecord2 bounds, RenderContext2 context) {
        GraphicsPath2 path = context.getPath();
        // When there is no current path, nothing is closed or appended.
        if (path == null)
            return;

        // closeAllFigures runs before createPathFromSource, so the shape is built from the path as
        // it is after the figures are closed.
        path.closeAllFigures();

        // The flag here is false, the same as in ItemRenderer and ItemOutlineRenderer.
        // ElementRenderer passes true.
        GlyphPath ram = ShapeBuilder.createPathFromSource(path, false);
        ShapeAppender.append((ElementContainer) context.getContainer(), ram, context);
    }
}
