/*
 * Builds a closed 11-point polygon for a shape: a rectangular box joined by a shaft to a
 * triangular head centred on the width. The head points up in draw modes 1 and 4 and down in modes
 * 2 and 3. Up to four adjustment values, stored as property entries in shape.textLayout.values,
 * are scaled from a 0–21600 range onto the shape's width or height, and any that are absent take
 * built-in defaults. These four values fix the box edge, the head's outer x, the head's base and
 * the shaft's x, and the resulting points are added to a new GraphicsPath2 as one polygon.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.bundled.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.bundled.office.cells.platform.system.drawing.geometry.GraphicsPath2;

class ShapePathBuilder2 extends ShapeBase
{
    ShapePathBuilder2(RenderContext3 context, float x, float y, DrawableShape drawable)
    {
        super(context, x, y, drawable);
    }

    /**
     * Computes the outline from originX and originY and the width and height of shape.getBounds().
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 rectangleF)
    {
        float left = originX;
        float top = originY;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();

        // Four of these feed the geometry: adjust11 (box edge, in y), adjust12 (head's left x),
        // adjust13 (head base, in y) and adjust22 (shaft's left inset, in x).
        float adjust11 = 0f;
        float adjust12 = 0f;
        float adjust13 = 0f;
        float adjust21 = 0f;
        float adjust22 = 0f;
        float adjust23 = 0f;
        float adjust31 = 0f;
        float adjust32 = 0f;
        float h1 = 0f;
        float adjust31BA = 0f;
        float adjust21WD = 0f;
        float adjust32WD3 = 0f;

        // The number of entries picks the branch. Within a branch the ids must appear in ascending
        // order 0x0147, 0x0148, 0x0149, 0x014A; each id present overrides one adjustment and the
        // rest keep their defaults. A count of 1 to 3 whose ids match no listed pattern leaves all
        // four adjustments at 0.
        switch (shape.textLayout.values.size())
        {
        // With a single entry, 0x0147 sets adjust11, 0x0148 sets adjust12, 0x0149 sets adjust13
        // and 0x014A sets adjust22.
        case 1:
            if (shape.textLayout.values.get(0).getPropertyId() == 0x0147)
            {
                // Ids 0x0147 and 0x0149 are measured up from the bottom, while 0x0148 and 0x014A
                // are measured across from the left. For example, with height 216 and value 7306
                // the result is 216 - 216*7306/21600 = 142.94.
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));
                
                adjust12 = (width * 5233f) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0148)
            {
                adjust11 = (height * 14294f) / 21600f;

                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0149)
            {
                adjust11 = (height * 14294f) / 21600f;
                adjust12 = (width * 5233f) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f);
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x014A)
            {
                adjust11 = (height * 14294f) / 21600f;
                adjust12 = (width * 5233f) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f;
            }
            break;
        // Two entries cover each ascending pair of the four ids; a pair given out of order falls
        // through with all adjustments at 0.
        case 2:
            if (shape.textLayout.values.get(0).getPropertyId() == 0x0147 && shape.textLayout.values.get(1).getPropertyId() == 0x0148)
            {
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0147 && shape.textLayout.values.get(1).getPropertyId() == 0x0149)
            {
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

                adjust12 = (width * 5233f) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f);
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0147 && shape.textLayout.values.get(1).getPropertyId() == 0x014A)
            {
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

                adjust12 = (width * 5233f) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0148 && shape.textLayout.values.get(1).getPropertyId() == 0x0149)
            {
                adjust11 = (height * 14294f) / 21600f;

                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f);
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0148 && shape.textLayout.values.get(1).getPropertyId() == 0x014A)
            {
                adjust11 = (height * 14294f) / 21600f;

                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0149 && shape.textLayout.values.get(1).getPropertyId() == 0x014A)
            {
                adjust11 = (height * 14294f) / 21600f;
                adjust12 = (width * 5233f) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f);
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
            }
            break;
        // Three entries cover each ascending triple, and the id left out keeps its default.
        case 3:
            if (shape.textLayout.values.get(0).getPropertyId() == 0x0147 && shape.textLayout.values.get(1).getPropertyId() == 0x0148 && shape.textLayout.values.get(2).getPropertyId() == 0x0149)
            {
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(2).getValue())) / 21600f);
                adjust22 = (width * 7905f) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0147 && shape.textLayout.values.get(1).getPropertyId() == 0x0148 && shape.textLayout.values.get(2).getPropertyId() == 0x014A)
            {
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
                adjust13 = (height * 18106f) / 21600f;
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(2).getValue())) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0147 && shape.textLayout.values.get(1).getPropertyId() == 0x0149 && shape.textLayout.values.get(2).getPropertyId() == 0x014A)
            {
                adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

                adjust12 = (width * 5233f) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f);
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(2).getValue())) / 21600f;
            }
            else if (shape.textLayout.values.get(0).getPropertyId() == 0x0148 && shape.textLayout.values.get(1).getPropertyId() == 0x0149 && shape.textLayout.values.get(2).getPropertyId() == 0x014A)
            {
                adjust11 = (height * 14294f) / 21600f;
                adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(0).getValue())) / 21600f;
                adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f);
                adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(2).getValue())) / 21600f;
            }
            break;
        // Four entries are applied by position without checking their ids, so the list must
        // already be in 0x0147 to 0x014A order.
        case 4:
            adjust11 = height - (height * (AngleConverter.toFloat(shape.textLayout.values.get(0).getValue()) / 21600f));

            adjust12 = (width * AngleConverter.toFloat(shape.textLayout.values.get(1).getValue())) / 21600f;
            adjust13 = height - ((height * AngleConverter.toFloat(shape.textLayout.values.get(2).getValue())) / 21600f);
            adjust22 = (width * AngleConverter.toFloat(shape.textLayout.values.get(3).getValue())) / 21600f;
            break;
        // No entries, or more than four, use the defaults. For a 216 by 216 shape these give
        // adjust11 = 142.94, adjust12 = 52.33, adjust13 = 181.06 and adjust22 = 79.05.
        default:
            adjust11 = (height * 14294f) / 21600f; ;
            adjust12 = (width * 5233f) / 21600f;
            adjust13 = (height * 18106f) / 21600f;
            adjust22 = (width * 7905f) / 21600f;
            break;
        }

        // The derived sizes fold back onto the adjustments: up to float rounding, part4 equals
        // adjust13, part5 equals adjust12 and part6 equals adjust22. part1 is the shaft width and
        // part31 is the head base's distance from the top. With the 216 defaults, part1 = 57.9,
        // part31 = 34.94 and part3 = 142.94.
        float part1 = width - (2 * adjust22);
        float part2 = width / 2 - adjust12;
        float part3 = adjust11;
        float part31 = height - adjust13;
        float part4 = height - part31;
        float part5 = width / 2 - part2;
        float part6 = width / 2 - part1 / 2;

        PointF2[] points = new PointF2[11];
        GraphicsPath2 graphicsPath = new GraphicsPath2();

        // Modes 1 and 4 put the tip at the top centre and the box along the bottom; modes 2 and 3
        // mirror this, with the box at the top and the tip at the bottom centre.
        switch (shape.drawMode)
        {
        case 1:
        case 4:
            // The points run from the box's upper left, in along the shaft, out to the head and up
            // to the tip, then back down the right side before closing along the bottom. With the
            // 216 defaults, the box spans y from top+73.06 to top+216 and the shaft spans x from
            // 79.05 to 136.95. The head base sits at top+34.94 and spans x from 52.33 to 163.67.
            points[0] = new PointF2(left, top + height - part3);
            points[1] = new PointF2(left + part6, top + height - part3);
            points[2] = new PointF2(left + part6, top + part31);
            points[3] = new PointF2(left + part5, top + part31);
            points[4] = new PointF2(left + width / 2, top);
            points[5] = new PointF2(left + width - part5, top + part31);
            points[6] = new PointF2(left + width - part6, top + part31);
            points[7] = new PointF2(left + width - part6, top + height - part3);
            points[8] = new PointF2(left + width, top + height - part3);
            points[9] = new PointF2(left + width, top + height);
            points[10] = new PointF2(left, top + height);
            break;

        case 2:
        case 3:
            // Here the box runs from top to top+part3, the head base sits at top+part4 and the tip
            // at the bottom centre; with the 216 defaults those are top+142.94 and top+181.06.
            points[0] = new PointF2(left, top);
            points[1] = new PointF2(left, top + part3);
            points[2] = new PointF2(left + part6, top + part3);
            points[3] = new PointF2(left + part6, top + part4);
            points[4] = new PointF2(left + part5, top + part4);
            points[5] = new PointF2(left + width / 2, top + height);
            points[6] = new PointF2(left + width - part5, top + part4);
            points[7] = new PointF2(left + width - part6, top + part4);
            points[8] = new PointF2(left + width - part6, top + part3);
            points[9] = new PointF2(left + width, top + part3);
            points[10] = new PointF2(left + width, top);
            break;
        }

        // The points form one closed polygon, and the path holds nothing else.
        graphicsPath.addPolygon(points);
        return graphicsPath;
    }
}
