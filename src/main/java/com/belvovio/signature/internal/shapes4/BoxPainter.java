/*
 * Sizes a chart's 3D box frame and then draws it. paintRotated fits the frame into a plot area
 * using the chart's ratios, angle, rotation and category counts, and writes width, thickness,
 * depth, X and Y onto chart.getFrame(). drawOutline reads those frame values back to build eight
 * corner points and appends them to the frame's point list. It then fills the visible walls, draws
 * grid lines for each axis through drawTicks, strokes the shadow edges and the border, and ends
 * with an origin line. The frame is the shared state between the two entry points, so drawOutline
 * relies on paintRotated having sized it, and both must agree on how the angle maps to a 45-degree
 * sector.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.rendering.charts.graphics.pens.BorderPen;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.core.rendering.charts.system.runtime.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.rendering.charts.system.runtime.drawing.drawing2d.GraphicsPath2;

/**
 * Holds only static helpers. All state lives on the Chart and its frame, which the methods read
 * and write.
 */
final class BoxPainter
{

    /**
     * Leaves its result on the frame instead of returning one. It first derives clusterCount, the
     * length-to-depth ratio of the box. It then computes two candidate sizes, one limited by the
     * pane's width and one by its height, and keeps the pair that fits. valueInX decides whether
     * depth comes from the frame width or from its thickness.
     */
    static void paintRotated(Chart chart, PlotArea pane, boolean valueInX)
    {
        // Types 45 and 48 and an empty pane return before anything is written, so the frame keeps
        // whatever size and position it already had.
        if (isExcludedType(chart) || LabelBuilder.isEmpty(pane))
        {
            return;
        }

        // The ratios are stored as percentages and become fractions here; a length ratio of 150
        // becomes 1.5.
        double l = chart.getLengthRatio() / 100.0;
        double w = chart.getWidthRatio() / 100.0;
        double d = chart.getDepthRatio() / 100.0;
        // valueCount is read from the group's category count and categoryCount from its series
        // count. The first feeds n and the second feeds the clusterCount formula.
        int valueCount = 0;
        valueCount = chart.getSeriesGroup().getCategoryCount();

        int categoryCount = 0;
        categoryCount = chart.getSeriesGroup().getCount();

        // For the codes in isSpacedCode all series share one slot, so categoryCount is forced to 1
        // before any cluster arithmetic.
        boolean isLineChartWithoutValue = isSpacedCode(chart.getType());
        if (isLineChartWithoutValue)
        {
            categoryCount = 1;
        }

        // n is the number of category slots along the box length. It counts points, or only the
        // gaps between them for padded types whose category range is fixed and unstacked.
        int n = 0;
        // Scale type 2 measures the span in the axis date unit between the axis minimum and
        // maximum, both cast to int. Any other scale type uses valueCount.
        if (chart.getCategoryAxis().getScaleType() == 2)
        {
            if (isPaddedCode(chart.getType()))
            {
                if (chart.getCategoryAxis().isAutoRange() || chart.isStacked())
                {
                    // Counting points includes both ends: a minimum and maximum 4 date units apart
                    // give n = 5.
                    n = AxisLabelLayout.dateDifference(chart.getCategoryAxis().getDateUnit(), (int)chart.getCategoryAxis().getMinimum(), (int)chart.getCategoryAxis().getMaximum(), chart.isRightToLeft()) + 1;
                }
                else
                {
                    // Counting gaps gives 4 for the same span. Equal minimum and maximum give 0,
                    // which the next check raises to 1.
                    n = AxisLabelLayout.dateDifference(chart.getCategoryAxis().getDateUnit(), (int)chart.getCategoryAxis().getMinimum(), (int)chart.getCategoryAxis().getMaximum(), chart.isRightToLeft());
                    if (n == 0)
                    {
                        n = 1;
                    }
                }
            }
            else
            {
                // Non-padded types always count points on a date axis, so they add 1 regardless of
                // auto range or stacking.
                n = AxisLabelLayout.dateDifference(chart.getCategoryAxis().getDateUnit(), (int)chart.getCategoryAxis().getMinimum(), (int)chart.getCategoryAxis().getMaximum(), chart.isRightToLeft()) + 1;
            }
        }
        else
        {
            if (isPaddedCode(chart.getType()))
            {
                if (chart.getCategoryAxis().isAutoRange() || chart.isStacked())
                {
                    // Auto range or stacking keeps one slot per category even for padded types.
                    n = valueCount;
                }
                else
                {
                    // Five categories give 4 gaps. A single category gives 0, which is bumped to 1
                    // so n stays at least 1 on this path.
                    n = valueCount - 1;
                    if (n == 0)
                    {
                        n = 1;
                    }
                }
            }
            else
            {
                n = valueCount;
            }
        }

        // clusterCount is how many depth units the box length spans. Later steps divide by it to
        // set depth and to weigh the skew against the length.
        double clusterCount = 0;
        if (isLineChartWithoutValue)
        {
            // Spaced types ignore the series count and the width ratio: n = 4 with l = 1 gives 4.
            clusterCount = n / l;
        }
        else if (!BoxPainter.isCenteredType(chart))
        {
            // Non-centered types reserve room for every series plus the depth ratio. With n = 4,
            // categoryCount = 2, d = 1.5, l = 1 and w = 1.5, this gives 4 * 3.5 / 2.5 = 5.6.
            clusterCount = n * (categoryCount + d) / (l + w * l);
        }
        else
        {
            // Centered types divide by series times length: n = 4, categoryCount = 2 and l = 1
            // give 2.
            clusterCount = n / (categoryCount * l);
        }

        // temp is the absolute sine of the rotation, the share of the depth that shows vertically.
        // Rotations of 30 and -30 both give 0.5 here.
        double temp = Math.abs(Math.sin(chart.getRotation() * Math.PI / 180.0));
        // Folding the angle into 0..45 makes the skew symmetric inside each quarter turn. For
        // example, 60 becomes 30 and temp2 becomes 0.5, and 100 becomes 10.
        int angle = chart.getAngle() % 90;
        if (angle >= 45)
        {
            angle = 90 - angle;
        }

        double temp2 = Math.sin(angle * Math.PI / 180.0);
        // angleIndex is the 45-degree sector: 60 gives 1, 100 gives 2 and 360 gives 8. Sectors 1,
        // 2, 5 and 6 swap the roles of length and depth, matching the x/y swap in drawOutline.
        int angleIndex = chart.getAngle() / 45;
        // In polar mode both candidates are first computed as widths, then turned into thicknesses
        // using the pane's height-to-width aspect.
        if (chart.isPolar())
        {
            float pointSizeFactor = 1.0f;
            // A lone series of type 17, 27, 34 or 56 gets a 0.67 factor, which is applied to the
            // thickness after the size is chosen.
            if (chart.getSeriesGroup().getCount() == 1 && (chart.getType() == 17 || chart.getType() == 27 || chart.getType() == 34 || chart.getType() == 56))
            {
                pointSizeFactor = 0.67f;
            }

            double len = 0.0, wid = 0.0, len2 = 0.0, wid2 = 0.0;
            switch (angleIndex)
            {
                case 1:
                case 2:
                case 5:
                case 6:
                    // In the swapped sectors the pane width must hold one depth unit per cluster
                    // plus the skew. A 400-wide pane with clusterCount 2 and temp2 0.5 gives len =
                    // 400 / (0.5 + 0.5) = 400.
                    len = pane.getWidth() / (1.0 / clusterCount + temp2);
                    wid = pane.getHeight() * pane.getWidth() / (pane.getWidth() * temp + pane.getHeight());
                    break;
                case 0:
                case 3:
                case 4:
                case 7:
                case 8:
                    // valueInX decides whether rotation and skew are charged against the pane
                    // width or the pane height in these sectors.
                    if (!valueInX)
                    {
                        len = pane.getWidth() / (1.0 + temp2 / clusterCount);
                        wid = pane.getHeight() * pane.getWidth() / (pane.getWidth() * temp / clusterCount + pane.getHeight());
                    }
                    else
                    {
                        len = pane.getWidth() * pane.getWidth() / (pane.getHeight() * temp2 / clusterCount + pane.getWidth());
                        wid = pane.getWidth() / (1.0 + temp / clusterCount);
                    }
                    break;
            }

            // Each candidate width is scaled by the aspect to give a thickness, and the smaller
            // thickness wins so the box fits both ways. In a 400x300 pane, len 400 and wid 320
            // give len2 300 and wid2 240, so width 320 and thickness 240 are kept.
            len2 = len * pane.getHeight() / pane.getWidth();
            wid2 = wid * pane.getHeight() / pane.getWidth();
            if (len2 < wid2)
            {
                chart.getFrame().setWidth((float)len);
                chart.getFrame().setThickness((float)len2);
            }
            else
            {
                chart.getFrame().setWidth((float)wid);
                chart.getFrame().setThickness((float)wid2);
            }

            // Adjust thickness
            chart.getFrame().setThickness(chart.getFrame().getThickness() * pointSizeFactor);

            // Calculate depth
            if (!valueInX)
            {
                // Depth is the frame width split over the clusters. In the valueInX case depth
                // comes from the thickness that was already scaled by pointSizeFactor, so that
                // factor reaches depth too.
                chart.getFrame().setDepth((float)(chart.getFrame().getWidth() / clusterCount));
            }
            else
            {
                chart.getFrame().setDepth((float)(chart.getFrame().getThickness() / clusterCount));
            }

            // Position
            chart.getFrame().setX(pane.getX() + ((pane.getWidth()) - chart.getFrame().getWidth()) / 2);
            // Y is the bottom edge of a box of the frame's thickness, centered vertically. A pane
            // from 0 to 300 with thickness 240 gives Y = 300 - 30 = 270. drawOutline treats this Y
            // as the base line.
            chart.getFrame().setY(pane.getY() + pane.getHeight() - ((pane.getHeight()) - chart.getFrame().getThickness()) / 2);
        }
        else
        {
            // Outside polar mode, gap is the spacing percentage as a fraction and fixes the ratio
            // between thickness and width.
            double gap = chart.getSpacingPercent() / 100.0;
            if (chart.getSeriesGroup().getCount() == 1 && (chart.getType() == 17 || chart.getType() == 27 || chart.getType() == 34 || chart.getType() == 56))
            {
                // The same single-series rule as the polar branch scales the gap by 0.67 instead
                // of scaling the thickness.
                gap *= 0.67f;
            }

            double len = 0, wid = 0, len2 = 0, wid2 = 0;

            switch (angleIndex)
            {
                case 1:
                case 2:
                case 5:
                case 6:
                    // The swapped sectors divide the pane width by the inverse cluster ratio plus
                    // the skew, and the pane height by the rotation share plus the gap.
                    len = pane.getWidth() / (1 / clusterCount + temp2);
                    len2 = pane.getHeight() / (temp + gap);
                    break;
                case 0:
                case 3:
                case 4:
                case 7:
                case 8:
                    if (!valueInX)
                    {
                        // For a 400x300 pane at angle 0 and rotation 0 (temp and temp2 both 0)
                        // with gap 0.5, len is 400 and len2 is 600.
                        len = pane.getWidth() / (1 + temp2 / clusterCount);
                        len2 = pane.getHeight() / (gap + temp / clusterCount);
                    }
                    else
                    {
                        // With valueInX, the gap divides the skew term and multiplies the height
                        // limit, so a smaller gap leaves more room for the length.
                        len = pane.getWidth() / (1 + temp2 / clusterCount / gap);
                        len2 = pane.getHeight() * gap / (1 + temp / clusterCount);
                    }
                    break;
            }

            // wid and wid2 are the thicknesses implied by each candidate: width times gap
            // normally, width divided by gap when valueInX.
            if (!valueInX)
            {
                wid = len * gap;
                wid2 = len2 * gap;
            }
            else
            {
                wid = len / gap;
                wid2 = len2 / gap;
            }

            // The candidate with the smaller thickness is kept. In the example, wid 200 is less
            // than wid2 300, so width becomes 400 and thickness 200. When the height-limited pair
            // wins, the width comes from len2.
            if (wid < wid2)
            {
                chart.getFrame().setWidth((float)len);
                chart.getFrame().setThickness((float)wid);
            }
            else
            {
                chart.getFrame().setWidth((float)len2);
                chart.getFrame().setThickness((float)wid2);
            }

            if (!valueInX)
            {
                // Continuing the example with clusterCount 5.6, depth is 400 / 5.6, about 71.4.
                chart.getFrame().setDepth((float)(chart.getFrame().getWidth() / clusterCount));
            }
            else
            {
                chart.getFrame().setDepth((float)(chart.getFrame().getThickness() / clusterCount));
            }

            // Position
            chart.getFrame().setX(pane.getX() + ((pane.getWidth()) - chart.getFrame().getWidth()) / 2);
            // For the example the base line is pane.y + 300 - (300 - 200) / 2 = pane.y + 250, and
            // X (set just above) is pane.x + 0.
            chart.getFrame().setY(pane.getY() + pane.getHeight() - ((pane.getHeight()) - chart.getFrame().getThickness()) / 2);
        }
    }

