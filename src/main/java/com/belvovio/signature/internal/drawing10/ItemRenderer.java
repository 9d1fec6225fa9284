/*
 * Converts a subpath record's GraphicsPath2 into a GlyphPath and appends it to the render
 * context's current container. The visitor goes to SubpathOperation.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.operators.SubpathOperation;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ItemRenderer extends SubpathOperation {
    public ItemRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void applySubpaths(GraphicsPath2 path, RenderContext2 context) {
        // createPathFromSource is called with false and the path goes in unchecked.
        // ElementRenderer passes true for the same call.
        GlyphPath shapes = ShapeBuilder.createPathFromSource(path, false);

        // The cast to ElementContainer throws ClassCastException for any other container type.
        ShapeAppender.append((ElementContainer) context.getContainer(), shapes, context);
    }
}
