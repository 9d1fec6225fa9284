/*
 * Lays out and measures the data labels of a pie series. layoutLabels walks the slices in item
 * order and turns each value into a bisector angle from a running start angle. It places each
 * label rectangle on the exploded radius according to its position code and stores the results
 * (fill, shadow, outline, innerMargin, tangentAngle) in each item's DataLabelFormat. measureLabels
 * reads the fill and outline rectangles that layoutLabels writes, so it expects layoutLabels to
 * have run for the series. The private helpers work on the same fields: they move grouped labels
 * outward, set the leader-line points offsetMargin and outerMargin, and restore chosen labels to
 * the rectangle saved in shadow.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.shapes.charts.rendering.drawing.core.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes.charts.rendering.drawing.core.util.ListUtil;
import java.util.ArrayList;

/**
 * Holds only static members; the layout helpers write their results into fields of each item's
 * DataLabelFormat instead of returning them.
 */
final class PieSeriesRenderer {

    // Fraction of the given size used as the leader line gap
    private static float gapRatio = 0.05f;
    private static float labelRadiusRatio = 0.6f;

    // Measures the labels that are not part of any overlapping group
    static float measureLabels(PlotArea plotArea, ChartSeries series) {
        // Copies the plot area's bounds into a RectangleF2 so both overloads share one
        // implementation.
        return measureLabels(new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight()), series);
    }

    static float measureLabels(RectangleF2 plotArea, ChartSeries series) {
        // Each group is a list of Integer item indices; an index that appears in any group is
        // skipped below, so those labels add nothing to the result.
        ArrayList overlappingGroups = groupOverlappingLabelsIn(series, plotArea);
        // Stays 0 when no label is measured, for example in an empty series or when every label
        // belongs to a group.
        float maxOverflow = 0;
        for (int i = 0; i < series.getItems().getCount(); i++) {
            boolean skip = false;
            for (int k = 0; k < overlappingGroups.size(); k++) {
                ArrayList group = (ArrayList)overlappingGroups.get(k);
                for (int g = 0; g < group.size(); g++) {
                    if (((Integer)group.get(g)).intValue() == i) {
                        skip = true;
                        break;
                    }
                }
                if (skip) break;
            }
            if (!skip) {
                DataLabelFormat label = series.getItems().getItem(i).getShadowEffect();
                // Positions 0 and 4 are measured by their fill rectangle and position 9 by
                // outline, which layoutLabels sets before applying any custom angle or distance;
                // other positions are not measured.
                if (label.getPosition() == 0 || label.getPosition() == 4) {
                    // The running maximum goes in and comes out through a one-element array so
                    // that measureOverflowRect can update it.
                    float[] outValue = new float[]{maxOverflow};
                    measureOverflowRect(plotArea, label.fill, outValue);
                    maxOverflow = outValue[0];
                } else if (label.getPosition() == 9) {
                    float[] outValue = new float[]{maxOverflow};
                    measureOverflowRect(plotArea, label.outline, outValue);
                    maxOverflow = outValue[0];
                }
            }
        }
        return maxOverflow;
    }

    // Computes label positions for a pie series inside the given plot area
    static void layoutLabels(RenderingContext ctx, Chart chart, PlotArea plotArea, ChartSeries series) throws Exception {
        layoutLabels(ctx, chart, new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight()), series);
    }

    static void layoutLabels(RenderingContext ctx, Chart chart, RectangleF2 plotArea, ChartSeries series) throws Exception {
        int seriesIndex = series.getIndex();
        // Sums absolute values, so a negative value still takes a slice by its size; if every
        // value is zero, total stays 0 and percent falls back to 0 below.
        double total = 0;
        ItemCollection itemCollection = series.getItems();
        for (int i = 0; i < itemCollection.getCount(); i++)
            total += Math.abs(itemCollection.getItemAt(i).getValue());
        // Start angle in degrees, counted counterclockwise from the positive x axis: with
        // firstSliceAngle 0 the first slice starts at 90, the top of the pie, and each slice then
        // moves the start clockwise by its own angle.
        double centerAngle = 90 - series.getFirstSliceAngle();
        double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        // Offsets computed below are in math orientation, so their y parts are subtracted from
        // centerY to get screen positions.
        double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        for (int index = 0; index < itemCollection.getCount(); index++) {
            DrawingShape shape = itemCollection.getItem(index);
            DataLabelFormat labelFormat = shape.getShadowEffect();
            {
                // Wrapped labels get a narrower limit, 17.5% instead of 20% of the chart width.
                float maxWidth;
                if (labelFormat.getLayout().getTextFormat().isWrapped())
                    maxWidth = chart.getWidth() * 0.175f;
                else
                    maxWidth = chart.getWidth() * 0.2f;
                float maxHeight = chart.getHeight();
                double percent = total == 0 ? 0 : Math.abs(itemCollection.getItemAt(index).getValue()) / total;
                SizeF3 labelSize = measureLabel(ctx, chart.getFontSettings(), seriesIndex, index, percent, maxWidth, maxHeight, 0);
                double sliceAngle = percentToAngle(itemCollection.getItemAt(index).getValue(), total);
                // Bisector of the slice; Java's % keeps the sign of the dividend, so the result
                // stays between -360 and 360. For example, centerAngle 90 and sliceAngle 90 give
                // 45.
                double midAngle = ((centerAngle - sliceAngle / 2) % 360);
                double alpha = midAngle * Math.PI / 180.0;
                // Stored in radians for adjustLabelPositions, which offsets grouped labels by its
                // sine and cosine.
                labelFormat.tangentAngle = alpha;
                // Explosion is a percentage, so 25 gives d = 0.25.
                double d = shape.getExplosion() / 100f;
                double radius;
                // Chart type 44 uses the full half width as the radius; otherwise the radius
                // shrinks so the exploded slice still fits. For example, width 200 and d 0.25 give
                // radius 80, r 20 and an outer edge at 1.25 * 80 = 100, which is half the width.
                if (chart.getChartType() == 44)
                    radius = plotArea.getWidth() / 2.0;
                else
                    radius = plotArea.getWidth() / 2.0 / (1 + d);
                // r is how far the exploded slice moves out along alpha; every anchor radius below
                // adds it.
                double r = radius * d;
                double r2 = (1 + d) * radius * Math.cos(alpha);
                double r3 = (1 + d) * radius * Math.sin(alpha);
                // Outer edge point of the exploded slice on its bisector, in screen coordinates;
                // adjustLabelPositions uses it as the base when grouped labels are moved.
                labelFormat.innerMargin = new PointF2((float)(centerX + r2), (float)(centerY - r3));
                {
                    double offsetX = 0, offsetY = 0;
                    double anchorPointX = 0;
                    double anchorPointY = 0;

                    // Anchors are relative to the center: position 1 sits at half the radius,
                    // position 3 at 97% of it (just inside the edge), and every other position at
                    // 103% (just outside).
                    switch (labelFormat.getPosition()) {
                        case 1:
                            {
                                double radiusPoint = r + radius * 0.5;
                                anchorPointX = radiusPoint * Math.cos(alpha);
                                anchorPointY = radiusPoint * Math.sin(alpha);
                                offsetX = anchorPointX - labelSize.getWidth() / 2.0f;
                                // Adding half the height centers the label vertically, because the
                                // rectangle's top is later taken as centerY - offsetY.
                                offsetY = anchorPointY + labelSize.getHeight() / 2.0f;
                            }
                            break;
                        case 3:
                            {
                                double radiusPoint = r + radius * 0.97;
                                anchorPointX = radiusPoint * Math.cos(alpha);
                                anchorPointY = radiusPoint * Math.sin(alpha);
                                {
                                    double[] _anchorPointX = new double[]{anchorPointX};
                                    double[] _anchorPointY = new double[]{anchorPointY};
                                    // Shifts the anchor so that the label extends toward the
                                    // center and stays inside the slice's outer edge.
                                    convertAnglePointToRectPoint2(_anchorPointX, _anchorPointY, midAngle, labelSize);
                                    offsetX = _anchorPointX[0];
                                    offsetY = _anchorPointY[0];
                                }
                            }
                            break;
                        default:
                            {
                                double radiusPoint = r + radius * 1.03;
                                anchorPointX = radiusPoint * Math.cos(alpha);
                                anchorPointY = radiusPoint * Math.sin(alpha);
                                {
                                    new PointF2((float)anchorPointX, (float)anchorPointY);
                                    double[] _anchorPointX = new double[]{anchorPointX};
                                    double[] _anchorPointY = new double[]{anchorPointY};
                                    // Shifts the anchor so that the label extends away from the
                                    // pie.
                                    convertAnglePointToRectPoint1(_anchorPointX, _anchorPointY, midAngle, labelSize);
                                    offsetX = _anchorPointX[0];
                                    offsetY = _anchorPointY[0];
                                    // outline keeps the rectangle at the default outside position,
                                    // before any custom angle or distance of position 9 is
                                    // applied.
                                    labelFormat.outline = new RectangleF2((float)(centerX + offsetX), (float)(centerY - offsetY), labelSize.getWidth(), labelSize.getHeight());
                                    {
                                        if (labelFormat.getPosition() == 9) {
                                            // Position 9 can carry a manual angle in degrees,
                                            // subtracted from the bisector, and a distance in
                                            // which 500 units equal one radius, so a distance of
                                            // 50 adds a tenth of the radius.
                                            double eAngle = alpha;
                                            double distance = radiusPoint;
                                            if (!labelFormat.getLayout().isDefaultAngle())
                                                eAngle = (eAngle - labelFormat.getLayout().getAngle() * Math.PI / 180.0) % (Math.PI * 2);
                                            if (!labelFormat.getLayout().isDefaultDistance())
                                                distance += radius * labelFormat.getLayout().getDistance() / 500.0;
                                            anchorPointX = distance * Math.cos(eAngle);
                                            anchorPointY = distance * Math.sin(eAngle);
                                            double[] _movedPointX = new double[]{anchorPointX};
                                            double[] _movedPointY = new double[]{anchorPointY};
                                            // The shift still uses midAngle rather than eAngle, so
                                            // the label's alignment around its anchor follows the
                                            // slice, not the moved point.
                                            convertAnglePointToRectPoint1(_movedPointX, _movedPointY, midAngle, labelSize);
                                            offsetX = _movedPointX[0];
                                            offsetY = _movedPointY[0];
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    // Screen rectangle: x adds the offset and y subtracts it.
                    RectangleF2 layoutRect = new RectangleF2((float)(centerX + offsetX), (float)(centerY - offsetY), labelSize.getWidth(), labelSize.getHeight());
                    // Moves the start to the end of this slice so that the next bisector follows
                    // it; this relies on items being visited once each, in order.
                    centerAngle -= sliceAngle;
                    // fill and shadow start as separate copies of the same rectangle.
                    labelFormat.fill = layoutRect;
                    // shadow keeps the initial rectangle that finishLabelLayout later restores
                    // into fill.
                    labelFormat.shadow = new RectangleF2(layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(), layoutRect.getHeight());
                }
            }
        }
    }

    // Shifts a label position by parts of the label size depending on the angle in degrees
    private static void convertAnglePointToRectPoint1(double[] plotArea, double[] labelY, double radium, SizeF3 textBound) {
        // The angle is in degrees, in the midAngle range; bands of 35 degrees around -90 and -270,
        // and the 17.5 degrees below 90, blend the horizontal shift linearly between 0 and the
        // full width.
        double bestRadium = 35.0f / 2;
        double range = bestRadium * 2;
        if (radium <= -(90 - 35.0f / 2) && (radium >= -(90 + 35.0f / 2))) {
            // Around the bottom, from -107.5 to -72.5: the shift is 0 at -72.5, half the width at
            // -90 and the full width at -107.5.
            plotArea[0] -= (-(90 - 35.0f / 2) - radium) * textBound.getWidth() / range;
        } else if (radium <= -(90 + 35.0f / 2) && (radium >= -(270 - 35.0f / 2))) {
            // Left half of the pie: the label's right edge sits on the anchor.
            plotArea[0] -= textBound.getWidth();
        } else if (radium <= -(270 - 35.0f / 2) && (radium >= -(270 + 35.0f / 2))) {
            // Around -270: the full width at -252.5, falling to 0 at -287.5.
            plotArea[0] -= (radium - -(270 + 35.0f / 2)) * textBound.getWidth() / range;
        } else if (radium >= 90 - 35.0f / 2 && (radium <= 90)) {
            // From 72.5 to 90 the shift reaches half the width at 90, centering the label over the
            // anchor. Angles between -72.5 and 72.5, and angles below -287.5, get no shift, so the
            // label's left edge sits on the anchor.
            plotArea[0] -= (radium - (90 - 35.0f / 2)) * textBound.getWidth() / range;
        }

        // Adding to labelY raises the rectangle, because its top is centerY minus this offset;
        // adding the full height puts the label's bottom on the anchor.
        if (radium <= -135 && (radium >= -225)) {
            // The shift is 0 at -135, so the label hangs below the anchor, and the full height at
            // -225.
            labelY[0] += (-135 - radium) * textBound.getHeight() / 90.0f;
        } else if (((radium <= -225) && (radium >= -315)) || ((radium <= 90) && (radium >= 45))) {
            labelY[0] += textBound.getHeight();
        } else if (((radium < -315) && (radium >= -360))) {
            // The full height at -315, falling to half of it at -360.
            labelY[0] += (radium - -405) * textBound.getHeight() / 90.0f;
        } else if (radium <= 45 && (radium >= -45)) {
            // Around 0 the shift is 0 at -45, half the height at 0 and the full height at 45.
            // Angles between -135 and -45 keep 0.
            labelY[0] += (radium - -45) * textBound.getHeight() / 90.0f;
        }
    }

    // Shifts a label position by parts of the label size depending on the angle in degrees, in 45 degree sectors
    private static void convertAnglePointToRectPoint2(double[] plotArea, double[] labelY, double angle, SizeF3 textBound) {
        // Same scheme as convertAnglePointToRectPoint1, but with 45-degree blends, and the shifts
        // push the label toward the center.
        double bests = 45.0f / 2;
        if (angle >= (-90 - bests) && (angle <= (-90 + bests))) {
            // Around -90: the shift is 0 at -112.5, half the width at -90 and the full width at
            // -67.5.
            plotArea[0] -= ((angle - (-90 - bests)) * textBound.getWidth()) / 45.0f;
        } else if (angle >= (-270 - bests) && (angle <= (-270 + bests))) {
            // Around -270: 0 at -247.5, rising to the full width at -292.5.
            plotArea[0] -= ((-270 + bests - angle) * textBound.getWidth()) / 45.0f;
        } else if (angle > 90 - 45 / 2.0f && (angle <= 90)) {
            // Above 67.5: the full width, falling to half of it at 90.
            plotArea[0] -= ((90 + 45 / 2.0f - angle) * textBound.getWidth()) / 45.0f;
        } else if (angle >= (-90 + bests) && (angle <= (90 - bests))) {
            // Right half: the label's right edge sits on the anchor, so the label extends inward.
            // Angles from -112.5 to -247.5 get no shift, and the label extends to the right of the
            // anchor.
            plotArea[0] -= textBound.getWidth();
        } else if (angle <= (-270 - bests)) {
            plotArea[0] -= textBound.getWidth();
        }

        if (angle <= (45 / 2.0f) && angle >= (-45 / 2.0f)) {
            // Around 0: the full height at -22.5, half of it at 0 and 0 at 22.5.
            labelY[0] += (45 / 2.0f - angle) * textBound.getHeight() / 45.0f;
        } else if (angle <= (-315 - bests)) {
            // At or below -337.5: the shift is 0 at -337.5 and half the height at -360.
            labelY[0] += (-315 - bests - angle) * textBound.getHeight() / 45.0f;
        } else if (angle >= (-180 - bests) && (angle <= (-180 + bests))) {
            // Around -180: 0 at -202.5, half at -180 and the full height at -157.5.
            labelY[0] += (angle - (-180 - bests)) * textBound.getHeight() / 45.0f;
        } else if (angle >= (-180 + bests) && (angle <= (-bests))) {
            // Lower half: the label's bottom sits on the anchor, so the label lies above it,
            // toward the center.
            labelY[0] += textBound.getHeight();
        }
    }

    // Marks the labels of position 9 and sets their leader line points where these are still empty
    private static void collectOuterLabels(ChartSeries series, double radium) {
        ItemCollection itemCollection = series.getItems();
        // The leader-line gap scales with radium: radium 80 gives 4.
        double space = radium * PieSeriesRenderer.gapRatio;
        double egap = space;
        int i;
        ArrayList groups = new ArrayList();
        // Without leader lines, no label is touched.
        if (series.hasLeaderLines()) {
            for (i = 0; i < itemCollection.getCount(); i++) {
                if (itemCollection.getItem(i).getShadowEffect().getPosition() == 9) {
                    ListUtil.add(groups, Integer.valueOf(i));
                    DataLabelFormat labelFormat = itemCollection.getItem(i).getShadowEffect();
                    // Every position-9 label is marked flipped, including those whose leader-line
                    // points are already set.
                    labelFormat.flipped = true;
                    {
                        // Points that are already set are kept, so a repeated call does not
                        // overwrite them.
                        if (labelFormat.outerMargin.isEmpty()) {
                            // The line starts at the middle of the label's left edge when
                            // isLeftSide is false, and at the middle of its right edge otherwise.
                            if (!labelFormat.isLeftSide())
                                labelFormat.offsetMargin = new PointF2(labelFormat.fill.getX(), labelFormat.fill.getY() + labelFormat.fill.getHeight() / 2.0f);
                            else
                                labelFormat.offsetMargin = new PointF2(labelFormat.fill.getRight(), labelFormat.fill.getTop() + labelFormat.fill.getHeight() / 2.0f);

                            // The bend point lies space further out horizontally, at the same
                            // height: with radium 80 it is 4 units left of the left edge.
                            if (!labelFormat.isLeftSide())
                                labelFormat.outerMargin = new PointF2(labelFormat.fill.getX() - (float)space, labelFormat.offsetMargin.getY());
                            else
                                labelFormat.outerMargin = new PointF2(labelFormat.fill.getRight() + (float)space, labelFormat.offsetMargin.getY());
                        }
                    }
                }
            }
        }
    }

    // Moves the labels of the given groups away from their slices and updates their leader line points
    private static void adjustLabelPositions(ChartSeries series, double radium, ArrayList overlappingGroups) {
        double space = radium * gapRatio;
        double egap = space;
        for (int i = 0; i < overlappingGroups.size(); i++) {
            ArrayList group = (ArrayList)overlappingGroups.get(i);
            for (int k = 0; k < group.size(); k++) {
                DataLabelFormat labelFormat = series.getItems().getItem(((Integer)group.get(k)).intValue()).getShadowEffect();
                labelFormat.flipped = true;
                // Only labels without a bend point are moved; the others keep their rectangle and
                // points.
                if (labelFormat.outerMargin.isEmpty()) {
                    {
                        {
                            double d = labelFormat.innerMargin.getX();
                            if (!labelFormat.isLeftSide()) {
                                // Puts the label's left edge beyond innerMargin.x: with space =
                                // egap = 4 and tangentAngle 0, x = innerMargin.x + 8, while a
                                // vertical bisector adds only space.
                                labelFormat.fill.setX((float)(d + space + egap * Math.abs(Math.cos(labelFormat.tangentAngle))));
                            } else {
                                // Mirror case: the label's right edge ends the same distance
                                // before innerMargin.x.
                                labelFormat.fill.setX((float)(d - labelFormat.fill.getWidth() - space - egap * Math.abs(Math.cos(labelFormat.tangentAngle))));
                            }
                        }
                    }
                    {
                        // The vertical step tests isRightSide: those labels move down by egap
                        // times the absolute sine, and all others move up by the same amount.
                        if (labelFormat.isRightSide()) {
                            double anchorPointY = labelFormat.innerMargin.getY() + egap * Math.abs(Math.sin(labelFormat.tangentAngle));
                            // Centers the label vertically on the shifted anchor.
                            labelFormat.fill.setY((float)(anchorPointY - labelFormat.fill.getHeight() / 2.0f));
                        } else {
                            double anchorPointY = labelFormat.innerMargin.getY() - egap * Math.abs(Math.sin(labelFormat.tangentAngle));
                            labelFormat.fill.setY((float)(anchorPointY - labelFormat.fill.getHeight() / 2.0f));
                        }
                    }
                    // Leader-line points are rebuilt from the moved rectangle in the same way as
                    // in collectOuterLabels.
                    if (!labelFormat.isLeftSide())
                        labelFormat.offsetMargin = new PointF2(labelFormat.fill.getX(), labelFormat.fill.getY() + labelFormat.fill.getHeight() / 2.0f);
                    else
                        labelFormat.offsetMargin = new PointF2(labelFormat.fill.getRight(), labelFormat.fill.getTop() + labelFormat.fill.getHeight() / 2.0f);

                    if (!labelFormat.isLeftSide())
                        labelFormat.outerMargin = new PointF2(labelFormat.fill.getX() - (float)space, labelFormat.offsetMargin.getY());
                    else
                        labelFormat.outerMargin = new PointF2(labelFormat.fill.getRight() + (float)space, labelFormat.offsetMargin.getY());
                }
            }
        }
    }

    // Updates the leader line points of grouped labels that are not in the excluded list
    private static void updateAnchorsExcept(ChartSeries series, double radium, ArrayList overlappingGroups, ArrayList noneOverlappingLabels) {
        double space = radium * gapRatio;
        double egap = space;
        for (int j = 0; j < overlappingGroups.size(); j++) {
            ArrayList group = (ArrayList)overlappingGroups.get(j);
            for (int i = 0; i < group.size(); i++) {
                int k = 0;
                // Linear search: k ends equal to the list size only when the index is absent from
                // noneOverlappingLabels.
                for (; k < noneOverlappingLabels.size(); k++)
                    if (((Integer)group.get(i)).intValue() == ((Integer)noneOverlappingLabels.get(k)).intValue())
                        break;
                // Unlike adjustLabelPositions, this overwrites existing points and never moves
                // fill; only the leader-line points follow the current rectangle.
                if (k == noneOverlappingLabels.size()) {
                    DataLabelFormat labelFormat = series.getItems().getItem(((Integer)group.get(i)).intValue()).getShadowEffect();
                    if (!labelFormat.isLeftSide())
                        labelFormat.offsetMargin = new PointF2(labelFormat.fill.getX(), labelFormat.fill.getY() + labelFormat.fill.getHeight() / 2.0f);
                    else
                        labelFormat.offsetMargin = new PointF2(labelFormat.fill.getRight(), labelFormat.fill.getTop() + labelFormat.fill.getHeight() / 2.0f);

                    if (!labelFormat.isLeftSide())
                        labelFormat.outerMargin = new PointF2(labelFormat.fill.getX() - (float)space, labelFormat.offsetMargin.getY());
                    else
                        labelFormat.outerMargin = new PointF2(labelFormat.fill.getRight() + (float)space, labelFormat.offsetMargin.getY());
                }
            }
        }
    }

    // Places each group, then restores the listed labels to their initial rectangles and clears their leader line points
    private static void finishLabelLayout(ChartSeries series, ArrayList overlappingGroups, PlotArea plotArea, PlotArea plotArea2, ArrayList noneOverlappingLabels) {
        // Groups are placed first, in list order, and placeLabelGroup also receives the excluded
        // list.
        for (int i = 0; i < overlappingGroups.size(); i++)
            placeLabelGroup(series, (ArrayList)overlappingGroups.get(i), plotArea, plotArea2, noneOverlappingLabels);

        for (int i = 0; i < noneOverlappingLabels.size(); i++) {
            DataLabelFormat labelFormat = series.getItems().getItem(((Integer)noneOverlappingLabels.get(i)).intValue()).getShadowEffect();
            // Listed labels go back to the rectangle layoutLabels saved in shadow, undoing any
            // group moves, and lose both leader-line points; fill then refers to the same object
            // as shadow.
            labelFormat.fill = labelFormat.shadow;
            labelFormat.offsetMargin = PointF2.empty();
            labelFormat.outerMargin = PointF2.empty();
        }
    }

}
