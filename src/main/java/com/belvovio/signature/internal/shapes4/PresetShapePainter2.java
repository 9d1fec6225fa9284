/*
 * Paints one preset shape from fixed tables. paint turns the shape's first adjustment (or 1800)
 * into the adjust value and builds a ShapeGeometry4 from the static points, path types, segments
 * and guides on a 21600 by 21600 grid. AutoShapeGeometry then renders that geometry into the
 * shape's rectangle, and the base class draws the text. The graphics state is taken before drawing
 * and passed back to addEntry once the shape and text are drawn.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.drawing.drawing2d.GraphicsState;

/**
 * Draw Preset shapes
 */
class PresetShapePainter2 extends ShapeBase {

    /**
     * Points on the 21600 grid. After a closing (0, 0), the last eight entries repeat the first
     * eight.
     */
    static final PathSource[] pathPoints = new PathSource[]{new PathSource(0, 0), new PathSource(10800, 0),
            new PathSource(21600, -2147483645), new PathSource(21600, -2147483647), new PathSource(21600, -2147483646),
            new PathSource(21600, -2147483644), new PathSource(10800, 21600), new PathSource(0, 21600), new PathSource(0, 0),
            new PathSource(0, 0), new PathSource(10800, 0), new PathSource(21600, -2147483645), new PathSource(21600, -2147483647),
            new PathSource(21600, -2147483646), new PathSource(21600, -2147483644), new PathSource(10800, 21600),
            new PathSource(0, 21600)};

    static final int[] pathTypes = new int[]{8193, 1, 8193, 1, 24576, 32788, 8193, 1, 8193, 32768};

    static final PathSource[] arrowPoints = new PathSource[]{new PathSource(0, 0), new PathSource(0, 21600),
            new PathSource(21600, 10800)};


    static final PathSegment3[] pathInfos = new PathSegment3[]{new PathSegment3(8193, 327, 1, 2), new PathSegment3(8192, 327, 0, 0), new PathSegment3(32768, 21600, 0, 327),
            new PathSegment3(8192, 1024, 0, 0), new PathSegment3(32768, 21600, 0, 1024)};

    /**
     * paint overwrites this on every call, so a value from an earlier call never carries over.
     */
    private int[] adjustValues = new int[]{1800};

    static final AxisFormat[] shapeGuides = new AxisFormat[]{new AxisFormat(new PathSource(0, -2147483645), new PathSource(15150, -2147483644))
    };

    /**
     * Instantiate Preset Shape Painter
     *
     * @param shape shape
     */
    PresetShapePainter2(RenderingContext context, float left, float top, DrawableShape shape) {
        super(context, left, top, shape);
    }

    /**
     * Do paint
     */
    @Override
    void paint() throws Exception {
        // Position and size are truncated to whole units, so a width of 99.8 becomes 99 and the
        // drawn rectangle can be slightly smaller than the shape.
        int x = (int) shape.getX();
        int y = (int) shape.getY();
        int width = (int) shape.getWidth();
        int height = (int) shape.getHeight();
        RectangleF2 rectangle = new RectangleF2(x, y, width, height);
        GraphicsState state = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        int geom = 0;
        // adjustments must be non-null here. Only item 0 is read, so a value of 2700 gives
        // adjustValues {2700}.
        if (this.shape.adjustments.items.size() > 0) {
            int temp = AngleConverter.toInt(((AdjustValue) this.shape.adjustments.items.get(0)).getValue());
            this.adjustValues = new int[]{temp};
        } else {
            this.adjustValues = new int[]{1800};
        }

        ShapeGeometry4 autoShapePath = new ShapeGeometry4(PresetShapePainter2.pathPoints, PresetShapePainter2.pathTypes, PresetShapePainter2.pathInfos, adjustValues, PresetShapePainter2.shapeGuides, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, PresetShapePainter2.arrowPoints);

        // An automatic line is given white before its color is read for AutoShapeGeometry below.
        if (this.shape.getLineFormat().isAutomatic())
            this.shape.getLineFormat().setColor(Color.getWhite());
        AutoShapeGeometry auto = new AutoShapeGeometry(86, x, y, width, height, this.shape.getFillFormat().getColor(), this.shape.getFillFormat().getTransparency(), this.shape.getLineFormat().getColor(), autoShapePath);
        // The shape's rotation is handed to setOpacity before rendering.
        auto.setOpacity(this.shape.getRotation());
        auto.render(this.graphics, this.shape, rectangle);
        super.drawText();
        this.graphics.addEntry(state);
    }
}
