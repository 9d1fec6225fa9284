/*
 * Paints a preset shape from one fixed path, built from static tables in a 21600 by 21600 path
 * space. The shape's float bounds are truncated to ints. Its fill and line formats are combined
 * with that geometry into an AutoShapeGeometry, which then renders itself onto the graphics.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.common.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class PresetShapePainter extends ShapeBase
{
    static final PathSource[] points;
    static final int[] modes;
    static final PathSource[] emptyPoints;
    
    PresetShapePainter(RenderingContext dc, float x, float y, DrawableShape item) {
        super(dc, x, y, item);
    }
    
    @Override
    void paint() throws Exception {
        // The casts drop any fractional part, so a shape at 10.7 starts at 10.
        final int left = (int)this.shape.getX();
        final int top = (int)this.shape.getY();
        final int width = (int)this.shape.getWidth();
        final int height = (int)this.shape.getHeight();
        final RectangleF2 bounds = new RectangleF2(left, top, width, height);
        // The tables are static and handed to every instance as the same arrays. The 21600 extents
        // set the coordinate space that the four path points are written in.
        final ShapeGeometry4 geometry = new ShapeGeometry4(PresetShapePainter.points, PresetShapePainter.modes, null, null, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, PresetShapePainter.emptyPoints);
        final AutoShapeGeometry autoShape = new AutoShapeGeometry(37, left, top, width, height, this.shape.getFillFormat().getWeight(), this.shape.getFillFormat().getColor(), this.shape.getLineFormat().getColor(), geometry);
        autoShape.setOpacity(this.shape.getRotation());
        autoShape.setHidden(this.shape.isEnabled());
        autoShape.setDashed(this.shape.isLocked());
        // Rendering happens only after the three setters above, so the object drawn carries the
        // state they set.
        autoShape.render(this.graphics, this.shape, bounds);
    }
    
    static {
        // The four points run from the path-space origin to its opposite corner at (21600, 21600).
        points = new PathSource[] { new PathSource(0, 0), new PathSource(10800, 0), new PathSource(21600, 10800), new PathSource(21600, 21600) };
        modes = new int[] { 8193, 32768 };
        emptyPoints = new PathSource[0];
    }
}