    /**
     * Matches sixteen chart-type codes. paintRotated uses it only to collapse categoryCount to one
     * slot.
     */
    private static boolean isSpacedCode(int value)
    {
        switch (value)
        {
            case 10:
            case 11:
            case 20:
            case 19:
            case 23:
            case 22:
            case 26:
            case 25:
            case 30:
            case 29:
            case 33:
            case 32:
            case 55:
            case 54:
            case 52:
            case 51:
                return true;
            default:
                return false;
        }
    }

    /**
     * Codes 3, 4, 5 and 43 count gaps rather than points when the category range is fixed and
     * unstacked, as n is built in paintRotated.
     */
    private static boolean isPaddedCode(int value)
    {
        switch (value)
        {
            case 3:
            case 4:
            case 5:
            case 43:
                return true;
            default:
                return false;
        }
    }

    /**
     * Draws the box sized by paintRotated into stream. First it builds eight corners from the
     * frame, then fills walls, then draws the axis grid lines, and last the edges and border, so
     * the strokes land on top of the fills. valueInX chooses between a layout drawing value and
     * category grid lines and one that also draws series-axis lines with per-sector walls.
     * Exceptions from the drawing calls propagate after any open brush or pen is disposed.
     */
    static void drawOutline(RenderingContext stream, Chart chart, boolean valueInX) throws Exception
    {
        if (isExcludedType(chart))
        {
            return;
        }

        // When layout is enabled nothing is drawn and nothing is added to frame.points.
        if (chart.getLayout().isEnabled())
        {
            return;
        }

        // paintRotated left X as the horizontal center and Y as the base line. The base
        // quadrilateral is centered horizontally on this point.
        float left = chart.getFrame().getX();
        float bottom = chart.getFrame().getY();
        PointF2 corner = new PointF2(left,
                bottom);
        int increment = 0, direction = 0;

        // This uses the same fold and sector arithmetic as paintRotated, so both methods choose
        // the same orientation for a given angle.
        increment = chart.getAngle() % 90;
        if (increment >= 45)
        {
            increment = 90 - increment;
        }

        direction = chart.getAngle() / 45;

        // x is the base length and y is the depth extent, taken from frame width and height and
        // swapped in sectors 1, 2, 5 and 6. This reads getHeight, not the thickness that
        // paintRotated sets.
        float x = 0, y = 0;
        switch (direction)
        {
            case 0:
            case 8:
            case 3:
            case 4:
            case 7:
                x = chart.getFrame().getWidth();
                y = chart.getFrame().getHeight();
                break;
            default:
                x = chart.getFrame().getHeight();
                y = chart.getFrame().getWidth();
                break;
        }

        // xOffset is the sideways skew of the depth. yOffset is the vertical shift from rotation
        // and keeps its sign, unlike temp in paintRotated, so a negative rotation reverses which
        // base edge sits higher.
        float xOffset = y * (float)Math.sin(increment * Math.PI / 180.0);
        float yOffset = y * (float)Math.sin(chart.getRotation() * Math.PI / 180.0);

        // Indices 0 to 3 are the base quadrilateral and 4 to 7 the same points offset by
        // thickness. initPoints has to fill all eight slots, because every slot is then changed in
        // place through setX and setY.
        PointF2[] baseCorners = new PointF2[8];
        LabelBuilder.initPoints(baseCorners);


        // Each sector places the four base corners in its own order. The wall, grid and border
        // code below refers to corners only by index, so changing an order here changes which face
        // each index names.
        switch (direction)
        {
            case 0:
            case 8:
                // For direction 0 with corner (200, 250), x 400, xOffset 0 and yOffset 50, the
                // corners come out as 0 = (0, 275), 1 = (400, 275), 2 = (400, 225) and 3 = (0,
                // 225).
                baseCorners[0].setX(corner.getX() - (x + xOffset) / 2);
                baseCorners[1].setX(baseCorners[0].getX() + x);
                baseCorners[2].setX(baseCorners[1].getX() + xOffset);
                baseCorners[3].setX(baseCorners[0].getX() + xOffset);

                baseCorners[0].setY(corner.getY() + yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY());
                baseCorners[2].setY(baseCorners[1].getY() - yOffset);
                baseCorners[3].setY(baseCorners[2].getY());
                break;
            case 1:
                baseCorners[0].setX(corner.getX() - (x + xOffset) / 2);
                baseCorners[1].setX(baseCorners[0].getX() + xOffset);
                baseCorners[2].setX(baseCorners[1].getX() + x);
                baseCorners[3].setX(baseCorners[0].getX() + x);

                baseCorners[0].setY(corner.getY() - yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY() + yOffset);
                baseCorners[2].setY(baseCorners[1].getY());
                baseCorners[3].setY(baseCorners[0].getY());
                break;
            case 2:
                // From sector 2 on, the anchor is corner 1 rather than corner 0, so corner 0 sits
                // xOffset to its right.
                baseCorners[1].setX(corner.getX() - (x + xOffset) / 2);
                baseCorners[0].setX(baseCorners[1].getX() + xOffset);
                baseCorners[2].setX(baseCorners[1].getX() + x);
                baseCorners[3].setX(baseCorners[0].getX() + x);

                baseCorners[0].setY(corner.getY() - yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY() + yOffset);
                baseCorners[2].setY(baseCorners[1].getY());
                baseCorners[3].setY(baseCorners[0].getY());
                break;
            case 3:
                baseCorners[1].setX(corner.getX() - (x + xOffset) / 2);
                baseCorners[0].setX(baseCorners[1].getX() + x);
                baseCorners[2].setX(baseCorners[1].getX() + xOffset);
                baseCorners[3].setX(baseCorners[2].getX() + x);

                baseCorners[0].setY(corner.getY() - yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY());
                baseCorners[2].setY(baseCorners[1].getY() + yOffset);
                baseCorners[3].setY(baseCorners[2].getY());
                break;
            case 4:
                // Sectors 4 to 7 anchor at the right end, (x + xOffset) / 2 past the center, and
                // step leftward by subtracting x and xOffset.
                baseCorners[0].setX(corner.getX() + (x + xOffset) / 2);
                baseCorners[1].setX(baseCorners[0].getX() - x);
                baseCorners[2].setX(baseCorners[1].getX() - xOffset);
                baseCorners[3].setX(baseCorners[2].getX() + x);

                baseCorners[0].setY(corner.getY() - yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY());
                baseCorners[2].setY(baseCorners[1].getY() + yOffset);
                baseCorners[3].setY(baseCorners[2].getY());
                break;
            case 5:
                baseCorners[0].setX(corner.getX() + (x + xOffset) / 2);
                baseCorners[1].setX(baseCorners[0].getX() - xOffset);
                baseCorners[2].setX(baseCorners[1].getX() - x);
                baseCorners[3].setX(baseCorners[0].getX() - x);

                baseCorners[0].setY(corner.getY() + yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY() - yOffset);
                baseCorners[2].setY(baseCorners[1].getY());
                baseCorners[3].setY(baseCorners[0].getY());
                break;
            case 6:
                baseCorners[1].setX(corner.getX() + (x + xOffset) / 2);
                baseCorners[0].setX(baseCorners[1].getX() - xOffset);
                baseCorners[2].setX(baseCorners[1].getX() - x);
                baseCorners[3].setX(baseCorners[0].getX() - x);

                baseCorners[0].setY(corner.getY() + yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY() - yOffset);
                baseCorners[2].setY(baseCorners[1].getY());
                baseCorners[3].setY(baseCorners[0].getY());
                break;
            case 7:
                baseCorners[1].setX(corner.getX() + (x + xOffset) / 2);
                baseCorners[0].setX(baseCorners[1].getX() - x);
                baseCorners[2].setX(baseCorners[1].getX() - xOffset);
                baseCorners[3].setX(baseCorners[2].getX() - x);

                baseCorners[0].setY(corner.getY() + yOffset / 2);
                baseCorners[1].setY(baseCorners[0].getY());
                baseCorners[2].setY(baseCorners[1].getY() - yOffset);
                baseCorners[3].setY(baseCorners[2].getY());
                break;
        }

        // Set the depth
        baseCorners[4].setX(baseCorners[0].getX());
        // The top corners keep the x of the corner below them; only y moves, by the frame
        // thickness.
        baseCorners[5].setX(baseCorners[1].getX());
        baseCorners[6].setX(baseCorners[2].getX());
        baseCorners[7].setX(baseCorners[3].getX());

        baseCorners[4].setY(baseCorners[0].getY() - chart.getFrame().getThickness());
        baseCorners[5].setY(baseCorners[1].getY() - chart.getFrame().getThickness());
        baseCorners[6].setY(baseCorners[2].getY() - chart.getFrame().getThickness());
        baseCorners[7].setY(baseCorners[3].getY() - chart.getFrame().getThickness());

        // Plot quadrilateral points
        for (int index = 0; index <= 7; index++)
        {
            // New PointF2 objects are stored, so the recorded list is independent of later changes
            // to baseCorners. Each call appends eight more entries in index order.
            PointF2 p = new PointF2(baseCorners[index].getX(), baseCorners[index].getY());
            ListUtil.add(chart.getFrame().points, p);
        }

        // Each grid call reads rasterCorners[0] to [1] as the axis edge, whose length spans the
        // axis range. Each grid line then runs from [0] to [2] to [4], moved along that edge.
        // drawTicks does not read [3] or [5]. Reversing an axis swaps each pair so the lines are
        // laid out from the other end.
        PointF2[] rasterCorners = new PointF2[6];
        LabelBuilder.initPoints(rasterCorners);

        if (valueInX)
        {
            // Here the side wall is filled when rotation is zero or more, while the other branch
            // and drawEdges need a strictly positive rotation.
            if (chart.getRotation() >= 0)
            {
                RectangleF2 outer12 = boundsOf(new PointF2[]{baseCorners[0], baseCorners[3], baseCorners[7], baseCorners[4]});
                // The side wall uses the shadow fill style; the other faces use the frame fill.
                // Each brush is sized to the bounds of the four points it paints.
                Brush2 fill = FillFactory.createFill(chart.getShadow().getFillStyle(), outer12);
                // Each brush is disposed in finally, so it is released even when drawTextPolyline
                // throws.
                try
                {
                    PointF2[] sideHands = new PointF2[]{baseCorners[0], baseCorners[3], baseCorners[7], baseCorners[4]};
                    stream.drawTextPolyline(fill, sideHands);
                }
                finally
                {
                    if (fill != null)
                    {
                        fill.dispose();
                    }
                }
            }

            RectangleF2 outer = boundsOf(new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[2], baseCorners[3]});
            Brush2 fill = FillFactory.createFill(chart.getFrame().getFill(), outer);
            try
            {
                PointF2[] sideHands2 = new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[2], baseCorners[3]};
                stream.drawTextPolyline(fill, sideHands2);
            }
            finally
            {
                if (fill != null)
                {
                    fill.dispose();
                }
            }

