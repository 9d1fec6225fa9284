/*
 * Turns an inset-rectangle record's rectangle into a GlyphPath and appends it to the render
 * context's current container. The visitor goes to InsetRectOperator.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.InsetRectOperator;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class WrapperRenderer extends InsetRectOperator {
    public WrapperRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawInsetRect(Rectangle2 rect, RenderContext2 context) {
        // The rectangle is converted to RectangleF2 and then to a path, which GlyphPath.create
        // wraps. ShapeBuilder is not used here.
        GlyphPath shape = GlyphPath.create(RectangleF2.fromRectangle(rect).toPath());

        // The current container must be an ElementContainer, or the cast throws
        // ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), shape, context);
    }
}
