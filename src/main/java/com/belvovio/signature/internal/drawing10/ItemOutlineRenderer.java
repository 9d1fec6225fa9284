/*
 * Converts a poly record's GraphicsPath2 into a GlyphPath and appends it to the render context's
 * current container. PolyPathOperator calls drawPoly.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolyPathOperator;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ItemOutlineRenderer extends PolyPathOperator {
    public ItemOutlineRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawPoly(GraphicsPath2 path, RenderContext2 context) {
        // The path is converted with the flag false, the same as in ItemRenderer and
        // ContextRenderer. No null check is made before the conversion.
        GlyphPath path1 = ShapeBuilder.createPathFromSource(path, false);

        // The current container must be an ElementContainer, or the cast throws
        // ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), path1, context);
    }
}
