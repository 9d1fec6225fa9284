/*
 * A shape type whose createPath override returns a path holding a single rectangle that exactly
 * covers the given bounds. Construction passes the context, position and drawable shape on to
 * ShapeBase unchanged.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2;

class PathShape3 extends ShapeBase
{
    PathShape3(final RenderContext3 context, final float x, final float y, final DrawableShape drawableShape) {
        super(context, x, y, drawableShape);
    }
    
    @Override
    GraphicsPath2 createPath(final RectangleF2 bounds) {
        final GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        return path;
    }
}
