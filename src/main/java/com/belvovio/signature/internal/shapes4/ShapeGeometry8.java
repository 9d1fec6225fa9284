/*
 * Draws a shape from fixed path tables, with up to three adjustable values. Method a reads adjust
 * values with property ids 327, 328 and 329 from the shape's text layout, defaulting each to
 * 10800, half of the 21600 extent passed to ShapeGeometry4. It then wraps that geometry in an
 * AutoShapeGeometry of type 36 and renders it into the shape's bounds. The chosen values are kept
 * in centerValues, so a call with no adjust values reuses those from the previous call.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.Convert;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import java.util.ArrayList;
import java.util.Iterator;

class ShapeGeometry8 extends ShapeBase
{
    final static PathSource[] pathVertices;
    final static int[] pathTypes;
    final static PathSegment3[] shapeProperties;
    private int[] centerValues;
    final static PathSource[] emptyPoints;

    ShapeGeometry8(final RenderContext3 renderContext, final float x, final float y, final DrawableShape drawableShape)
    {
        super(renderContext, x, y, drawableShape);
        this.centerValues = new int[] { 10800, 10800, 10800 };
    }

    @Override
    void a() throws Exception
    {
        final int x = 1;
        final int y = 1;
        // Width and height are truncated, e.g. 99.7 becomes 99; the bounds start at (1, 1), not
        // the origin.
        final int width = (int)this.shape.getWidth();
        final int height = (int)this.shape.getHeight();
        final RectangleF2 bounds = new RectangleF2(x, y, width, height);
        int adjust1 = 10800;
        int adjust2 = 10800;
        int adjust3 = 10800;
        final ArrayList adjustments = this.shape.textLayout.adjustValues;
        if (adjustments.size() > 0) {
            final Iterator<AdjustValue2> iterator = adjustments.iterator();
            while (iterator.hasNext()) {
                // Entries are not deduplicated, so when an id appears twice the later value wins.
                final AdjustValue2 adjustValue2 = iterator.next();
                if (adjustValue2.getPropertyId() == 327) {
                    adjust1 = Convert.toInt(adjustValue2.getValue());
                }
                if (adjustValue2.getPropertyId() == 328) {
                    adjust2 = Convert.toInt(adjustValue2.getValue());
                }
                if (adjustValue2.getPropertyId() == 329) {
                    adjust3 = Convert.toInt(adjustValue2.getValue());
                }
            }
            // Ids absent from a non-empty list fall back to 10800 here, not to the previously
            // stored value.
            this.centerValues = new int[] { adjust1, adjust2, adjust3 };
        }
        final ShapeGeometry4 autoShape = new ShapeGeometry4(ShapeGeometry8.pathVertices, ShapeGeometry8.pathTypes, ShapeGeometry8.shapeProperties, this.centerValues, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, ShapeGeometry8.emptyPoints);
        final AutoShapeGeometry autoShapeGeometry = new AutoShapeGeometry(36, x, y, width, height, this.shape.getFillFormat().getShadow(), this.shape.getFillFormat().getColor(), this.shape.getLineFormat().getStyle(), autoShape);
        autoShapeGeometry.setOpacity(this.shape.getRotation());
        autoShapeGeometry.setHidden(this.shape.isEnabled());
        autoShapeGeometry.setDashed(this.shape.isLocked());
        autoShapeGeometry.render(this.graphics, this.shape, bounds);
    }

    static
    {
        pathVertices = new PathSource[] { new PathSource(0, 0), new PathSource(Integer.MIN_VALUE, 0), new PathSource(Integer.MIN_VALUE, -2147483647), new PathSource(-2147483646, -2147483647), new PathSource(-2147483646, 21600), new PathSource(21600, 21600) };
        pathTypes = new int[] { 5, 32768 };
        // These segments name ids 327 to 329, the same ids read in a, and like the other tables
        // are shared by every instance.
        shapeProperties = new PathSegment3[] { new PathSegment3(8192, 327, 0, 0), new PathSegment3(8192, 328, 0, 0), new PathSegment3(8192, 329, 0, 0) };
        emptyPoints = new PathSource[0];
    }
}
