/*
 * Converts the Point3 array passed by PolylineOperation into points for ShapeBuilder, creates a
 * GlyphPath from them and appends it to the ElementContainer held as the context's target.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolylineOperation;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolygonHandler extends PolylineOperation {
    public PolygonHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPoints(Point3[] points, RenderContext2 context) {
        // The true flag is the only difference from PolyRectHandler, which builds from the same
        // kind of point array with false.
        GlyphPath polygon = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(points), true);
        ElementAppender.append((ElementContainer) context.getTarget(), polygon, context);
    }
}
