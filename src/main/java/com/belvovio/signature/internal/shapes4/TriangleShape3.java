/*
 * Paints a triangle shape from a static path. paint builds a rectangle at the origin from the
 * shape's width and height cast to int. It wraps the shared vertex and segment arrays in a
 * ShapeGeometry4 with 21600 as both extent arguments. It then passes the shape's fill and line
 * settings to AutoShapeGeometry, sets its flags from the shape, and renders it into this
 * renderer's graphics.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

import java.util.ArrayList;

class TriangleShape3 extends ShapeRenderer2
{
    /**
     * Corners at (0, 0), (21600, 0) and (21600, 21600), placing the right angle at the top-right
     * of the 21600-unit space.
     */
    static final PathSource[] vertices;
    static final int[] segmentTypes;
    static final PathSource[] emptyVertices;
    
    TriangleShape3(final RenderingContext context, final float graphicsFactor, final float textFactor, final DrawableShape shape) {
        super(context, graphicsFactor, textFactor, shape);
    }
    
    @Override
    void paint() throws Exception {
        final int x = 0;
        final int y = 0;
        final int w = (int)this.shape.getWidth();
        final int h = (int)this.shape.getHeight();
        final RectangleF2 rect = new RectangleF2(x, y, w, h);
        final ArrayList textLines = this.shape.textLayout.values;
        final ShapeGeometry4 geom = new ShapeGeometry4(TriangleShape3.vertices, TriangleShape3.segmentTypes, null, null, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, TriangleShape3.emptyVertices);
        AutoShapeGeometry autoShapeGeometry = new AutoShapeGeometry(33, x, y, w, h, this.shape.getFillFormat().getShadow(), this.shape.getFillFormat().getWeight(), this.shape.getLineFormat().getLineStyle(), geom);
        autoShapeGeometry.setOpacity(this.shape.getRotation());
        autoShapeGeometry.setHidden(this.shape.isEnabled());
        autoShapeGeometry.setDashed(this.shape.isLocked());
        autoShapeGeometry.render(this.graphics, this.shape, rect);
    }
    
    static {
        vertices = new PathSource[] { new PathSource(0, 0), new PathSource(21600, 0), new PathSource(21600, 21600) };
        segmentTypes = new int[] { 2, 32768 };
        emptyVertices = new PathSource[0];
    }
}
