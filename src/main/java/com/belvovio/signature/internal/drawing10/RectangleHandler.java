/*
 * Turns the rectangle given to GlyphOperation's applyGlyphs hook into a rectangular GlyphPath and
 * appends it to the render context's target container.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.GlyphOperation;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class RectangleHandler extends GlyphOperation {
    public RectangleHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyGlyphs(Rectangle2 rect, RenderContext2 context) {
        // The integer Rectangle2 is converted through RectangleF2 to the float rectangle that
        // createRectangle takes.
        GlyphPath drawing9 = ShapeBuilder.createRectangle(RectangleF2.fromRectangle(rect).toRectangleF());
        // Throws ClassCastException if the target is not an ElementContainer.
        ElementAppender.append((ElementContainer) context.getTarget(), drawing9, context);
    }
}
