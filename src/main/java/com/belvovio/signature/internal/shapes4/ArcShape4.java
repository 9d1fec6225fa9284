/*
 * Paints an arc shape: two adjustment values are read from the shape's adjustValues and combined
 * with the fixed path, flag and guide tables into a ShapeGeometry4. That geometry is wrapped,
 * together with the shape's size, fill and line settings, in an AutoShapeGeometry, which is then
 * drawn into graphics. The arcAdjustments field keeps its last value between calls, so a paint
 * with an empty adjustment list reuses whatever an earlier paint stored, starting from 10800 for
 * both.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.lib.cells.shapes4.system.runtime.Convert;
import com.belvovio.signature.internal.lib.cells.shapes4.system.runtime.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class ArcShape4 extends ShapeBase {

    static final PathSource[] ARC_PATHS =
            {new PathSource(0, 0),
                    new PathSource(Integer.MIN_VALUE, 0),
                    new PathSource(Integer.MIN_VALUE, Integer.MIN_VALUE + 1),
                    new PathSource(21600, Integer.MIN_VALUE + 1),
                    new PathSource(21600, 21600)};
    static final int[] ARC_FLAGS = {4, 32768};
    static final PathSource[] EMPTY_PATHS = new PathSource[0];

    static final PathSegment3[] ARC_GUIDES = {new PathSegment3(8192, 327, 0, 0), new PathSegment3(8192, 328, 0, 0)};
    private int[] arcAdjustments = {10800, 10800};

    ArcShape4(RenderingContext context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    void paint() throws Exception {
        int fillMode = 1;
        int fillType = 1;
        int width = (int) shape.getWidth();
        int height = (int) shape.getHeight();

        //get the values of the adjustments from the shape.textLayout.adjustValues list
        //if it is empty the values are not changed
        ArrayList adjustments = this.shape.textLayout.adjustValues;

        int arcAdjX, arcAdjY;
        arcAdjX = 10800;
        arcAdjY = 10800;
        if (adjustments.size() > 0) {
            // Each element must be a PathCommand or the cast throws. Ids other than 327 and 328
            // are ignored, and if an id occurs twice the later entry wins. An id missing from a
            // non-empty list leaves that value at 10800.
            for (Object armA : adjustments) {
                if (((PathCommand) armA).getId() == 327) {
                    arcAdjX = Convert.toInt(((PathCommand) armA).getValue());
                }
                if (((PathCommand) armA).getId() == 328) {
                    arcAdjY = Convert.toInt(((PathCommand) armA).getValue());
                }
            }
            arcAdjustments = new int[]{arcAdjX, arcAdjY};
        }
        ShapeGeometry4 g = new ShapeGeometry4(ARC_PATHS, ARC_FLAGS, ARC_GUIDES, arcAdjustments, null, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, EMPTY_PATHS);
        AutoShapeGeometry autoShape = new AutoShapeGeometry(35, fillMode, fillType, width, height, shape.getFillFormat().getColor(), shape.getFillFormat().getWidth(), shape.getLineFormat().getColor(), g);
        autoShape.setRotation(shape.getRotation());
        autoShape.setEnabled(shape.isEnabled());
        autoShape.setLocked(shape.isLocked());
        float fl = 0;
        // Shifts the text rectangle only for a disabled shape with a negative first adjustment:
        // width 200 and arcAdjX -10800 give fl = -200 * (-0.5) = 100.
        if (!shape.isEnabled() && 0 > arcAdjX) {
            fl = -width * (arcAdjX / 21600F);
        }
        RectangleF2 textRect = new RectangleF2(fl, fillType, width, height);
        autoShape.draw(graphics, shape, textRect);
    }
}