            RectangleF2 bounds1 = boundsOf(new PointF2[]{baseCorners[2], baseCorners[3], baseCorners[7], baseCorners[6]});
            Brush2 fill1 = FillFactory.createFill(chart.getFrame().getFill(), bounds1);
            try
            {
                PointF2[] sideHands2 = new PointF2[]{baseCorners[2], baseCorners[3], baseCorners[7], baseCorners[6]};
                stream.drawTextPolyline(fill1, sideHands2);
            }
            finally
            {
                if (fill1 != null)
                {
                    fill1.dispose();
                }
            }

            // Value grid lines step along edge 0 to 1 and cross the base to edge 3 to 2, then up
            // the wall to edge 7 to 6.
            if (!chart.getValueAxis().isReversed())
            {
                rasterCorners[0] = baseCorners[0];
                rasterCorners[1] = baseCorners[1];
                rasterCorners[2] = baseCorners[3];
                rasterCorners[3] = baseCorners[2];
                rasterCorners[4] = baseCorners[7];
                rasterCorners[5] = baseCorners[6];
            }
            else
            {
                rasterCorners[0] = baseCorners[1];
                rasterCorners[1] = baseCorners[0];
                rasterCorners[2] = baseCorners[2];
                rasterCorners[3] = baseCorners[3];
                rasterCorners[4] = baseCorners[6];
                rasterCorners[5] = baseCorners[7];
            }

