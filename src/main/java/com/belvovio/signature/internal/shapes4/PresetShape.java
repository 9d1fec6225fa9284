/*
 * Paints one preset autoshape from the static geometry tables, which are laid out in a 21600 by
 * 21600 coordinate space with a single adjust value. paint captures the graphics state, chooses
 * the adjust value and builds a ShapeGeometry4 from the tables. It then hands that geometry, with
 * the shape's fill and line settings, to an AutoShapeGeometry of kind 184, which renders it. The
 * shape's text is drawn after that, and the captured state is passed back to addEntry at the end.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.engine.office.cells.platform.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.office.cells.platform.system.drawing.drawing2d.GraphicsState;

class PresetShape extends ShapeBase {
    static final PathSource[] guideVertices = {new PathSource(21600, 0), new PathSource(-2147483645, -2147483644),
            new PathSource(Integer.MIN_VALUE, 5080), new PathSource(Integer.MIN_VALUE, 10800),
            new PathSource(Integer.MIN_VALUE, 16520), new PathSource(-2147483645, -2147483643),
            new PathSource(21600, 21600), new PathSource(9740, 21600), new PathSource(0, 16730),
            new PathSource(0, 10800), new PathSource(0, 4870), new PathSource(9740, 0), new PathSource(21600, 0)};
    static final int[] cornerFlags = {8196, 24576, 32768};
    static final PathSource[] altVertices = {new PathSource(21600, 0), new PathSource(0, 10800),
            new PathSource(21600, 21600), new PathSource(Integer.MIN_VALUE, 10800)};
    static final PathSegment3[] segmentTable = {new PathSegment3(8192, 327, 0, 0), new PathSegment3(32768, 21600, 0, 327),
            new PathSegment3(8193, 1025, 1, 2), new PathSegment3(24576, 1026, 327, 0),
            new PathSegment3(8193, 327, 1794, 10000), new PathSegment3(32768, 21600, 0, 1028),
            new PathSegment3(8193, 327, 4000, 18900), new PathSegment3(32897, 0, 10800, 1030),
            new PathSegment3(32898, 0, 10800, 1030), new PathSegment3(24576, 1031, 1031, 0),
            new PathSegment3(32768, 21600, 0, 1032)};
    /**
     * Set to 10800 by the constructor and replaced on every paint, so its value always matches the
     * last paint call.
     */
    private int[] adjustValues;
    static final AxisFormat[] pathTable = {new AxisFormat(new PathSource(-2147483639, -2147483640),
            new PathSource(Integer.MIN_VALUE, -2147483638))};
    static final int[] angleOrder = {2, 3, 4, 1};

    PresetShape(RenderContext3 context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
        this.adjustValues = new int[]{10800};
    }

    @Override
    void paint() throws Exception {
        // The integer casts truncate the position and size; for example, an x of 10.7 becomes 10.
        int x = (int) this.shape.getX();
        int y = (int) this.shape.getY();
        int width = (int) this.shape.getWidth();
        int height = (int) this.shape.getHeight();
        RectangleF2 bounds = new RectangleF2(x, y, width, height);
        // The state is captured before the visibility flag or any rendering changes it, and is
        // passed back to addEntry as the last step.
        GraphicsState state = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        // The adjust value comes from the first text layout item after conversion with
        // AngleConverter.toFixed. With no items it falls back to 10800, which is half of the 21600
        // coordinate space.
        if (this.shape.textLayout.items.size() > 0) {
            int adjustValue = AngleConverter.toFixed(((AdjustValue2) this.shape.textLayout.items.get(0)).getValue());
            this.adjustValues = new int[]{adjustValue};
        } else {
            this.adjustValues = new int[]{10800};
        }

        ShapeGeometry4 geometry = new ShapeGeometry4(guideVertices, cornerFlags, segmentTable, this.adjustValues, pathTable, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, altVertices, angleOrder);
        // This writes white into the shape's own line format, so the change remains after paint
        // returns.
        if (this.shape.getLineFormat().hasShadow()) {
            this.shape.getLineFormat().setColor(Color.getWhite());
        }

        AutoShapeGeometry autoShape = new AutoShapeGeometry(184, x, y, width, height, this.shape.getFillFormat().getShadow(), this.shape.getFillFormat().getOpacity(), this.shape.getLineFormat().getColor(), geometry);
        autoShape.setOpacity(this.shape.getRotation());
        autoShape.render(this.graphics, this.shape, bounds);
        // The text is drawn after the geometry, so it is painted on top of it.
        super.drawText();
        this.graphics.addEntry(state);
    }
}
