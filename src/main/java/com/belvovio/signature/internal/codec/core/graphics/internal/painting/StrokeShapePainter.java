/*
 * Draws a shape's outline straight onto the canvas's Graphics2D in the brush's colour.
 */
package com.belvovio.signature.internal.codec.core.graphics.internal.painting;

import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;

import java.awt.Shape;

class StrokeShapePainter extends ShapePainter {
    protected StrokeShapePainter(RasterGraphics canvas, Brush2 options) {
        super(canvas, options);
    }

    @Override
    public void paint(Shape shape) {
        // The brush must be a SolidBrush2; any other Brush2 makes this cast throw
        // ClassCastException.
        graphics.setPaint(((SolidBrush2) this.options).getColor().toColor());
        graphics.draw(shape);
    }
}
