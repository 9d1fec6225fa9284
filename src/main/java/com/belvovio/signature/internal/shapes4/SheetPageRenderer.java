/*
 * Paints one auto-shape from the static handle, flag and guide tables, plus three adjustable guide
 * values. paint collects adjustment values with ids 327, 328 and 329 into guideValues and builds a
 * ShapeGeometry4 from the tables with both size arguments set to 21600. It then passes this to
 * AutoShapeGeometry along with the shape's truncated bounds, fill and line settings, and renders
 * onto graphics.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ConvertUtil;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

import java.util.ArrayList;

class SheetPageRenderer extends ShapeRenderer2 {
    /**
     * Shared by every instance and passed directly to ShapeGeometry4, so changing an element would
     * change every shape drawn by this class.
     */
    static final PathSource[] ADJUST_HANDLES = {
            new PathSource(0, 0), new PathSource(-2147483648, 0), new PathSource(-2147483647, -2147483646),
            new PathSource(-2147483647, -2147483645), new PathSource(-2147483647, -2147483644),
            new PathSource(-2147483643, -2147483642), new PathSource(-2147483641, -2147483642),
            new PathSource(-2147483640, -2147483642), new PathSource(-2147483639, -2147483638),
            new PathSource(-2147483639, -2147483637), new PathSource(-2147483639, -2147483636),
            new PathSource(-2147483635, 21600), new PathSource(21600, 21600)};

    static final int[] SHAPE_FLAGS = {8196, 32768};

    /**
     * Several entries reference ids 327, 328 and 329, the same ids whose adjustment values paint
     * collects.
     */
    static final PathSegment3[] GUIDE_FORMULAS = {
            new PathSegment3(8193, 327, 1, 2), new PathSegment3(8192, 327, 0, 0),
            new PathSegment3(8193, 328, 1, 4), new PathSegment3(8193, 328, 1, 2),
            new PathSegment3(8193, 328, 3, 4), new PathSegment3(24578, 1031, 327, 0),
            new PathSegment3(8192, 328, 0, 0), new PathSegment3(24578, 327, 329, 0),
            new PathSegment3(24578, 1031, 329, 0), new PathSegment3(8192, 329, 0, 0),
            new PathSegment3(24578, 328, 1035, 0), new PathSegment3(8194, 328, 21600, 0),
            new PathSegment3(8194, 1035, 21600, 0), new PathSegment3(8194, 329, 21600, 0)};

    static final PathSource[] EMPTY_HANDLES = new PathSource[0];
    /**
     * Zeros are used while the shape has no adjustments; once set, the values stay on the instance
     * for later paint calls that find an empty list.
     */
    private int[] guideValues = {0, 0, 0};

    SheetPageRenderer(RenderingContext context, float scaleFactor, float scale, DrawableShape source) {
        super(context, scaleFactor, scale, source);
    }

    @Override
    void paint() throws Exception {
        // Bounds are cast to int, which truncates fractions: an x of 10.7 becomes 10.
        int left = (int) this.shape.getX();
        int top = (int) this.shape.getY();
        int width = (int) this.shape.getWidth();
        int height = (int) this.shape.getHeight();
        RectangleF2 rect = new RectangleF2(left, top, width, height);
        ArrayList adjust = this.shape.textLayout.adjustments;
        int num1 = 0;
        int num2 = 0;
        int num3 = 0;
        // Within a non-empty list, an id that never appears yields 0 because num1 to num3 start at
        // 0 on each call; if an id repeats, its last occurrence wins.
        if (adjust.size() > 0) {
            for (PathCommand pc : (ArrayList<PathCommand>) adjust) {
                if (pc.getId() == 327) {
                    num1 = ConvertUtil.toInt(pc.getValue());
                }
                if (pc.getId() == 328) {
                    num2 = ConvertUtil.toInt(pc.getValue());
                }
                if (pc.getId() == 329) {
                    num3 = ConvertUtil.toInt(pc.getValue());
                }
            }
            this.guideValues = new int[]{num1, num2, num3};
        }
        ShapeGeometry4 geometry = new ShapeGeometry4(ADJUST_HANDLES,
                SHAPE_FLAGS,
                GUIDE_FORMULAS,
                this.guideValues,
                null,
                21600, 21600,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                EMPTY_HANDLES);
        AutoShapeGeometry renderer = new AutoShapeGeometry(40, left, top, width, height, this.shape.getFillFormat().getShadow(), this.shape.getFillFormat().getFillColor(), this.shape.getLineFormat().getWeight(), geometry);
        renderer.setOpacity(this.shape.getRotation());
        renderer.setHidden(this.shape.isEnabled());
        renderer.setDashed(this.shape.isLocked());
        renderer.render(this.graphics, this.shape, rect);
    }
}
