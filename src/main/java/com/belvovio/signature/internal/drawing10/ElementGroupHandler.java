/*
 * Turns a region-filling record into geometry when the record is closed. The graphics context's
 * rectangles, measured under the render context's current transform, are collected as rectangle
 * sub-paths of one GlyphPath. That single path is then appended to the element container that the
 * context holds as its clip path. No geometry is produced per segment.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.elements.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.operators.ClosePathOperator;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ElementGroupHandler extends ClosePathOperator {
    public ElementGroupHandler(ElementVisitor elementVisitor) {
        super(elementVisitor);
    }

    @Override
    protected boolean handleSegment(GraphicsContext context, RenderContext2 ctx) {
        // Always reports false and records nothing, so all output comes from handleClosing.
        return false;
    }

    @Override
    protected void handleClosing(Brush2 brush, GraphicsContext context, RenderContext2 ctx) {
        GlyphPath element = new GlyphPath();
        // If the array is empty, the GlyphPath stays empty but is still appended below.
        RectangleF2[] rects = context.getRectangles(ctx.createTransform());
        for (int i = 0; i < rects.length; ++i)
            element.addPath(GraphicsPath2.createFromRectangle(rects[i].toRectangle()));
        ElementAppender.append((ElementContainer) ctx.getClipPath(), element, ctx);
    }
}
