/*
 * Builds a shape from a chord or arc record's rectangle and two radii, then appends it to the
 * render context's current container. ChordArcOperator calls drawChordArc.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.ChordArcOperator;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class RectangleRenderer extends ChordArcOperator {
    public RectangleRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawChordArc(Rectangle2 rect, float radiusH, float radiusB, RenderContext2 context) {
        // After copy, GraphicsConverter.toRectangle and toRectangleF, the float rectangle and both
        // radii go unchanged to createOffsetShape. The same construction appears in RectRenderer
        // and RectFrameRenderer.
        GlyphPath shape = ShapeBuilder.createOffsetShape(GraphicsConverter.toRectangle(rect.copy()).toRectangleF(),
                radiusH,
                radiusB
        );

        // A container of any type other than ElementContainer makes the cast throw
        // ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), shape, context);
    }
}
