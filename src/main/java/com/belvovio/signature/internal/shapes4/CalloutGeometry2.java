/*
 * Builds the outline of a shape made of a horizontal band across the full rectangle, with a
 * vertical stem through it and a triangular arrowhead at the top and bottom centre. createPath
 * first turns up to four adjustment entries from the shape into four offsets in the rectangle's
 * own units, and fills any unset offset from a fixed default. It then places eighteen vertices
 * from those offsets and adds them to the path as one polygon. No state is kept between calls, so
 * each result depends only on the rectangle and the shape's adjustments.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.drawing2d.GraphicsPath2;

class CalloutGeometry2 extends ShapeGeometry
{
    CalloutGeometry2(RenderContext3 exporter, float scale, float shadowScale, DrawableShape shape)
    {
        super(exporter, scale, shadowScale, shape);
    }

    /**
     * adj1 and adj3 are distances from the top and bottom edges, and adj2 and adj4 are distances
     * from the left and right edges; each is a proportion on a 21600-unit scale applied to the
     * height or width. Every vertex mirrors one of these offsets from both sides, so the outline
     * is symmetric about the rectangle's vertical and horizontal centre lines.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 rect)
    {
        GraphicsPath2 path = new GraphicsPath2();

		// These zeros survive only when two or three entries match none of the listed id
		// sequences, because every other branch assigns all four offsets.
		float adj1 = 0f;
		float adj2 = 0f;
		float adj3 = 0f;
		float adj4 = 0f;
		float shapeAdj1 = 0f;
		float shapeAdj2 = 0f;
		float shapeAdj3 = 0f;
		float shapeAdj4 = 0f;
		// One slot per vertex; every index is filled below before the array is passed to the path.
		PointF2[] points = new PointF2[18];
        // adjust values 327..330 replace the default proportions in order
        switch (shape.adjustments.values.size())
        {
            // With one entry, ids 327, 328 and 329 pick adj1, adj2 and adj3, and any other id, 330
            // included, falls to the last branch and sets adj4; the other three offsets keep their
            // defaults.
            case 1:
                if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327)
                {
                    // The entry's value goes through AngleConverter.toFloat and is divided by
                    // 21600 to become a fraction of the height; if toFloat yields 5400, adj1 is a
                    // quarter of the height.
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 328)
                {
                    // 0.25462964 is 5500/21600, the default for adj1 written as a precomputed
                    // fraction; on a rectangle 216 units high it gives 55.
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 329)
                {
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else
                {
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                }
                break;
            // Two entries must appear in ascending id order; the six branches cover each ordered
            // pair from 327 to 330, and any offset not named keeps its default.
            case 2:
                if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 328)
                {
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 329)
                {
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 330)
                {
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 328 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 329)
                {
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 328 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 330)
                {
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 329 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 330)
                {
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                }
                break;
            // Three entries are matched only as the four ascending triples, and each leaves the
            // one id it lacks at its default.
            case 3:
                if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 328 && ((AdjustValue2) shape.adjustments.values.get(2)).getPropertyId() == 329)
                {
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(2)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 329 && ((AdjustValue2) shape.adjustments.values.get(2)).getPropertyId() == 330)
                {
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                    adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(2)).getValue())) / (float)21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 328 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 329 && ((AdjustValue2) shape.adjustments.values.get(2)).getPropertyId() == 330)
                {
                    adj1 = (float)(rect.getHeight() * 0.25462964f);
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(2)).getValue())) / (float)21600);
                }
                else if (((AdjustValue2) shape.adjustments.values.get(0)).getPropertyId() == 327 && ((AdjustValue2) shape.adjustments.values.get(1)).getPropertyId() == 328 && ((AdjustValue2) shape.adjustments.values.get(2)).getPropertyId() == 330)
                {
                    adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                    adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                    adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                    adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(2)).getValue())) / (float)21600);
                }
                break;
            // With four entries the ids are not checked: positions 0 to 3 map straight to adj1 to
            // adj4.
            case 4:
                adj1 = (float)(rect.getHeight() *(AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(0)).getValue())) / (float)21600));
                adj2 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(1)).getValue())) / (float)21600);
                adj3 = (float)(rect.getHeight() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(2)).getValue())) / (float)21600);
                adj4 = (float)(rect.getWidth() *AngleConverter.toFloat(Integer.valueOf(((AdjustValue2) shape.adjustments.values.get(3)).getValue())) / (float)21600);
                break;
            // No entries, or more than four, leave every offset at its default; on a 216 by 216
            // rectangle that gives adj1 55, adj2 52, adj3 26.3 and adj4 about 81.93.
            default:
                adj1 = (float)(rect.getHeight() * 0.25462964f);
                adj2 = (float)(rect.getWidth() * 5200/ (float)21600);
                adj3 = (float)(rect.getHeight() * 2630/ (float)21600);
                adj4 = (float)(rect.getWidth() * 8193 /(float) 21600);
                break;
        }

        // The width left between the two stem insets, which is the stem's width; adding or
        // subtracting half of it at the centre gives the stem's edges. With the defaults, 216 - 2
        // * 81.93 = 52.14.
        float valW_1_4 = (float)
                    ((rect.getWidth() -(adj4 * 2.0f)));
        // The distance from the lower-left arrowhead corner at x + adj2 to the centre line; point
        // 11 adds it back and subtracts half the stem to land on x + adj4 (52 + 56 - 26.07 = 81.93
        // with the defaults).
        float valW_1_2 = (float)(rect.getWidth() /2.0f -adj2);

        // The band's height between its two edges; y + adj1 + valH_1_4 equals y + height - adj1,
        // which is 161 with the defaults.
        float valH_1_4 = (float)
                    ((rect.getHeight() - (adj1 * 2.0f)));
        // Vertices run from this top tip down the right side to the bottom tip and back up the
        // left side, so they must stay in this order around the outline.
        points[0] =
            new PointF2((float)(rect.getX() + rect.getWidth() / 2.0f), (float)rect.getY());

        // The right corner of the upper arrowhead's base, adj2 in from the right edge and adj3
        // down from the top.
        points[1] =
            new PointF2((float)(rect.getX() + rect.getWidth() -adj2), (float)(rect.getY() +adj3));

        // Centre plus half the stem width reduces to x + width - adj4, the stem's right edge
        // (134.07 with the defaults).
        points[2] =
            new PointF2((float)
                (rect.getX() + rect.getWidth() / 2.0f +valW_1_4 /2.0f),
                (float)(rect.getY() +adj3));

        // The stem's right edge meets the band's top edge here.
        points[3] =
            new PointF2((float)
                (rect.getX() + rect.getWidth() / 2.0f +valW_1_4 /2.0f),
                (float)(rect.getY() +adj1));

        // The band's top-right corner, at the full width.
        points[4] =
            new PointF2((float)(rect.getX() + rect.getWidth()), (float)(rect.getY() +adj1));

        // The band's bottom-right corner, adj1 above the bottom edge.
        points[5] =
            new PointF2((float)(rect.getX() + rect.getWidth()),
                (float)
                    (rect.getY() + adj1 + valH_1_4));

        points[6] =
            new PointF2((float)
                (rect.getX() + rect.getWidth() / 2.0f +valW_1_4 /2.0f),
                (float)(rect.getY() + adj1 + valH_1_4));

        // adj1 + valH_1_4 + adj1 - adj3 reduces to height - adj3, so the lower arrowhead's base
        // mirrors the upper one (216 - 26.3 = 189.7 with the defaults).
        points[7] =
            new PointF2((float)
                (rect.getX() + rect.getWidth() / 2.0f +valW_1_4 /2.0f),
                (float)(rect.getY() + adj1 + valH_1_4 + adj1 -adj3));

        // The right corner of the lower arrowhead's base, matching point 1 in x.
        points[8] =new PointF2( 
            (float)(rect.getX() + rect.getWidth() -adj2), 
            (float)(rect.getY() + adj1 + valH_1_4 + adj1 -adj3));
        
        // The bottom tip at the centre of the bottom edge.
        points[9] =
            new PointF2((float)(rect.getX() + rect.getWidth() / 2.0f),
                (float)(rect.getY() + rect.getHeight()));
        
        // The left corner of the lower arrowhead's base, adj2 in from the left edge.
        points[10] =
            new PointF2((float)(rect.getX() +adj2), 
            (float)(rect.getY() + adj1 + valH_1_4 + adj1 -adj3));
        
        // The stem's left edge at the lower arrowhead's base, reached through valW_1_2 as traced
        // above.
        points[11] =
            new PointF2((float)
                (rect.getX() +adj2 + valW_1_2 -valW_1_4 /2.0f),
                (float)(rect.getY() + adj1 + valH_1_4 + adj1 -adj3));
        
        points[12] =
            new PointF2((float)
                (rect.getX() + adj2 + valW_1_2 -valW_1_4 / 2.0f),
                (float)(rect.getY() + adj1 + valH_1_4));
        
        // The band's bottom-left corner.
        points[13] =
            new PointF2((float)rect.getX(),
                (float) (rect.getY() + adj1 + valH_1_4));
        
        // The band's top-left corner.
        points[14] =
            new PointF2((float)rect.getX(), (float)(rect.getY() +adj1));
        
        // The stem's left edge meets the band's top; unlike points 11 and 12, x + adj4 is used
        // directly here.
        points[15] =
            new PointF2((float)(rect.getX() +adj4), (float)(rect.getY() +adj1));
        
        points[16] =
            new PointF2((float)(rect.getX() + adj4), (float)(rect.getY() + adj3));
        
        // The last vertex is the upper arrowhead's left corner; the outline runs from here back to
        // point 0.
        points[17] =
            new PointF2((float)(rect.getX() +adj2), (float)(rect.getY() +adj3));
        
        // All eighteen vertices go into the path as a single polygon figure.
        path.addPolygon(points);

        return path;
    }
}
