/*
 * Converts path figures to and from the PathFigure element, whose only property is the IsClosed
 * flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;

/**
 * Serializes {@code PathFigure} nodes as the {@code PathFigure}
 * element.  Body is a single {@code IsClosed} boolean attribute.
 */
class PathFigureHandler extends ElementHandler {
    @Override
    protected String getTypeName() {
        return "PathFigure";
    }

    @Override
    public boolean accepts(Element2 element) {
        return TypeHelper.isInstance(element, PathFigure.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        PathFigure figure = TypeHelper.cast(element, PathFigure.class);
        context.getAttributes().writeValue("IsClosed", figure.getClosed());
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        // A figure is always returned, even when IsClosed is absent; in that case the figure keeps
        // the closed state the PathFigure constructor gives it.
        PathFigure figure = new PathFigure();

        boolean[] closedHolder = new boolean[1];
        closedHolder[0] = false;
        // The holder is preset to false, but the value is applied only when the reader reports
        // IsClosed as present.
        boolean haveClosed = reader.readBoolean("IsClosed", closedHolder);
        boolean closed = closedHolder[0];
        if (haveClosed) {
            figure.setClosed(closed);
        }

        return figure;
    }
}
