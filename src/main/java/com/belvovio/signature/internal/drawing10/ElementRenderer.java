/*
 * Converts a GraphicsPath2 from a path-data record into a GlyphPath and appends it to the render
 * context's current container. The visitor is handed to PathDataOperation.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PathDataOperation;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ElementRenderer extends PathDataOperation {
    public ElementRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void applyPathData(GraphicsPath2 path, RenderContext2 context) {
        // The flag passed here is true. ContextRenderer, ItemRenderer and ItemOutlineRenderer pass
        // false for the same conversion. Unlike ContextRenderer, this method does not check the
        // path for null.
        GlyphPath shape = ShapeBuilder.createPathFromSource(path, true);

        // The cast needs the current container to be an ElementContainer.
        ShapeAppender.append((ElementContainer) context.getContainer(), shape, context);
    }

}
