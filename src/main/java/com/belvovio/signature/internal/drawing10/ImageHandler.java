/*
 * Receives a path from CompoundPathOperation, turns it into a GlyphPath through ShapeBuilder and
 * appends that to the container held as the context's target.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.CompoundPathOperation;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ImageHandler extends CompoundPathOperation {
    public ImageHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPath(GraphicsPath2 path, RenderContext2 context) {
        // Calls createPathFromSource with false, the same flag StrokePathHandler and
        // PathEndHandler use, whereas FillPathHandler and PathHandler pass true.
        GlyphPath drawing9Path = ShapeBuilder.createPathFromSource(path, false);
        // Throws ClassCastException if the target is not an ElementContainer.
        ElementAppender.append((ElementContainer) context.getTarget(), drawing9Path, context);
    }
}
