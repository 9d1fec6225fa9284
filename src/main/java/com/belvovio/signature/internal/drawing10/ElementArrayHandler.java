/*
 * Converts each batch of points that the points operator hands over into a polyline path and
 * appends it to the element container that the render context currently holds as its clip path, so
 * point records become geometry in the collected element tree.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.elements.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PointsOperator;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ElementArrayHandler extends PointsOperator {
    public ElementArrayHandler(ElementVisitor elementVisitor) {
        super(elementVisitor);
    }

    @Override
    protected void writePoints(PointF2[] points, RenderContext2 context) {
        GlyphPath path = ShapeBuilder.createPolyline(points);
        // The clip path is cast to an element container, so a context whose clip path is any other
        // type fails here with a ClassCastException.
        ElementAppender.append((ElementContainer) context.getClipPath(), path, context);
    }
}
