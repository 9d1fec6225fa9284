/*
 * Applies an element's transform attribute to a drawing node that has already been built.
 * GlyphPath nodes keep it as a matrix combined with any existing one, and GraphicsPath2 nodes have
 * their geometry transformed directly.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TransformApplier {
    private final TransformParser context;

    public TransformApplier(TransformParser ctx) {
        context = ctx;
    }

    public final TransformParser getContext() {
        return context;
    }

    /**
     * The matrix is parsed against a copy of the size. A GlyphPath that already has a transform
     * gets the new matrix multiplied in; otherwise the new matrix becomes its transform. A node of
     * any other type is left unchanged.
     */
    public final void applyTransform(SvgElement element, DiagramNode node, SizeF2 context) {
        Matrix2 transform = MatrixConverter.toInternalMatrix(
                this.context.parseTransform(element.attributes.getAttribute("transform"), context.copy()));
        GlyphPath path = TypeHelper.as(node, GlyphPath.class);
        if (path != null) {
            if (path.getTransform() != null)
                path.getTransform().multiply(transform);
            else
                path.setTransform(transform);
        } else {
            GraphicsPath2 graphicsPath = TypeHelper.as(node, GraphicsPath2.class);
            if (graphicsPath != null)
                graphicsPath.transform(transform);
        }
    }
}
