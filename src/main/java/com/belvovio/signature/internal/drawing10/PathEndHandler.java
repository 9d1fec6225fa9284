/*
 * When ShapeOperation hands over a shape, the shape itself is ignored and the context's current
 * path is emitted instead. Every open figure is closed, the path is converted to a GlyphPath and
 * the result is appended to the target container.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.ShapeOperation;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FramedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PathEndHandler extends ShapeOperation {
    public PathEndHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyShape(FramedElement shape, RenderContext2 context) {
        GraphicsPath2 path = context.getCurrentPath();
        // With no current path there is nothing to emit, so the call does nothing.
        if (path == null) {
            return;
        }

        // Closing changes the path object held by the context, so later callers of getCurrentPath
        // see closed figures too.
        path.closeAllFigures();
        GlyphPath drawing9Path = ShapeBuilder.createPathFromSource(path, false);
        ElementAppender.append((ElementContainer) context.getTarget(), drawing9Path, context);
    }
}
