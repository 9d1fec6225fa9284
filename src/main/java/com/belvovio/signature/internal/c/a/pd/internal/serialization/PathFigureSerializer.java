/*
 * Writes and reads a figure element whose only attribute is IsClosed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;

public class PathFigureSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "PathFigure";
    }

    @Override
    public boolean matches(ApsNode item) {
        return item instanceof PathFigure;
    }

    @Override
    protected void writeAttributes(ApsNode item, SerializationContext context) {
        PathFigure figure = TypeConverter.convert(item, PathFigure.class);
        context.getWriter().writeBoolean("IsClosed", figure.isClosed());
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        // A PathFigure is always returned, even when IsClosed is absent. In that case setClosed is
        // not called, and the figure keeps the closed state it had on construction.
        PathFigure figure = new PathFigure();
        boolean[] out_isClosed = new boolean[] { false };
        final boolean result_isClosed = parser.readBoolean("IsClosed", out_isClosed);
        final boolean isClosed = out_isClosed[0];
        if (result_isClosed) {
            figure.setClosed(isClosed);
        }
        return figure;
    }
}