            BoxPainter.drawTicks(stream, chart.getValueAxis(), rasterCorners);

            // Draw category axis
            if (!chart.getCategoryAxis().isReversed())
            {
                // Category grid lines step along the thickness edge 0 to 4 and cross to edges 3 to
                // 7 and 2 to 6.
                rasterCorners[0] = baseCorners[0];
                rasterCorners[1] = baseCorners[4];
                rasterCorners[2] = baseCorners[3];
                rasterCorners[3] = baseCorners[7];
                rasterCorners[4] = baseCorners[2];
                rasterCorners[5] = baseCorners[6];
            }
            else
            {
                rasterCorners[0] = baseCorners[4];
                rasterCorners[1] = baseCorners[0];
                rasterCorners[2] = baseCorners[7];
                rasterCorners[3] = baseCorners[3];
                rasterCorners[4] = baseCorners[6];
                rasterCorners[5] = baseCorners[2];
            }

            BoxPainter.drawTicks(stream, chart.getCategoryAxis(), rasterCorners);

            // Shadow edges are drawn before the border so the border strokes end up on top.
            BoxPainter.drawEdges(stream, chart, baseCorners, valueInX);

            // The border outlines the base quadrilateral and the wall above edge 2 to 3. A single
            // pen serves all seven segments and is disposed in finally.
            BorderPen pen = BorderDrawer.createBorderPen(chart.getFrame().getBorder());
            try
            {
                stream.drawSegment(pen, baseCorners[0], baseCorners[1]);
                stream.drawSegment(pen, baseCorners[1], baseCorners[2]);
                stream.drawSegment(pen, baseCorners[2], baseCorners[3]);
                stream.drawSegment(pen, baseCorners[0], baseCorners[3]);

                stream.drawSegment(pen, baseCorners[2], baseCorners[6]);
                stream.drawSegment(pen, baseCorners[6], baseCorners[7]);
                stream.drawSegment(pen, baseCorners[7], baseCorners[3]);
            }
            finally
            {
                if (pen != null)
                {
                    pen.dispose();
                }
            }
        }
        else
        {
            // Draw side wall
            if (chart.getRotation() > 0)
            {
                // The base face gets the shadow fill only when rotation is strictly positive.
                RectangleF2 outer12 = boundsOf(new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[2], baseCorners[3]});
                Brush2 fill = FillFactory.createFill(chart.getShadow().getFillStyle(), outer12);
                try
                {
                    PointF2[] sideHands = new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[2], baseCorners[3]};
                    stream.drawTextPolyline(fill, sideHands);
                }
                finally
                {
                    if (fill != null)
                    {
                        fill.dispose();
                    }
                }
            }

            // One border pen is shared by every sector case and released in the finally below,
            // whichever case ran or threw.
            BorderPen pen = BorderDrawer.createBorderPen(chart.getFrame().getBorder());
            try
            {
                switch (direction)
                {
                    // Sector 1 shares the layout of sectors 0 and 8: walls 0-3-7-4 and 2-3-7-6,
                    // then value, category and series grid lines.
                    case 0:
                    case 8:
                    case 1:
                        {
                            // These two walls take their brush bounds from a GraphicsPath2 through
                            // BoundsFactory.fromPath, whereas the other sectors use boundsOf.
                            GraphicsPath2 p1 = new GraphicsPath2();
                            PointF2[] hor12 = new PointF2[]{baseCorners[0], baseCorners[3], baseCorners[7], baseCorners[4]};
                            p1.setPoints(hor12);
                            Brush2 fill = FillFactory.createFill(chart.getFrame().getFill(), BoundsFactory.fromPath(p1));
                            try
                            {
                                PointF2[] sideHands = new PointF2[]{baseCorners[0], baseCorners[3], baseCorners[7], baseCorners[4]};
                                stream.drawTextPolyline(fill, sideHands);
                            }
                            finally
                            {
                                if (fill != null)
                                {
                                    fill.dispose();
                                }
                            }

                            p1 = new GraphicsPath2();
                            PointF2[] hor = new PointF2[]{baseCorners[2], baseCorners[3], baseCorners[7], baseCorners[6]};
                            p1.setPoints(hor);
                            Brush2 fill1 = FillFactory.createFill(chart.getFrame().getFill(), BoundsFactory.fromPath(p1));
                            try
                            {
                                PointF2[] sideHands1 = new PointF2[]{baseCorners[2], baseCorners[3], baseCorners[7], baseCorners[6]};
                                stream.drawTextPolyline(fill1, sideHands1);
                            }
                            finally
                            {
                                if (fill1 != null)
                                {
                                    fill1.dispose();
                                }
                            }

                            // Draw value axis
                            if (!chart.getValueAxis().isReversed())
                            {
                                rasterCorners[0] = baseCorners[0];
                                rasterCorners[1] = baseCorners[4];
                                rasterCorners[2] = baseCorners[3];
                                rasterCorners[3] = baseCorners[7];
                                rasterCorners[4] = baseCorners[2];
                                rasterCorners[5] = baseCorners[6];
                            }
                            else
                            {
                                rasterCorners[0] = baseCorners[4];
                                rasterCorners[1] = baseCorners[0];
                                rasterCorners[2] = baseCorners[7];
                                rasterCorners[3] = baseCorners[3];
                                rasterCorners[4] = baseCorners[6];
                                rasterCorners[5] = baseCorners[2];
                            }

                            BoxPainter.drawTicks(stream, chart.getValueAxis(), rasterCorners);

                            // Draw category axis
                            if (!chart.getCategoryAxis().isReversed())
                            {
                                rasterCorners[0] = baseCorners[0];
                                rasterCorners[1] = baseCorners[1];
                                rasterCorners[2] = baseCorners[3];
                                rasterCorners[3] = baseCorners[2];
                                rasterCorners[4] = baseCorners[7];
                                rasterCorners[5] = baseCorners[6];
                            }
                            else
                            {
                                rasterCorners[0] = baseCorners[1];
                                rasterCorners[1] = baseCorners[0];
                                rasterCorners[2] = baseCorners[2];
                                rasterCorners[3] = baseCorners[3];
                                rasterCorners[4] = baseCorners[6];
                                rasterCorners[5] = baseCorners[7];
                            }

                            BoxPainter.drawTicks(stream, chart.getCategoryAxis(), rasterCorners);

                            // Draw series axis
                            if (!chart.getSeriesAxis().isReversed())
                            {
                                rasterCorners[0] = baseCorners[1];
                                rasterCorners[1] = baseCorners[2];
                                rasterCorners[2] = baseCorners[0];
                                rasterCorners[3] = baseCorners[3];
                                rasterCorners[4] = baseCorners[4];
                                rasterCorners[5] = baseCorners[7];
                            }
                            else
                            {
                                rasterCorners[0] = baseCorners[2];
                                rasterCorners[1] = baseCorners[1];
                                rasterCorners[2] = baseCorners[3];
                                rasterCorners[3] = baseCorners[0];
                                rasterCorners[4] = baseCorners[7];
                                rasterCorners[5] = baseCorners[4];
                            }

                            BoxPainter.drawTicks(stream, chart.getSeriesAxis(), rasterCorners);

                            BoxPainter.drawEdges(stream, chart, baseCorners, valueInX);

                            // The border strokes only the outer edges of the two visible walls,
                            // after the grid lines and shadow edges.
                            stream.drawSegment(pen, baseCorners[0], baseCorners[4]);
                            stream.drawSegment(pen, baseCorners[3], baseCorners[7]);
                            stream.drawSegment(pen, baseCorners[2], baseCorners[6]);

                            stream.drawSegment(pen, baseCorners[0], baseCorners[3]);
                            stream.drawSegment(pen, baseCorners[3], baseCorners[2]);

                            stream.drawSegment(pen, baseCorners[7], baseCorners[4]);
                            stream.drawSegment(pen, baseCorners[7], baseCorners[6]);
                        }

                        break;
                    case 2:
                    case 3:
                        // Sectors 2 and 3 show walls 0-3-7-4 and 0-1-5-4, so all three axes are
                        // laid out against these faces.
                        RectangleF2 mainWall = boundsOf(new PointF2[]{baseCorners[0], baseCorners[3], baseCorners[7], baseCorners[4]});
                        Brush2 fill1 = FillFactory.createFill(chart.getFrame().getFill(), mainWall);
                        try
                        {
                            PointF2[] sideHands = new PointF2[]{baseCorners[0], baseCorners[3], baseCorners[7], baseCorners[4]};
                            stream.drawTextPolyline(fill1, sideHands);
                        }
                        finally
                        {
                            if (fill1 != null)
                            {
                                fill1.dispose();
                            }
                        }

                        mainWall = boundsOf(new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[5], baseCorners[4]});
                        Brush2 fill2 = FillFactory.createFill(chart.getFrame().getFill(), mainWall);
                        try
                        {
                            PointF2[] sideHands = new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[5], baseCorners[4]};
                            stream.drawTextPolyline(fill2, sideHands);
                        }
                        finally
                        {
                            if (fill2 != null)
                            {
                                fill2.dispose();
                            }
                        }

                        // Draw value axis
                        if (!chart.getValueAxis().isReversed())
                        {
                            // The value axis runs along the thickness edge 1 to 5, and its grid
                            // lines cross to edges 0 to 4 and 3 to 7.
                            rasterCorners[0] = baseCorners[1];
                            rasterCorners[1] = baseCorners[5];
                            rasterCorners[2] = baseCorners[0];
                            rasterCorners[3] = baseCorners[4];
                            rasterCorners[4] = baseCorners[3];
                            rasterCorners[5] = baseCorners[7];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[5];
                            rasterCorners[1] = baseCorners[1];
                            rasterCorners[2] = baseCorners[4];
                            rasterCorners[3] = baseCorners[0];
                            rasterCorners[4] = baseCorners[7];
                            rasterCorners[5] = baseCorners[3];
                        }

                        BoxPainter.drawTicks(stream, chart.getValueAxis(), rasterCorners);

                        // Draw category axis
                        if (!chart.getCategoryAxis().isReversed())
                        {
                            rasterCorners[0] = baseCorners[3];
                            rasterCorners[1] = baseCorners[2];
                            rasterCorners[2] = baseCorners[0];
                            rasterCorners[3] = baseCorners[1];
                            rasterCorners[4] = baseCorners[4];
                            rasterCorners[5] = baseCorners[5];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[2];
                            rasterCorners[1] = baseCorners[3];
                            rasterCorners[2] = baseCorners[1];
                            rasterCorners[3] = baseCorners[0];
                            rasterCorners[4] = baseCorners[5];
                            rasterCorners[5] = baseCorners[4];
                        }

                        BoxPainter.drawTicks(stream, chart.getCategoryAxis(), rasterCorners);

                        // Draw series axis
                        if (!chart.getSeriesAxis().isReversed())
                        {
                            rasterCorners[0] = baseCorners[1];
                            rasterCorners[1] = baseCorners[2];
                            rasterCorners[2] = baseCorners[0];
                            rasterCorners[3] = baseCorners[3];
                            rasterCorners[4] = baseCorners[4];
                            rasterCorners[5] = baseCorners[7];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[2];
                            rasterCorners[1] = baseCorners[1];
                            rasterCorners[2] = baseCorners[3];
                            rasterCorners[3] = baseCorners[0];
                            rasterCorners[4] = baseCorners[7];
                            rasterCorners[5] = baseCorners[4];
                        }

                        BoxPainter.drawTicks(stream, chart.getSeriesAxis(), rasterCorners);

                        BoxPainter.drawEdges(stream, chart, baseCorners, valueInX);

                        stream.drawSegment(pen, baseCorners[0], baseCorners[4]);
                        stream.drawSegment(pen, baseCorners[3], baseCorners[7]);
                        stream.drawSegment(pen, baseCorners[1], baseCorners[5]);

                        stream.drawSegment(pen, baseCorners[0], baseCorners[3]);
                        stream.drawSegment(pen, baseCorners[0], baseCorners[1]);

                        stream.drawSegment(pen, baseCorners[7], baseCorners[4]);
                        stream.drawSegment(pen, baseCorners[4], baseCorners[5]);

                        break;
                    case 4:
                    case 5:
                        // Sectors 4 and 5 show walls 0-1-5-4 and 1-2-6-5.
                        RectangleF2 bounds12 = boundsOf(new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[5], baseCorners[4]});
                        Brush2 fill3 = FillFactory.createFill(chart.getFrame().getFill(), bounds12);
                        try
                        {
                            PointF2[] sideHands = new PointF2[]{baseCorners[0], baseCorners[1], baseCorners[5], baseCorners[4]};
                            stream.drawTextPolyline(fill3, sideHands);
                        }
                        finally
                        {
                            if (fill3 != null)
                            {
                                fill3.dispose();
                            }
                        }

                        bounds12 = boundsOf(new PointF2[]{baseCorners[1], baseCorners[2], baseCorners[6], baseCorners[5]});
                        Brush2 fill4 = FillFactory.createFill(chart.getFrame().getFill(), bounds12);
                        try
                        {
                            PointF2[] sideHands = new PointF2[]{baseCorners[1], baseCorners[2], baseCorners[6], baseCorners[5]};
                            stream.drawTextPolyline(fill4, sideHands);
                        }
                        finally
                        {
                            if (fill4 != null)
                            {
                                fill4.dispose();
                            }
                        }

                        // Draw value axis
                        if (!chart.getValueAxis().isReversed())
                        {
                            rasterCorners[0] = baseCorners[0];
                            rasterCorners[1] = baseCorners[4];
                            rasterCorners[2] = baseCorners[1];
                            rasterCorners[3] = baseCorners[5];
                            rasterCorners[4] = baseCorners[2];
                            rasterCorners[5] = baseCorners[6];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[4];
                            rasterCorners[1] = baseCorners[0];
                            rasterCorners[2] = baseCorners[5];
                            rasterCorners[3] = baseCorners[1];
                            rasterCorners[4] = baseCorners[6];
                            rasterCorners[5] = baseCorners[2];
                        }

                        BoxPainter.drawTicks(stream, chart.getValueAxis(), rasterCorners);

                        // Draw category axis
                        if (!chart.getCategoryAxis().isReversed())
                        {
                            rasterCorners[0] = baseCorners[3];
                            rasterCorners[1] = baseCorners[2];
                            rasterCorners[2] = baseCorners[0];
                            rasterCorners[3] = baseCorners[1];
                            rasterCorners[4] = baseCorners[4];
                            rasterCorners[5] = baseCorners[5];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[2];
                            rasterCorners[1] = baseCorners[3];
                            rasterCorners[2] = baseCorners[1];
                            rasterCorners[3] = baseCorners[0];
                            rasterCorners[4] = baseCorners[5];
                            rasterCorners[5] = baseCorners[4];
                        }

                        BoxPainter.drawTicks(stream, chart.getCategoryAxis(), rasterCorners);

                        // Draw series axis
                        if (!chart.getSeriesAxis().isReversed())
                        {
                            // Series grid lines step along edge 3 to 0 and cross to edges 2 to 1
                            // and 6 to 5, the reverse of the direction used in sectors 0, 1 and 8.
                            rasterCorners[0] = baseCorners[3];
                            rasterCorners[1] = baseCorners[0];
                            rasterCorners[2] = baseCorners[2];
                            rasterCorners[3] = baseCorners[1];
                            rasterCorners[4] = baseCorners[6];
                            rasterCorners[5] = baseCorners[5];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[0];
                            rasterCorners[1] = baseCorners[3];
                            rasterCorners[2] = baseCorners[1];
                            rasterCorners[3] = baseCorners[2];
                            rasterCorners[4] = baseCorners[5];
                            rasterCorners[5] = baseCorners[6];
                        }

                        BoxPainter.drawTicks(stream, chart.getSeriesAxis(), rasterCorners);

                        BoxPainter.drawEdges(stream, chart, baseCorners, valueInX);

                        stream.drawSegment(pen, baseCorners[0], baseCorners[4]);
                        stream.drawSegment(pen, baseCorners[1], baseCorners[5]);
                        stream.drawSegment(pen, baseCorners[2], baseCorners[6]);

                        stream.drawSegment(pen, baseCorners[0], baseCorners[1]);
                        stream.drawSegment(pen, baseCorners[1], baseCorners[2]);

                        stream.drawSegment(pen, baseCorners[4], baseCorners[5]);
                        stream.drawSegment(pen, baseCorners[5], baseCorners[6]);

                        break;
                    case 6:
                    case 7:
                        // Sectors 6 and 7 show walls 1-2-6-5 and 2-3-7-6.
                        RectangleF2 rect12 = boundsOf(new PointF2[]{baseCorners[1], baseCorners[2], baseCorners[6], baseCorners[5]});
                        Brush2 fill5 = FillFactory.createFill(chart.getFrame().getFill(), rect12);
                        try
                        {
                            PointF2[] sideHands = new PointF2[]{baseCorners[1], baseCorners[2], baseCorners[6], baseCorners[5]};
                            stream.drawTextPolyline(fill5, sideHands);
                        }
                        finally
                        {
                            if (fill5 != null)
                            {
                                fill5.dispose();
                            }
                        }

                        rect12 = boundsOf(new PointF2[]{baseCorners[2], baseCorners[3], baseCorners[7], baseCorners[6]});
                        Brush2 fill6 = FillFactory.createFill(chart.getFrame().getFill(), rect12);
                        try
                        {
                            PointF2[] sideHands = new PointF2[]{baseCorners[2], baseCorners[3], baseCorners[7], baseCorners[6]};
                            stream.drawTextPolyline(fill6, sideHands);
                        }
                        finally
                        {
                            if (fill6 != null)
                            {
                                fill6.dispose();
                            }
                        }

                        // Draw value axis
                        if (!chart.getValueAxis().isReversed())
                        {
                            // The value axis runs along the thickness edge 3 to 7, and its grid
                            // lines cross to edges 2 to 6 and 1 to 5.
                            rasterCorners[0] = baseCorners[3];
                            rasterCorners[1] = baseCorners[7];
                            rasterCorners[2] = baseCorners[2];
                            rasterCorners[3] = baseCorners[6];
                            rasterCorners[4] = baseCorners[1];
                            rasterCorners[5] = baseCorners[5];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[7];
                            rasterCorners[1] = baseCorners[3];
                            rasterCorners[2] = baseCorners[6];
                            rasterCorners[3] = baseCorners[2];
                            rasterCorners[4] = baseCorners[5];
                            rasterCorners[5] = baseCorners[1];
                        }

                        BoxPainter.drawTicks(stream, chart.getValueAxis(), rasterCorners);

                        // Draw category axis
                        if (!chart.getCategoryAxis().isReversed())
                        {
                            rasterCorners[0] = baseCorners[0];
                            rasterCorners[1] = baseCorners[1];
                            rasterCorners[2] = baseCorners[3];
                            rasterCorners[3] = baseCorners[2];
                            rasterCorners[4] = baseCorners[7];
                            rasterCorners[5] = baseCorners[6];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[1];
                            rasterCorners[1] = baseCorners[0];
                            rasterCorners[2] = baseCorners[2];
                            rasterCorners[3] = baseCorners[3];
                            rasterCorners[4] = baseCorners[6];
                            rasterCorners[5] = baseCorners[7];
                        }

                        BoxPainter.drawTicks(stream, chart.getCategoryAxis(), rasterCorners);

                        // Draw series axis
                        if (!chart.getSeriesAxis().isReversed())
                        {
                            rasterCorners[0] = baseCorners[3];
                            rasterCorners[1] = baseCorners[0];
                            rasterCorners[2] = baseCorners[2];
                            rasterCorners[3] = baseCorners[1];
                            rasterCorners[4] = baseCorners[6];
                            rasterCorners[5] = baseCorners[5];
                        }
                        else
                        {
                            rasterCorners[0] = baseCorners[0];
                            rasterCorners[1] = baseCorners[3];
                            rasterCorners[2] = baseCorners[1];
                            rasterCorners[3] = baseCorners[2];
                            rasterCorners[4] = baseCorners[5];
                            rasterCorners[5] = baseCorners[6];
                        }

                        BoxPainter.drawTicks(stream, chart.getSeriesAxis(), rasterCorners);

                        BoxPainter.drawEdges(stream, chart, baseCorners, valueInX);

                        stream.drawSegment(pen, baseCorners[3], baseCorners[7]);
                        stream.drawSegment(pen, baseCorners[1], baseCorners[5]);
                        stream.drawSegment(pen, baseCorners[2], baseCorners[6]);

                        stream.drawSegment(pen, baseCorners[2], baseCorners[3]);
                        stream.drawSegment(pen, baseCorners[1], baseCorners[2]);

                        stream.drawSegment(pen, baseCorners[6], baseCorners[7]);
                        stream.drawSegment(pen, baseCorners[5], baseCorners[6]);

                        break;
                }
            }
            finally
            {
                if (pen != null)
                {
                    pen.dispose();
                }
            }
        }

        // Draws a line at the value axis origin, offset in pixels from the maximum end. An offset
        // of 0 means the origin sits at that end and nothing extra is drawn.
        int offset = BoxPainter.computeOffset(chart.getValueAxis(), valueInX);
        if (offset != 0)
        {
            // The origin line is placed from LayoutEngine's rotated corners, not from baseCorners,
            // and is styled with the category axis line border.
            PointF2[] rotatedCorners = LayoutEngine.getRotatedCorners(chart);
            if (valueInX)
            {
                // With valueInX the line runs straight up from corner 2, shifted sideways by the
                // offset, for the frame thickness.
                BorderDrawer.strokeBorder(stream, rotatedCorners[2].getX() + offset, rotatedCorners[2].getY(), rotatedCorners[2].getX() + offset, rotatedCorners[2].getY() - chart.getFrame().getThickness(), chart.getCategoryAxis().getLineBorder());
            }
            else
            {
                // Otherwise the line is the edge from corner 2 to corner 3, raised by the offset.
                BorderDrawer.strokeBorder(stream, rotatedCorners[2].getX(), rotatedCorners[2].getY() - offset, rotatedCorners[3].getX(), rotatedCorners[3].getY() - offset, chart.getCategoryAxis().getLineBorder());
            }
        }
    }

    /**
     * Outlines, with the shadow line style, the same face that was given the shadow fill: wall
     * 0-3-7-4 with valueInX, else base 0-1-2-3. It draws only at a strictly positive rotation, but
     * the pen is still created and disposed.
     */
    private static void drawEdges(RenderingContext stream, Chart chart, PointF2[] baseCorners, boolean valueInX)
    {
        BorderPen pen = BorderDrawer.createBorderPen(chart.getShadow().getLineStyle());
        try
        {
            if (chart.getRotation() > 0)
            {
                if (valueInX)
                {
                    stream.drawSegment(pen, baseCorners[0], baseCorners[3]);
                    stream.drawSegment(pen, baseCorners[3], baseCorners[7]);
                    stream.drawSegment(pen, baseCorners[7], baseCorners[4]);
                    stream.drawSegment(pen, baseCorners[4], baseCorners[0]);
                }
                else
                {
                    stream.drawSegment(pen, baseCorners[0], baseCorners[1]);
                    stream.drawSegment(pen, baseCorners[1], baseCorners[2]);
                    stream.drawSegment(pen, baseCorners[2], baseCorners[3]);
                    stream.drawSegment(pen, baseCorners[3], baseCorners[0]);
                }
            }
        }
        finally
        {
            if (pen != null)
            {
                pen.dispose();
            }
        }
    }

    /**
     * Draws the major and then the minor grid lines of one axis as two-segment lines across the
     * faces described by rasterCorners. Positions are interpolated along the edge from
     * rasterCorners[0] to [1]. A value of maxValue maps to [0] and a value of minValue maps to
     * [1].
     */
    private static void drawTicks(RenderingContext stream, Axis2 axis, PointF2[] rasterCorners)
    {
        Chart chart = axis.getChart();
        int dateUnit = axis.getDateUnit();
        // Scaled axes pass minimum, maximum and both units through LabelBuilder.adjust, so steps
        // and bounds are compared in the same adjusted units.
        double minValue = axis.isScaled() ? LabelBuilder.adjust(axis.getMinimum()) : axis.getMinimum();
        double maxValue = axis.isScaled() ? LabelBuilder.adjust(axis.getMaximum()) : axis.getMaximum();
        double majorStep = axis.isScaled() ? LabelBuilder.adjust(axis.getMajorUnit()) : axis.getMajorUnit();
        double minorStep = axis.isScaled() ? LabelBuilder.adjust(axis.getMinorUnit()) : axis.getMinorUnit();

        double scale = 0;
        // A date-scaled category axis (axis type 0, scale type 2) measures its span in date units,
        // counting both ends. Other axes use minValue - maxValue, which pairs with delta = tick -
        // maxValue so that cx * delta is 0 at maxValue and the full edge at minValue.
        if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
        {
            scale = AxisLabelLayout.dateDifference(dateUnit, (int)minValue, (int)maxValue, chart.isRightToLeft()) + 1;
        }
        else
        {
            scale = minValue - maxValue;
        }

        // Compute vector for cell
        double cx = (rasterCorners[1].getX() - rasterCorners[0].getX()) / scale;
        // For example, with minValue 10, maxValue 0 and an edge 100 long in x, scale is 10 and cx
        // is 10 per unit.
        double cy = (rasterCorners[1].getY() - rasterCorners[0].getY()) / scale;

        // Draw major tick lines
        if (axis.getMajorBorder().isVisible() && majorStep > 0)
        {
            double tick = 0;
            if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
            {
                tick = AxisLabelLayout.addDateUnits(dateUnit, axis.getMajorStartUnit(), (int)majorStep, (int)maxValue, chart.isRightToLeft());
            }
            else
            {
                // Lines start one step past maxValue and continue while the tick is at most
                // minValue. In the example above with step 2, lines land at deltas 2 to 10, that
                // is 20 to 100 along the edge. If maxValue plus one step already exceeds minValue,
                // no line is drawn.
                tick = maxValue + majorStep;
            }

            // The three tick points start from rasterCorners[0], [2] and [4] through
            // LabelBuilder.copy and are then repositioned on each pass.
            PointF2 tick1 = LabelBuilder.copy(rasterCorners[0]);
            PointF2 tick2 = LabelBuilder.copy(rasterCorners[2]);
            PointF2 tick3 = LabelBuilder.copy(rasterCorners[4]);

            while (tick <= minValue || (axis.getAxisType() == 0 && axis.getScaleType() == 2 && tick <= minValue))
            {
                double delta = 0;
                if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
                {
                    // Date ticks measure their offset as a date-unit difference from maxValue,
                    // with the tick cast to int.
                    delta = AxisLabelLayout.dateDifference(dateUnit, (int)tick, (int)maxValue, chart.isRightToLeft());
                }
                else
                {
                    delta = tick - maxValue;
                }

                tick1.setX(rasterCorners[0].getX() + (float)(cx * delta));
                tick1.setY(rasterCorners[0].getY() + (float)(cy * delta));
                tick2.setX(rasterCorners[2].getX() + (float)(cx * delta));
                tick2.setY(rasterCorners[2].getY() + (float)(cy * delta));
                tick3.setX(rasterCorners[4].getX() + (float)(cx * delta));
                tick3.setY(rasterCorners[4].getY() + (float)(cy * delta));

                // Each grid line is two strokes meeting at the moved rasterCorners[2] point, so it
                // bends where two faces meet.
                BorderDrawer.strokeBorder(stream, tick1, tick2, axis.getMajorBorder());
                BorderDrawer.strokeBorder(stream, tick2, tick3, axis.getMajorBorder());

                if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
                {
                    tick = AxisLabelLayout.addDateUnits(axis.getDateUnit(), axis.getMajorStartUnit(), (int)majorStep, (int)tick, chart.isRightToLeft());
                }
                else
                {
                    tick += majorStep;
                }
            }
        }

        if (axis.getMinorBorder().isVisible() && minorStep > 0)
        {
            double tick = 0;
            if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
            {
                // Date-based minor stepping passes axis.getMinorUnit() cast to int, not the
                // adjusted minorStep that the non-date path uses.
                tick = AxisLabelLayout.addDateUnits(dateUnit, axis.getMinorStartUnit(), (int)axis.getMinorUnit(), (int)maxValue, chart.isRightToLeft());
            }
            else
            {
                tick = maxValue + minorStep;
            }

            PointF2 tick1 = LabelBuilder.copy(rasterCorners[0]);
            PointF2 tick2 = LabelBuilder.copy(rasterCorners[2]);
            PointF2 tick3 = LabelBuilder.copy(rasterCorners[4]);

            // The minor loop repeats the major one with the minor border, start unit and step.
            while (tick <= minValue || (axis.getAxisType() == 0 && axis.getScaleType() == 2 && tick <= minValue))
            {
                double delta = 0;
                if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
                {
                    delta = AxisLabelLayout.dateDifference(dateUnit, (int)tick, (int)maxValue, chart.isRightToLeft());
                }
                else
                {
                    delta = tick - maxValue;
                }

                tick1.setX(rasterCorners[0].getX() + (float)(cx * delta));
                tick1.setY(rasterCorners[0].getY() + (float)(cy * delta));
                tick2.setX(rasterCorners[2].getX() + (float)(cx * delta));
                tick2.setY(rasterCorners[2].getY() + (float)(cy * delta));
                tick3.setX(rasterCorners[4].getX() + (float)(cx * delta));
                tick3.setY(rasterCorners[4].getY() + (float)(cy * delta));

                BorderDrawer.strokeBorder(stream, tick1, tick2, axis.getMinorBorder());
                BorderDrawer.strokeBorder(stream, tick2, tick3, axis.getMinorBorder());

                if (axis.getAxisType() == 0 && axis.getScaleType() == 2)
                {
                    tick = AxisLabelLayout.addDateUnits(axis.getDateUnit(), axis.getMinorStartUnit(), (int)axis.getMinorUnit(), (int)tick, chart.isRightToLeft());
                }
                else
                {
                    tick += minorStep;
                }
            }
        }
    }

    /**
     * Returns how far the axis origin lies from the maximum end, as a fraction of the span times
     * the frame thickness, or times the width with valueInX, truncated to int. For min 0, max 100
     * and origin 50 with thickness 200, range is -50 and the ratio is 0.5, giving 100.
     */
    private static int computeOffset(Axis2 axis, boolean valueInX)
    {
        Chart chart = axis.getChart();
        double origin = axis.isScaled() ? LabelBuilder.adjust(axis.getOrigin()) : axis.getOrigin();
        double min = axis.isScaled() ? LabelBuilder.adjust(axis.getMinimum()) : axis.getMinimum();
        double max = axis.isScaled() ? LabelBuilder.adjust(axis.getMaximum()) : axis.getMaximum();
        double range = 0;
        if (axis.isReversed())
        {
            // A reversed axis measures from the minimum end instead: min 0, max 100 and origin 20
            // give -20 / -100 = 0.2 of the length.
            range = min - origin;
        }
        else
        {
            range = origin - max;
        }

        float x = chart.getFrame().getThickness();
        if (valueInX)
        {
            x = chart.getFrame().getWidth();
        }

        return (int)((range / (min - max)) * x);
    }

    /**
     * Types 45 and 48 are skipped by both entry points, so no frame is sized or drawn for them.
     */
    private static boolean isExcludedType(Chart chart)
    {
        switch (chart.getType())
        {
            case 45:
            case 48:
                return true;
            default:
                return false;
        }
    }

    /**
     * Package-visible. Picks the per-series clusterCount formula in paintRotated for types 3, 17,
     * 27, 34, 43 and 56.
     */
    static boolean isCenteredType(Chart chart)
    {
        switch (chart.getType())
        {
            case 3:
            case 17:
            case 27:
            case 34:
            case 43:
            case 56:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the integer bounding box of the given points. Every caller here passes four corners.
     */
    private static RectangleF2 boundsOf(PointF2[] pts)
    {
        // The minima start at a very large value so the first point replaces them.
        float minX = 2.1474836E09F;
        float minY = 2.1474836E09F;
        // The maxima start at 0, so if every point has a negative coordinate on an axis, the box
        // on that axis extends up to 0.
        float maxX = 0;
        float maxY = 0;

        for (int index = 0; index < pts.length; index++)
        {
            PointF2 p = pts[index];
            if (p.getX() < minX)
            {
                minX = p.getX();
            }
            if (p.getX() > maxX)
            {
                maxX = p.getX();
            }
            if (p.getY() < minY)
            {
                minY = p.getY();
            }
            if (p.getY() > maxY)
            {
                maxY = p.getY();
            }
        }

        // The origin is truncated toward zero, while the size is truncated from the float
        // difference. For x from 10.7 to 50.2 this gives x 10 and width 39.
        return new RectangleF2((int)minX, (int)minY, (int)(maxX - minX), (int)(maxY - minY));
    }
}
