/*
 * Rebuilds a path received from ArcOperation as a GlyphPath from its raw points and point types,
 * then appends it to the context's target container.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.ArcOperation;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolyPolyLineHandler extends ArcOperation {
    public PolyPolyLineHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyArc(GraphicsPath2 path, RenderContext2 context) {
        // GraphicsConverter supplies the path's point types as an int array, which
        // createPathFromTypes takes together with the point array and the flag true.
        int[] types = GraphicsConverter.toUnsignedIntArray(path);
        GlyphPath drawing9Path = ShapeBuilder.createPathFromTypes(path.getPoints(), types, true);
        // Uses the three-argument append, while PolyPolygonHandler passes an extra null.
        ElementAppender.append((ElementContainer) context.getTarget(), drawing9Path, context);
    }
}
