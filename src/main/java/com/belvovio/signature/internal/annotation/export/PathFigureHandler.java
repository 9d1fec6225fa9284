/*
 * Maps a PathFigure to a "PathFigure" element carrying a single IsClosed boolean. newElement
 * always returns a figure, so reading this element never yields null and readElement always goes
 * on to restore the Id and attributes.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;

@SuppressWarnings({"unchecked"})
class PathFigureHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "PathFigure";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, PathFigure.class);
    }

    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
        PathFigure figure = TypeUtils.as(item, PathFigure.class);

        context.getWriter().writeBoolAttribute("IsClosed", figure.isClosed());
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        PathFigure figure = new PathFigure();
        boolean closed = false;
        final boolean[] closedHolder = new boolean[1];
        closedHolder[0] = closed;

        // A missing or unreadable IsClosed leaves the figure with the closed state that new
        // PathFigure() gives it.
        if (reader.readBoolean("IsClosed", closedHolder))
        {
            closed = closedHolder[0];
            figure.setClosed(closed);
        }
        return figure;
    }
}
