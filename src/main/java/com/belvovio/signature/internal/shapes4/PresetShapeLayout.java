/*
 * Paints a preset shape driven by one adjust value. It reads the shape's bounds and first
 * adjustment, builds a ShapeGeometry4 from the static path tables, wraps it in an
 * AutoShapeGeometry with the shape's fill and line settings, and renders it into the layout's
 * graphics at the layout origin. The adjust array is replaced on every paint, so the value from
 * the previous call never carries over.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.base.common.AngleConverter;
import com.belvovio.signature.internal.vendor.office.shapes4.base.common.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import java.util.ArrayList;

class PresetShapeLayout extends ShapeBase {
    /**
     * Static tables shared by all instances and passed unchanged to every geometry built in paint.
     */
    static final PathSource[] POINTS = new PathSource[]{new PathSource(0, 0), new PathSource(Integer.MIN_VALUE, 0), new PathSource(Integer.MIN_VALUE, 21600), new PathSource(21600, 21600)};
    static final int[] COMMANDS = new int[]{3, 32768};
    static final PathSegment3[] SEGMENTS = new PathSegment3[]{new PathSegment3(8192, 327, 0, 0)};
    static final PathSource[] EMPTY_POINTS = new PathSource[0];
    private int[] adjustValues = new int[]{10800};

    PresetShapeLayout(RenderingContext renderingContext, float textBoxWidth, float textBoxHeight, DrawableShape shape) {
        super(renderingContext, textBoxWidth, textBoxHeight, shape);
    }

    @Override
    void paint() throws Exception {
        // Casting truncates toward zero; the render bounds below use the unrounded size instead.
        int x = (int) this.shape.getX();
        int y = (int) this.shape.getY();
        int width = (int) this.shape.getWidth();
        int height = (int) this.shape.getHeight();
        ArrayList adjustments = this.shape.textLayout.items;
        int adjust;
        // The first adjustment is used only when its type is 327, after conversion with
        // AngleConverter.toFixed. A missing first adjustment, or one of any other type, falls back
        // to 10800, the field's initial value.
        if (adjustments.size() > 0) {
            if (((AdjustValue2) adjustments.get(0)).getType() == 327) {
                adjust = AngleConverter.toFixed(((AdjustValue2) adjustments.get(0)).getValue());
            } else {
                adjust = 10800;
            }
        } else {
            adjust = 10800;
        }

        this.adjustValues = new int[]{adjust};
        ShapeGeometry4 geometry = new ShapeGeometry4(POINTS, COMMANDS, SEGMENTS, this.adjustValues, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, EMPTY_POINTS);
        AutoShapeGeometry autoShape = new AutoShapeGeometry(34, x, y, width, height, this.shape.getFillFormat().getShadow(), this.shape.getFillFormat().getForeColor(), this.shape.getLineFormat().getStyle(), geometry);
        autoShape.setOpacity(this.shape.getRotation());
        autoShape.setHidden(this.shape.isEnabled());
        autoShape.setDashed(this.shape.isLocked());
        // Bounds start at the layout origin rather than at the shape's own position.
        RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getWidth(), this.shape.getHeight());
        autoShape.render(this.graphics, this.shape, bounds);
    }
}
