/*
 * Renders a shape through ShapeRenderer2, using a plain rectangle as its outline path.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.drawing.paths.GraphicsPath2;

class DrawingFactory extends ShapeRenderer2 {
    DrawingFactory(RenderingContext context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    /**
     * Returns a new path holding only the given bounds as a single rectangle, with no rounding or
     * inset.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 rectangleF) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(rectangleF);
        return path;
    }
}
