/*
 * Paints a shape by picking two angle adjust values from the shape's adjust list, combining them
 * with fixed path tables into a ShapeGeometry4, and rendering that through an AutoShapeGeometry
 * with the shape's bounds, fill and line settings. The graphics entry read before painting is
 * added back after rendering.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.SavedGraphicsState;
import com.belvovio.signature.internal.shapes4.common.system.AngleConverter;
import java.util.ArrayList;

class ShapeFillRecordBuilder extends ShapeBase
{
    /**
     * The point, flag, segment and alternate point tables are shared by all instances and passed
     * unchanged to each ShapeGeometry4.
     */
    static final PathSource[] PATH_POINTS = {
        new PathSource(0, 0),
        new PathSource(21600, 21600),
        new PathSource(Integer.MIN_VALUE, -2147483647),
        new PathSource(-2147483646, -2147483645),
        new PathSource(10800, 10800),
        new PathSource(Integer.MIN_VALUE, -2147483647),
        new PathSource(0, 0),
        new PathSource(21600, 21600),
        new PathSource(Integer.MIN_VALUE, -2147483647),
        new PathSource(-2147483646, -2147483645)};

    static final int[] PATH_FLAGS = { 42244, 2, 24576, 32788, 42244, 32768 };

    static final PathSource[] PATH_POINTS_ALT = {
        new PathSource(Integer.MIN_VALUE, -2147483647),
        new PathSource(-2147483646, -2147483645),
        new PathSource(10800, 10800)};

    static final PathSegment3[] PATH_SEGMENTS = {
        new PathSegment3(16384, 10800, 1028, 0),
        new PathSegment3(16384, 10800, 1029, 0),
        new PathSegment3(16384, 10800, 1030, 0),
        new PathSegment3(16384, 10800, 1031, 0),
        new PathSegment3(16394, 10800, 327, 0),
        new PathSegment3(16393, 10800, 327, 0),
        new PathSegment3(16394, 10800, 328, 0),
        new PathSegment3(16393, 10800, 328, 0)};

    /**
     * Replaced on every paint by the pair computed there.
     */
    private int[] adjustValues = {17694720, 0};

    ShapeFillRecordBuilder(RenderingContext graphics, float x, float y, DrawableShape shape)
    {
        super(graphics, x, y, shape);
    }

    @Override
    void paint() throws Exception {
        int left = (int)shape.getX();
        int top = (int)shape.getY();
        int width = (int)shape.getWidth();
        int height = (int)shape.getHeight();
        // The shape's bounds, truncated to ints, also serve as the clip bounds passed to render.
        RectangleF2 oldClipBounds = new RectangleF2(left, top, width, height);
        SavedGraphicsState clipContext = graphics.getEntry();
        graphics.setVisible(4, true);

        int xVal = 0;
        int yVal = 0;
        ArrayList al = shape.textLayout.values;
        // Types 327 and 328 carry the x and y angles, and 329 is accepted only as a second entry.
        // A list of size 0 or of three or more gives x 17694720 and y 0. A size 1 or 2 list whose
        // types match no branch leaves both values at 0.
        switch (al.size()) {
            case 1:
                if (((AdjustValue2) al.get(0)).getType() == 327) {
                    xVal = AngleConverter.toAngle(((AdjustValue2) al.get(0)).getValue());
                    yVal = 0;
                } else if (((AdjustValue2) al.get(0)).getType() == 328) {
                    xVal = 17694720;
                    yVal = AngleConverter.toAngle(((AdjustValue2) al.get(0)).getValue());
                }
                break;
            case 2 :
                if ((((AdjustValue2) al.get(0)).getType() == 327) && (((AdjustValue2) al.get(1)).getType() == 328)) {
                    xVal = AngleConverter.toAngle(((AdjustValue2) al.get(0)).getValue());
                    yVal = AngleConverter.toAngle(((AdjustValue2) al.get(1)).getValue());
                } else if ((((AdjustValue2) al.get(0)).getType() == 327) && (((AdjustValue2) al.get(1)).getType() == 329)) {
                    xVal = AngleConverter.toAngle(((AdjustValue2) al.get(0)).getValue());
                    yVal = 0;
                } else if ((((AdjustValue2) al.get(0)).getType() == 328) && (((AdjustValue2) al.get(1)).getType() == 329)) {
                    xVal = 17694720;
                    yVal = AngleConverter.toAngle(((AdjustValue2) al.get(0)).getValue());
                }
                break;
            default:
                xVal = 17694720;// 270
                yVal = 0;
        }

        adjustValues = new int[]{xVal, yVal};

        ShapeGeometry4 s_geometryData = new ShapeGeometry4(PATH_POINTS, PATH_FLAGS, PATH_SEGMENTS, adjustValues, null,
            21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, PATH_POINTS_ALT);
        AutoShapeGeometry child = new AutoShapeGeometry(19, left, top, width, height,
            shape.getFillFormat().getShadow(), shape.getFillFormat().getWeight(),
            shape.getLineFormat().getColor(), s_geometryData);

        // The shape's rotation is passed to setOpacity as it stands.
        child.setOpacity(shape.getRotation());
        child.render(graphics, shape, oldClipBounds);

        graphics.addEntry(clipContext);
    }
}
