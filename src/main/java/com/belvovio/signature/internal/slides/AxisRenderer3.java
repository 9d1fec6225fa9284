/*
 * Draws the axes of a 3D chart: the vertical value axis with labels and major and minor ticks, the
 * labels along the depth axis, and the category axis with its line, labels, tick marks and
 * multi-level label rows. Each entry method reads wall geometry, rotation and depth settings from
 * the ChartContext. It turns depth percent and gap depth into a depth offset and sends each line
 * segment to AxisRenderer.renderPath and each label to ChartRenderer.drawTextShape with that
 * depth. drawValueAxis finishes with drawMinorTickMarks, and drawCategoryAxis calls drawGridLines
 * and then drawCategoryLevels. Every GraphicsPath2 is created, used and disposed inside a
 * try/finally.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Stateless static helpers; all state they read comes from the AxisRenderer and ChartContext
 * arguments.
 */
class AxisRenderer3 {
    /**
     * Draws the value axis line at the wall's left edge, then for each value in
     * axisRenderer.categories a label to its left and a major tick, then the minor ticks over the
     * whole wall height. Needs at least one series with at least one point, because the depth and
     * the default number format come from the first series.
     */
    static void drawValueAxis(AxisRenderer axisRenderer, ChartContext chartContext) {
        IRotation3D rotation3D = chartContext.getChart().getRotation3D();
        // Masking keeps only the low 16 bits, so a rotation read as a signed 16-bit value is
        // treated as unsigned (-1 becomes 65535).
        int rotationY = rotation3D.getRotationY() & 0xFFFF;

        // Series depth scaled by the depth percent; for example a series depth of 80 with 150
        // percent gives 120.
        float wallDepth = (chartContext.getWall().computeSeriesDepth() * ((rotation3D.getDepthPercents() & 0xFFFF) / 100f));
        // Gap depth is a percent of wallDepth, taken from the first series' group: 120 with a gap
        // of 150 gives 180.
        float gapDepth = wallDepth * ((chartContext.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) / 100f);
        // When the Y rotation is at most 180 the axis is pushed back by wall depth plus gap (300
        // in the example above), otherwise it stays at depth 0. Turning right-angle axes off
        // forces 0 in either case.
        float depth = rotationY <= 180 ? wallDepth + gapDepth : 0;
        if (!rotation3D.getRightAngleAxes()) {
            depth = 0;
        }

        ChartWallRenderContext wallContext = chartContext.getWall();
        // The wall's getRight value is used as the rectangle's Y, so getBottom is that value plus
        // the wall height.
        RectangleF2 wall = new RectangleF2(wallContext.getLeft(), wallContext.getRight(), wallContext.getWidth(), wallContext.getHeight());

        // Axis line
        GraphicsPath2 path = new GraphicsPath2();
        try {
            // Bottom minus height is the wall's top, so the axis runs the full wall height along
            // its left edge.
            PointF2 p1 = new PointF2(wall.getX(), wall.getBottom() - wall.getHeight());
            PointF2 p2 = new PointF2(wall.getX(), wall.getBottom());
            path.addLine(p1.copy(), p2.copy());
            axisRenderer.renderPath(path, 0, depth);
        } finally {
            if (path != null) {
                path.dispose();
            }
        }

        // Bottom-left corner of the wall; the label column, the ticks and the minor tick range are
        // all placed relative to it.
        PointF2 p = new PointF2(wall.getX(), wall.getBottom());

        // The default label format is the text of the first point of the first series. It is
        // overwritten with "0%" for percent-stacked charts, and that format then stays for all
        // later values.
        String numberFormat = ((DataPoint2) ((ChartSeriesWrapper) chartContext.getAllSeries().get_Item(0)).getPoints().get_Item(0)).getText();
        boolean trimCircuitSymbolic = false;

        float majorTickLength = AxisLabelLayout4.majorTickLength(axisRenderer.getTextStyle().getFontSize());
        // Label boxes sit left of the axis, clear of the tick: axis X 100, label width 40 and tick
        // length 5 give a box starting at 55.
        float labelXOffset = p.getX() - axisRenderer.width - majorTickLength;

        // Same list as axisRenderer.categories, used to read the neighbour of the current value.
        List originalValues = axisRenderer.categories;

        double localMaximum;
        double localMinimum;

        // On logarithmic axes the bounds and the crossing value are converted with toLogValue, so
        // positions and the step test below work in log space.
        localMaximum = axisRenderer.getAxis().isLogarithmic() ? axisRenderer.toLogValue(axisRenderer.getMaximum()) : axisRenderer.getMaximum();
        localMinimum = axisRenderer.getAxis().isLogarithmic() ? axisRenderer.toLogValue(axisRenderer.getMinimum()) : axisRenderer.getMinimum();

        double localCrossingValue = axisRenderer.getAxis().isLogarithmic() ? axisRenderer.toLogValue(axisRenderer.getCrossesAt()) : axisRenderer.getCrossesAt();
        for (int i = 0; i < axisRenderer.categories.size(); i++) {
            double value = TypeHelper.convert(axisRenderer.categories.get_Item(i), double.class).doubleValue();
            double logarithmicValue = axisRenderer.getAxis().isLogarithmic() ? axisRenderer.toLogValueScaled(value) : value;
            // Only values one crossing step away from their neighbour get a label and a tick
            boolean isCircuitBreak = true;
            // Indexes 2 and above are compared with the previous value; indexes 0 and 1 are
            // compared with the next one, and a one-element list keeps true. The test is an exact
            // floating-point equality between the absolute difference and the crossing value:
            // values 0, 10, 20 with crossing value 10 all pass.
            if (i - 1 > 0) {
                isCircuitBreak = MathUtil.abs(NumericHelper.subtractPrecise(value, TypeHelper.convert(originalValues.get_Item(i - 1), double.class).doubleValue())) == localCrossingValue;
            } else if (i + 1 < originalValues.size()) {
                isCircuitBreak = MathUtil.abs(NumericHelper.subtractPrecise(value, TypeHelper.convert(originalValues.get_Item(i + 1), double.class).doubleValue())) == localCrossingValue;
            }

            if (!isCircuitBreak) {
                continue;
            }
            // Fraction of the value range times the wall height: minimum 0, maximum 100, value 25
            // and height 200 give 50. If maximum equals minimum the float division yields an
            // infinite or NaN position.
            float position = (float) ((value - localMinimum) / (localMaximum - localMinimum) * chartContext.getWall().getHeight());
            float valueYOffset;
            // Normally the position is subtracted from the bottom so larger values sit higher.
            // With plot order reversed it is measured down from the top: bottom 300, height 200,
            // position 50 give 250 normally and 150 reversed.
            if (!axisRenderer.getAxis().isPlotOrderReversed()) {
                valueYOffset = p.getY() - position;
            } else {
                valueYOffset = p.getY() - wallContext.getHeight() + position;
            }

            // Tick label position 3 suppresses the label only; the major tick below is still
            // drawn.
            if (axisRenderer.getAxis().getTickLabelPosition() != 3) {
                // When the chart type is 73, the type of the first series is tested instead of the
                // chart's own type.
                if (ChartTypeCharacterizer.isPercentStacked((chartContext.getChart().getType() != 73) ? chartContext.getChart().getType() : chartContext.getChart().getChartData().getSeries().get_Item(0).getType())) {
                    // Percent-stacked values are divided by 100 before being formatted with the
                    // "0%" format, so a value of 50 becomes 0.5.
                    logarithmicValue /= 100d;
                    numberFormat = "0%";
                }
                // Linear axes multiply by the display unit factor; log axes use the log-scaled
                // value as it is.
                double numericValue = axisRenderer.getAxis().isLogarithmic() ? logarithmicValue : logarithmicValue * AxisLabelLayout4.getDisplayUnitFactor(axisRenderer);

                ColorValue labelPointColor = axisRenderer.getLabelStyle().getColorValue();
                String labelText;
                // Multi-level labels use the point-derived or percent format, others use
                // formatLabel. In both branches a second formatNumber result is applied to
                // labelPointColor, whose font is then handed to drawTextShape.
                if (axisRenderer.isMultiLevelLabels()) {
                    labelText = LabelFormatter.formatNumber(Double.valueOf(numericValue), numberFormat, trimCircuitSymbolic);
                    LabelFormatter.formatNumber(Double.valueOf(numericValue), numberFormat, labelPointColor.getFont())
                        .applyFormat(labelPointColor);
                } else {
                    labelText = AxisLabelLayout4.formatLabel(Double.valueOf(numericValue), axisRenderer);
                    LabelFormatter.formatNumber(Double.valueOf(numericValue), axisRenderer.getAxis().getNumberFormat(), labelPointColor.getFont())
                        .applyFormat(labelPointColor);
                }

                // Centres the label box vertically on the value's Y: Y 250 with label height 20
                // gives a box top of 240.
                float labelY = valueYOffset - axisRenderer.height / 2f;
                ChartRenderer.drawTextShape(new RectangleF2(labelXOffset, labelY, axisRenderer.width, axisRenderer.height).copy(), labelText, axisRenderer.getRotation(), axisRenderer.getFont(), labelPointColor.getFont(), 1, 2, chartContext, depth);
            }

            // Major ticks are drawn for every value that passed the step test, whether or not a
            // label was drawn.
            drawMajorTickMarks(p.getX(), valueYOffset, axisRenderer, depth);
        }

        // Y grows downward, so the wall top is the smaller Y; it goes into drawMinorTickMarks'
        // bottom parameter and the wall bottom into its top parameter, which makes its range check
        // span the wall.
        float minorTickY = p.getY() - wallContext.getHeight();
        float axisBottom = p.getY();

        drawMinorTickMarks(p.getX(), minorTickY, axisBottom, axisRenderer, depth, wall.copy());
    }

    /**
     * Draws one horizontal major tick at (x, y). Mode 2 or a hidden axis draws nothing. Mode 0
     * draws both segments. Mode 1 draws the x to x+length segment, but switches to the x-length to
     * x segment when the axis lies right of the wall centre. Mode 3 is the mirror of mode 1. Other
     * modes draw nothing.
     */
    private static void drawMajorTickMarks(float x, float y, AxisRenderer axisRenderer, float depth) {
        if (axisRenderer.getAxis().getMajorTickMark() == 2 || !axisRenderer.getAxis().isVisible()) {
            return;
        }

        ChartContext chartRenderContext = axisRenderer.getChartContext();
        int drawLeft = 0;
        int drawRight = 0;

        switch (axisRenderer.getAxis().getMajorTickMark()) {
            case 0:
                drawLeft = 1;
                drawRight = 1;
                break;
            case 1:
                drawLeft = 1;
                if (x > chartRenderContext.getWall().getCenterX()) {
                    drawLeft = 0;
                    drawRight = 1;
                }
                break;
            case 3:
                drawRight = 1;
                if (x > chartRenderContext.getWall().getCenterX()) {
                    drawRight = 0;
                    drawLeft = 1;
                }
                break;
            default:
                break;
        }

        // Tick length follows the label font size, the same length that drawValueAxis used to
        // offset the label column.
        float tickMarkLength = AxisLabelLayout4.majorTickLength(axisRenderer.getTextStyle().getFontSize());

        if (drawLeft != 0) {
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(x, y, x + tickMarkLength, y);
                axisRenderer.renderPath(path, 0, depth);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }

        if (drawRight != 0) {
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(x - tickMarkLength, y, x, y);
                axisRenderer.renderPath(path, 0, depth);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }
    }

    /**
     * Draws evenly spaced minor ticks between bottom and top (bottom being the smaller Y), with
     * the same mode and side rules as drawMajorTickMarks but using the minor tick mark setting and
     * length.
     */
    private static void drawMinorTickMarks(float x, float bottom, float top, AxisRenderer axisRenderer, float depth, RectangleF2 wall) {
        if (axisRenderer.getAxis().getMinorTickMark() == 2 || !axisRenderer.getAxis().isVisible()) {
            return;
        }

        ChartContext chartRenderContext = axisRenderer.getChartContext();
        int drawLeft = 0;
        int drawRight = 0;

        switch (axisRenderer.getAxis().getMinorTickMark()) {
            case 0:
                drawLeft = 1;
                drawRight = 1;
                break;
            case 1:
                drawLeft = 1;
                if (x > chartRenderContext.getWall().getCenterX()) {
                    drawLeft = 0;
                    drawRight = 1;
                }
                break;
            case 3:
                drawRight = 1;
                if (x > chartRenderContext.getWall().getCenterX()) {
                    drawRight = 0;
                    drawLeft = 1;
                }
                break;
            default:
                break;
        }

        // Converts the axis interval to pixels: interval 20 over a range of 0 to 100 with a
        // 200-pixel span gives a step of 40.
        float step = (float) (axisRenderer.getInterval() / (axisRenderer.getMaximum() - axisRenderer.getMinimum()) * (top - bottom));
        float offset;
        // Normally ticks start at the larger Y (the wall bottom) and climb by a negative step;
        // with plot order reversed they start at the smaller Y and move down.
        if (!axisRenderer.getAxis().isPlotOrderReversed()) {
            offset = top;
            step = -step;
        } else {
            offset = bottom;
        }
        float tickMarkLength = AxisLabelLayout4.minorTickLength(axisRenderer.getTextStyle().getFontSize());

        // The first mark is drawn before any range check. The loop ends once offset leaves
        // [bottom, top], so it relies on a non-zero step to finish; with step 40 over 200 pixels
        // it draws 6 marks.
        while (true) {
            if (drawLeft != 0) {
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    path.addLine(x, offset, x + tickMarkLength, offset);
                    axisRenderer.renderPath(path, 0, depth);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }

            if (drawRight != 0) {
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    path.addLine(x - tickMarkLength, offset, x, offset);
                    axisRenderer.renderPath(path, 0, depth);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }

            offset += step;

            if (!(bottom <= offset && offset <= top)) {
                break;
            }
        }
    }

    /**
     * Draws the category labels that run along the chart depth. It uses the primary category axis
     * crossing to lift labels, the Y rotation to choose the wall side, and a per-category depth
     * offset to spread labels front to back.
     */
    static void drawDepthAxis(AxisRenderer axisRenderer, ChartContext chartContext, int canvasZeroY) {
        // The primary category axis supplies the range and crossing point. With its plot order
        // reversed the crossing distance is measured from the maximum, otherwise from the minimum.
        double secondaryCategoryAxisMaximum = chartContext.getPrimaryCategoryAxis().getMaximum();
        double secondaryCategoryAxisMinimum = chartContext.getPrimaryCategoryAxis().getMinimum();
        double secondaryCategoryAxisCrossingValue = chartContext.getPrimaryCategoryAxis().getCrossingValue();

        double crossingValue;
        if (chartContext.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed()) {
            crossingValue = (secondaryCategoryAxisMaximum - secondaryCategoryAxisCrossingValue);
        } else {
            crossingValue = (secondaryCategoryAxisCrossingValue - secondaryCategoryAxisMinimum);
        }
        // Offset of the crossing point from the bottom of the wall
        int axisZeroYOffset = TypeHelper.convertToInt(Double.valueOf(crossingValue
                / (secondaryCategoryAxisMaximum - secondaryCategoryAxisMinimum) * chartContext.getWall().getHeight()), 14);
        // The offset just above is the crossing fraction times the wall height, for example
        // crossing 25 on 0 to 100 with height 200 gives 50. A non-zero offset adds a second marker
        // line in the special style.
        boolean isConstantOffsetFromZero = axisZeroYOffset != 0;

        IRotation3D rotation3D = chartContext.getChart().getRotation3D();
        float rotation = (rotation3D.getRotationY() & 0xFFFF);

        // Labels sit at the wall's right edge by default; a Y rotation above 180 moves them left
        // of the wall by the label width plus the label height.
        float x = chartContext.getWall().getLeft() + chartContext.getWall().getWidth();
        float y = chartContext.getWall().getRight();
        float labelHeight = axisRenderer.getLabelHeight();
        if (rotation > 180) {
            x = chartContext.getWall().getLeft() - axisRenderer.width - labelHeight;
        }

        // Tick label position 2 lifts the labels by the crossing offset so they follow the
        // crossing line.
        if (axisRenderer.getAxis().getTickLabelPosition() == 2) {
            y = (y - ((float) axisZeroYOffset));
        }

        float fullDepth = (rotation3D.getDepthPercents() & 0xFFFF) / 100f;

        float gapDepth = (float) (chartContext.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup()
            .getGapDepth() & 0xFFFF) / 100f;
        float adjustedWallDepth = chartContext.getWall().getDepth() * fullDepth;
        // Dividing by 1+gap and then adding gap times the result gives back adjustedWallDepth up
        // to float rounding: 120 with gap 0.5 gives 80, then 80+40 = 120.
        float seriesDepth = (adjustedWallDepth / (1f + gapDepth));
        seriesDepth = (seriesDepth + (seriesDepth * gapDepth));

        // For the special style a one-pixel vertical mark is drawn at the wall's right edge, plus
        // a second one at the crossing offset, separated by closeFigures. With right-angle axes
        // the mark uses seriesDepth for both depth arguments, otherwise seriesDepth and 0.
        boolean isSpecialStyle = ChartStyleChecker.isSpecialStyle(chartContext.getChart());
        if (isSpecialStyle) {
            ChartWallRenderContext wallContext = chartContext.getWall();
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(wallContext.getLeft() + (wallContext.getWidth()),
                    wallContext.getRight(),
                    wallContext.getLeft() + (wallContext.getWidth()),
                    wallContext.getRight() + 1);

                if (isConstantOffsetFromZero) {
                    path.closeFigures();
                    path.addLine(
                        (wallContext.getLeft() + (wallContext.getWidth())),
                        wallContext.getRight() - axisZeroYOffset,
                        wallContext.getLeft() + (wallContext.getWidth()),
                        (wallContext.getRight() + 1) - axisZeroYOffset);
                    path.closeFigures();
                }
                if (rotation3D.getRightAngleAxes()) {
                    axisRenderer.renderPath(path, seriesDepth, seriesDepth);
                } else {
                    axisRenderer.renderPath(path, seriesDepth, 0);
                }
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }

        float categorySpacing;
        // Normal style gives each category an equal slot (labels centred in it), the special style
        // puts labels on the slot boundaries. With depth 120 and 4 categories this is 30 or 40.
        // The special style divides by zero floats when there is only one category.
        if (!isSpecialStyle) {
            categorySpacing = (seriesDepth / axisRenderer.categories.size());
        } else {
            categorySpacing = (seriesDepth / (axisRenderer.categories.size() - 1));
        }
        for (int i = 0; i < axisRenderer.categories.size(); i++) {
            float zOffset;
            if (!isSpecialStyle) {
                // Normal style with right-angle axes: slot centre minus half the label height, for
                // example spacing 30, i = 1 and height 10 give 15+30-5 = 40. Without right-angle
                // axes the offset is negative and counted from the far end: -(15+30*2) = -75 for 4
                // categories.
                zOffset = (categorySpacing / 2) + categorySpacing * i - axisRenderer.height / 2;
                if (!rotation3D.getRightAngleAxes()) {
                    zOffset = -((categorySpacing / 2) + (categorySpacing * (axisRenderer.categories.size() - 1 - i)));
                }
            } else {
                // Special style places label i on boundary i; without right-angle axes the whole
                // row is moved back by seriesDepth.
                zOffset = categorySpacing * i - axisRenderer.height / 2;
                if (!rotation3D.getRightAngleAxes()) {
                    zOffset = categorySpacing * i - axisRenderer.height / 2 - seriesDepth;
                }
            }

            // A Y rotation above 180 overrides both styles with one spacing per index starting at
            // one slot, so i = 0 gets 30 with spacing 30.
            if (rotation > 180) {
                zOffset = categorySpacing * (i + 1);
            }

            int categoryIndex = i;
            // Unless plot order is reversed, depth slot 0 shows the last category, so categories
            // run back to front.
            if (!axisRenderer.getAxis().isPlotOrderReversed()) {
                categoryIndex = (axisRenderer.categories.size() - 1 - i);
            }
            String labelText = AxisLabelLayout4.formatLabel(axisRenderer.categories.get_Item(categoryIndex), axisRenderer);
            // Labels are drawn only for category indexes that are multiples of the tick interval
            // and when the label position is not 3. All labels share one box and differ only in
            // their depth offset.
            if (axisRenderer.getAxis().getTickLabelPosition() != 3 && ((categoryIndex % axisRenderer.getTickInterval()) == 0)) {
                ChartRenderer.drawTextShape(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(x, y, axisRenderer.width, axisRenderer.height).copy())).copy(), labelText, axisRenderer.getRotation(), axisRenderer.getFont(), axisRenderer.getLabelStyle().getColorValue(), 1, 2, chartContext, zOffset);
            }
        }
    }

    /**
     * Draws the horizontal category axis: the axis line and an optional crossing line, one label
     * per category slot, the tick marks via drawGridLines, and the multi-level label rows. A
     * category axis type of 1 throws NotImplementedException before anything is drawn.
     */
    static void drawCategoryAxis(int categoryCount, Rectangle2 frameRect, boolean hasMultiLevelLabels, AxisRenderer axisRenderer, ChartContext chartContext) {
        IRotation3D rotation3D = chartContext.getChart().getRotation3D();
        float xRotation = rotation3D.getRotationX();
        // Same depth and gap arithmetic as the value axis, but without the Y rotation check;
        // depth2 is the combined push-back and is 0 when right-angle axes are off.
        float depth = (chartContext.getWall().computeSeriesDepth() * ((rotation3D.getDepthPercents() & 0xFFFF) / 100f));
        float gapDepth = (float) (chartContext.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup()
            .getGapDepth() & 0xFFFF) / 100f;
        float gapPixels = depth * gapDepth;

        ChartWallRenderContext wall = chartContext.getWall();
        RectangleF2 wallRect = new RectangleF2(wall.getLeft(), wall.getRight(), wall.getWidth(), wall.getHeight());
        float depth2 = depth + gapPixels;
        if (!(chartContext.getChart().getRotation3D().getRightAngleAxes())) {
            depth2 = 0;
        }

        if (axisRenderer.getAxis().getCategoryAxisType() == 1) {
            throw new NotImplementedException("CategoryAxisType.Date is not implemented");
        }
        PointF2 p1 = new PointF2(chartContext.getWall().getLeft(), chartContext.getWall().getRight());
        PointF2 pRight = new PointF2(chartContext.getWall().getLeft() + chartContext.getWall().getWidth(), chartContext.getWall().getRight());

        double secondaryCategoryAxisMaximum = chartContext.getPrimaryCategoryAxis().getMaximum();
        double secondaryCategoryAxisMinimum = chartContext.getPrimaryCategoryAxis().getMinimum();
        double secondaryCategoryAxisCrossingValue = chartContext.getPrimaryCategoryAxis().getCrossingValue();
        // True when the primary category axis has equal first and last ticks. It only matters for
        // placing labels when the X rotation is negative.
        boolean isConstantOffsetFromZero = (chartContext.getPrimaryCategoryAxis().getFirstTick() == chartContext.getPrimaryCategoryAxis().getLastTick());
        double crossingValue;
        if (chartContext.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed()) {
            crossingValue = (secondaryCategoryAxisMaximum - secondaryCategoryAxisCrossingValue);
        } else {
            crossingValue = (secondaryCategoryAxisCrossingValue - secondaryCategoryAxisMinimum);
        }
        // Crossing offset in pixels, computed the same way as in drawDepthAxis. It shifts the
        // label row up for label position 2 and adds a second axis line when it is non-zero.
        int axisZeroYOffset = TypeHelper.convertToInt(Double.valueOf(crossingValue
            / (secondaryCategoryAxisMaximum - secondaryCategoryAxisMinimum) * chartContext.getWall().getHeight()), 14);
        boolean hasAxisOffset = axisZeroYOffset != 0;
        float yVal = chartContext.getWall().getRight();
        if (axisRenderer.getAxis().getTickLabelPosition() == 2) {
            yVal = (yVal - ((float) axisZeroYOffset));
        }

        // Axis lines are drawn only for a non-negative X rotation; the second line sits at the
        // crossing offset.
        if (xRotation >= 0) {
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(wall.getLeft(),
                    wall.getRight(),
                    wall.getLeft() + (wall.getWidth()),
                    wall.getRight());

                axisRenderer.renderPath(path, 0, depth2);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }

            if (hasAxisOffset) {
                GraphicsPath2 path2 = new GraphicsPath2();
                try {
                    path2.addLine(wall.getLeft(),
                        wall.getRight() - axisZeroYOffset,
                        wall.getLeft() + (wall.getWidth()),
                        wall.getRight() - axisZeroYOffset);

                    axisRenderer.renderPath(path2, 0, depth2);
                } finally {
                    if (path2 != null) {
                        path2.dispose();
                    }
                }
            }
        }
        // Both axis ends follow the label row up by the crossing offset; they later fix where the
        // multi-level rows start.
        if (axisRenderer.getAxis().getTickLabelPosition() == 2) {
            p1.setY(p1.getY() - axisZeroYOffset);
            pRight.setY(pRight.getY() - axisZeroYOffset);
        }

        List labels = chartContext.getPrimaryCategories();
        float labelWidth = axisRenderer.getLabelHeight();
        // Vertical gap between the axis and the label box: the label height plus both tick
        // lengths, or just the label height when labels are hidden (position 3).
        if (axisRenderer.getAxis().getTickLabelPosition() != 3) {
            float fontSize = axisRenderer.getTextStyle().getFontSize();
            labelWidth += AxisLabelLayout4.majorTickLength(fontSize) + AxisLabelLayout4.minorTickLength(fontSize);
        }

        boolean plotAreaLabels = axisRenderer.isLabelsVisible() || chartContext.getChart().hasDataTable();

        // With labels or a data table each category gets its own slot, otherwise categories sit on
        // count-1 intervals (at least 1). A 400-pixel wall with 5 categories gives units of 80 or
        // 100.
        int numElements;
        if (plotAreaLabels) {
            numElements = categoryCount;
        } else {
            numElements = (categoryCount - 1);
            if (numElements == 0) {
                numElements = 1;
            }
        }

        PointF2 startPos = new PointF2(chartContext.getWall().getLeft(), yVal);
        float unitDivision = wallRect.getWidth() / numElements;

        // iter is the screen slot and i the category shown in it; with plot order reversed slot 0
        // shows the last category.
        for (int iter = 0; iter < categoryCount; iter++) {
            int i = iter;
            if (axisRenderer.getAxis().isPlotOrderReversed()) {
                i = (categoryCount - 1 - iter);
            }

            String labelText = StringHelper.EMPTY;
            ColorValue labelPointColor = axisRenderer.getLabelStyle().getColorValue();
            // Slots beyond the category list get an empty label. For multi-level labels the text
            // is replaced by the matching primary category node's label, using the node's
            // visibility flag.
            if (i < axisRenderer.categories.size()) {
                labelText = AxisLabelLayout4.formatLabel(axisRenderer.categories.get_Item(i), axisRenderer);
                LabelFormatter.formatNumber(axisRenderer.categories.get_Item(i), axisRenderer.getAxis().getNumberFormat(), labelPointColor.getFont())
                    .applyFormat(labelPointColor);

                if (axisRenderer.isMultiLevelLabels() && (labels.size() > 0)) {
                    String label = i < labels.size() ? ((CategoryNode) labels.get_Item(i)).getLabel() : StringHelper.EMPTY;
                    boolean trimCircuitSymbolic = (i < labels.size() ? ((CategoryNode) labels.get_Item(i)).isVisible() : false);
                    labelText = LabelFormatter.formatNumber(axisRenderer.categories.get_Item(i), label, trimCircuitSymbolic);
                    LabelFormatter.formatNumber(axisRenderer.categories.get_Item(i), label, labelPointColor.getFont())
                        .applyFormat(labelPointColor);
                }
            }

            if ((axisRenderer.getAxis().getTickLabelPosition() != 3) && ((i % axisRenderer.getTickInterval()) == 0)) {
                RectangleF2 labelBox = new RectangleF2(0, 0, 0, 0);
                if (xRotation >= 0) {
                    // With a negative unit the box starts at the slot's far end so X stays its
                    // left edge. When categories sit on boundaries the box moves left by half a
                    // unit to centre on the tick. The box hangs labelWidth below the row.
                    labelBox.setX(unitDivision < 0 ? startPos.getX() + (iter + 1) * unitDivision : startPos.getX() + iter * unitDivision);
                    // Shift the label back by half a unit
                    if (!plotAreaLabels) {
                        labelBox.setX(labelBox.getX() - unitDivision / 2);
                    }
                    labelBox.setY(startPos.getY() + labelWidth);
                    labelBox.setWidth(MathUtil.abs(unitDivision));
                    labelBox.setHeight(axisRenderer.labelLength);
                } else if (xRotation < 0 && !isConstantOffsetFromZero && axisRenderer.getAxis().getTickLabelPosition() == 2) {
                    labelBox.setX(unitDivision > 0 ? startPos.getX() + iter * unitDivision : startPos.getX() + (iter + 1) * unitDivision);
                    labelBox.setY(startPos.getY() - axisRenderer.labelLength - labelWidth);
                    labelBox.setWidth(MathUtil.abs(unitDivision));
                    labelBox.setHeight(axisRenderer.labelLength);
                }
                int renderRotation = axisRenderer.getRotation();
                // Without right-angle axes and with no crossing offset, the rotation is chosen
                // from the X rotation, the axis rotation and half the 8-bit perspective. Whichever
                // of their minimum and maximum has the larger magnitude wins, and the maximum wins
                // a tie. X rotation -20, axis 0 and perspective 30 give min -20 and max 15, so -20
                // is used.
                if (!rotation3D.getRightAngleAxes() && !hasAxisOffset) {
                    int minimumRotation = TypeHelper.convertToInt(Float.valueOf(MathUtil.min(xRotation, MathUtil.min(axisRenderer.getRotation(), (rotation3D.getPerspective() & 0xFF) / 2))), 13);
                    int maximumRotation = TypeHelper.convertToInt(Float.valueOf(MathUtil.max(xRotation, (float) MathUtil.max(axisRenderer.getRotation(), (rotation3D.getPerspective() & 0xFF) / 2))), 13);
                    if (MathUtil.abs(minimumRotation)
                        > MathUtil.abs(maximumRotation)) {
                        renderRotation = minimumRotation;
                    } else {
                        renderRotation = maximumRotation;
                    }
                }
                // Rotated labels are measured on a 1x1 bitmap. Their rotated extent is width times
                // cos plus height times sin: 60 by 10 at 45 degrees gives about 49.5.
                if (renderRotation != 0) {
                    PointF2 opp = labelBox.getLocation().copy();
                    SizeF2 size = new SizeF2();
                    Bitmap2 image = new Bitmap2(1, 1);
                    try {
                        GraphicsContext g = GraphicsContext.fromBitmap(image);
                        try {
                            new StringFormat2(StringFormat2.createGenericTypographic()).setLineAlignment(3);

                            g.measureString(labelText,
                                axisRenderer.getTextStyle(),
                                opp.copy(),
                                new StringFormat2(StringFormat2.createGenericTypographic())).toSizeF(size);
                        } finally {
                            if (g != null) {
                                g.dispose();
                            }
                        }
                    } finally {
                        if (image != null) {
                            image.dispose();
                        }
                    }

                    double rotationRadians = MathUtil.abs(renderRotation) / 180.0 * Math.PI;
                    float height = (float) (size.getWidth() * MathUtil.cos(rotationRadians)
                        + size.getHeight() * MathUtil.sin(rotationRadians));

                    // The drawn box swaps the measured width and height, because the text is laid
                    // along the rotated direction.
                    float rotOrigHeight = size.getWidth();
                    float rotOrigWidth = size.getHeight();

                    float originX = opp.getX();
                    float originY = opp.getY();

                    // For axis position 0 the origin moves to the slot centre minus the rotated
                    // extent for positive angles, minus half of it at exactly 90 degrees, and to
                    // the slot centre for negative angles.
                    if (axisRenderer.getAxis().getPosition() == 0) {
                        if (renderRotation > 0) {
                            if (renderRotation != 90 && renderRotation != -90) {
                                originX = opp.getX() + unitDivision / 2 - height;
                            } else {
                                originX = opp.getX() + unitDivision / 2 - height / 2;
                            }
                        } else if (renderRotation == 0) {
                            originX = opp.getX() + unitDivision / 2 - height / 2;
                        } else {
                            originX = opp.getX() + unitDivision / 2;
                        }
                    }
                    // Positive rotation aligns with 2 and negative rotation with 0.
                    int hAlign = 1;
                    if (renderRotation > 0) {
                        hAlign = 2;
                    } else if (renderRotation < 0) {
                        hAlign = 0;
                    }
                    ChartRenderer.drawTextShape(new RectangleF2(new PointF2(originX, originY), new SizeF2(rotOrigHeight, rotOrigWidth)), labelText, renderRotation, axisRenderer.getFont(), labelPointColor.getFont(), hAlign, 2, chartContext, depth2);
                } else {
                    // Unrotated labels are drawn in the label box rounded to whole pixels, aligned
                    // with 1.
                    ChartRenderer.drawTextShape(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(labelBox.copy()))
                        .copy(), labelText, renderRotation, axisRenderer.getFont(), labelPointColor.getFont(), 1, 2, chartContext, depth2);
                }
            }
        }

        // Tick marks are drawn after all labels, using the same crossing offset and depth.
        drawGridLines(axisZeroYOffset, categoryCount, axisRenderer, depth2);

        List[] levels = chartContext.getPrimaryLevels();
        float levelYOffset = p1.getY();
        int textAlign = 1;
        // Multi-level rows need levels, at least one primary category and visible labels. They
        // start at the left end, or at the right end when plot order is reversed, and are drawn
        // only if both axis ends share a Y.
        if ((levels != null) && (levels.length > 0) && (labels.size() > 0) && (axisRenderer.getAxis().getTickLabelPosition() != 3)) {
            float xOffset;
            if (!axisRenderer.getAxis().isPlotOrderReversed()) {
                xOffset = p1.getX();
            } else {
                xOffset = pRight.getX();
            }

            // The first row starts below the axis by one label gap per level plus one more, plus
            // the label height; with 2 levels, gap 20 and height 15 that is axis Y + 75.
            float startY = levelYOffset + labelWidth * (levels.length + 1) + axisRenderer.height;
            float axisY = levelYOffset;
            boolean drawUpward = false;
            if (p1.getY() == pRight.getY()) {
                drawCategoryLevels(levels, xOffset, startY, labelWidth, drawUpward, unitDivision, textAlign, axisY, frameRect.copy(), hasMultiLevelLabels, axisRenderer, depth2);
            }
        }
    }

    /**
     * For each level, sizes a shared label box and walks the level's nodes along X. Each node
     * spans its leaf count times unitDivision; its label is centred in that span, a separator is
     * drawn at its start, and a closing separator ends the level. Each following level moves
     * toward smaller Y.
     */
    static void drawCategoryLevels(List<CategoryNode>[] categoryNodes, float xOffset, float startY, float levelHeight, boolean drawUpward, double unitDivision, int textAlign, float axisY, Rectangle2 frameRect, boolean isVertical, AxisRenderer axisRenderer, float seriesDepth) {
        int nested = 0;
        float levelYPosition = startY;

        for (int i = 0; i < categoryNodes.length; i++) {
            List<CategoryNode> nodeLevel = categoryNodes[i];

            SizeF2 maximumBoxLabelSize = new SizeF2(0, 0);
            if (isVertical) {
                // The box limit is a share of the frame: vertical layouts split the width among
                // the nodes and allow half the height, others the reverse. An empty level divides
                // by zero and draws only the closing separator.
                maximumBoxLabelSize.setWidth((float) frameRect.getWidth() / nodeLevel.size());
                maximumBoxLabelSize.setHeight(frameRect.getHeight() * 0.5f);
            } else {
                maximumBoxLabelSize.setHeight((float) frameRect.getHeight() / nodeLevel.size());
                maximumBoxLabelSize.setWidth(frameRect.getWidth() * 0.5f);
            }

            // nested stays 0 for every level, so each level is measured with the same nesting
            // argument.
            Size2 unitLabelSize = AxisLabelLayout4.measureLabelBlock(nodeLevel, nested, maximumBoxLabelSize.copy(), axisRenderer).toSize();

            float currentX = xOffset;
            for (int j = 0; j < nodeLevel.size(); j++) {
                CategoryNode currentNode = nodeLevel.get_Item(j);
                String currentLabel = LabelFormatter.formatNumber(currentNode.getValue(), currentNode.getLabel(), currentNode.isVisible());
                // A node with 3 leaves and a unit of 80 spans 240; without reversal its label box
                // X is currentX + 120 minus half the box width.
                float unitBoxSize = (float) (AxisLabelLayout4.countLeafItems(currentNode) * unitDivision);

                float boxX;
                if (!axisRenderer.getAxis().isPlotOrderReversed()) {
                    boxX = currentX + unitBoxSize / 2f - unitLabelSize.getWidth() / 2f;
                } else {
                    boxX = currentX - unitBoxSize / 2f - unitLabelSize.getWidth() / 2f;
                }

                // drawUpward is false here, so the box ends at the level's Y and sits above it.
                float boxY = drawUpward ? levelYPosition : levelYPosition - unitLabelSize.getHeight();

                ChartRenderer.drawTextShape(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(boxX, boxY, unitLabelSize.getWidth(), unitLabelSize.getHeight()).copy())).copy(), currentLabel, axisRenderer.getRotation(), axisRenderer.getFont(), axisRenderer.getLabelStyle().getColorValue(), 1, textAlign, axisRenderer.getChartContext(), seriesDepth);

                // Separator line in front of the node
                GraphicsPath2 path = new GraphicsPath2();
                try {
                    path.addLine(currentX, axisY, currentX, levelYPosition);
                    axisRenderer.renderPath(path, 0, seriesDepth);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }

                if (axisRenderer.getAxis().getMajorTickMark() != 2) {
                    AxisRenderer3.advanceLevelOffset(currentNode.getChildren(), currentX, unitDivision, axisRenderer);
                }

                if (!axisRenderer.getAxis().isPlotOrderReversed()) {
                    currentX += unitBoxSize;
                } else {
                    currentX -= unitBoxSize;
                }
            }

            // Closing separator line of the level
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(currentX, axisY, currentX, levelYPosition);
                axisRenderer.renderPath(path, 0, seriesDepth);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }

            // The next level moves by the gap plus the box height, for example 20 + 18 = 38 toward
            // smaller Y when drawUpward is false.
            if (drawUpward) {
                levelYPosition += levelHeight + unitLabelSize.getHeight();
            } else {
                levelYPosition -= levelHeight + unitLabelSize.getHeight();
            }
        }
    }

    private static void advanceLevelOffset(List<CategoryNode> child, float xOffset, double unitDivision, AxisRenderer axisRenderer) {
        float x = xOffset;
        for (int i = 0; i < child.size(); i++) {
            float unitBoxSize = (float) (AxisLabelLayout4.countLeafItems(child.get_Item(i)) * unitDivision);
            if (!axisRenderer.getAxis().isPlotOrderReversed()) {
                x = x + unitBoxSize;
            } else {
                x = x - unitBoxSize;
            }
        }
    }

    /**
     * Draws the vertical major and minor tick marks along the category axis, once at the crossing
     * line and once more at the wall baseline when the offset is positive. It returns when both
     * tick modes are 2 or the axis is hidden, and throws for axis type 4.
     */
    private static void drawGridLines(float majorUnitOffset, int categoryCount, AxisRenderer axisRenderer, float depth) {
        ChartContext chart = axisRenderer.getChartContext();
        if (axisRenderer.getAxis().getMajorTickMark() == 2 && axisRenderer.getAxis().getMinorTickMark() == 2
            || !axisRenderer.getAxis().isVisible()) {
            return;
        }
        float xRotation = chart.getChart().getRotation3D().getRotationX();
        float tickMarkLength = AxisLabelLayout4.majorTickLength(axisRenderer.getTextStyle().getFontSize());
        float miniTickMarkLength = AxisLabelLayout4.minorTickLength(axisRenderer.getTextStyle().getFontSize());
        boolean plotAreaLabels = axisRenderer.isLabelsVisible() || axisRenderer.getChartContext().getChart().hasDataTable();
        PointF2.EMPTY.copy();
        if (axisRenderer.getAxisType() == 4) {
            throw new NotImplementedException("axisRenderContext.AxisType == ChartAxisType.Series");
        }
        PointF2 p1 = new PointF2(chart.getWall().getLeft(), chart.getWall().getRight());
        // Same slot count rule as drawCategoryAxis, so ticks line up with the label slots.
        int numElements;
        if (plotAreaLabels) {
            numElements = categoryCount;
        } else {
            numElements = categoryCount - 1;
            if (numElements == 0) {
                numElements = 1;
            }
        }
        // For a negative X rotation a positive offset is dropped, so ticks are drawn only on the
        // baseline.
        if (xRotation < 0 && majorUnitOffset > 0) {
            p1.setY(p1.getY() - majorUnitOffset);
            majorUnitOffset = 0;
        }

        PointF2 axisOrigin = new PointF2();
        PointF2 axisMax = new PointF2();
        // Without reversal the ticks run left to right along the wall at the crossing line's Y.
        if (!axisRenderer.getAxis().isPlotOrderReversed()) {
            axisOrigin = new PointF2(chart.getWall().getLeft(), chart.getWall().getRight() - majorUnitOffset);
            axisMax = new PointF2(chart.getWall().getLeft() + chart.getWall().getWidth(),
                chart.getWall().getRight() - majorUnitOffset);
        } else {
            // With plot order reversed, axisOrigin is the right end and axisMax the left end, so the
            // unit width is negative and the ticks are walked from right to left.
            axisOrigin = new PointF2(chart.getWall().getLeft() + chart.getWall().getWidth(), chart.getWall().getRight() - majorUnitOffset);
            axisMax = new PointF2(chart.getWall().getLeft(), chart.getWall().getRight() - majorUnitOffset);
        }

        // A 400-pixel wall with 4 slots gives a unit width of 100. The Y ends are equal, so the
        // unit height is 0. A zero-width wall returns here.
        float majorUnitWidth = (axisMax.getX() - axisOrigin.getX()) / numElements;
        float majorUnitHeight = (axisMax.getY() - axisOrigin.getY()) / numElements;

        if (majorUnitWidth == 0 && majorUnitHeight == 0) {
            return;
        }

        // A positive offset runs the body twice, first at the crossing line and then at the
        // baseline after the offset is reset to 0; an offset of 0 runs it once, and a negative one
        // skips it.
        for (; majorUnitOffset >= 0; majorUnitOffset = 0) {
            // Major tick marks
            int topLeft = 0;
            int bottomRight = 0;
            // Mode 0 draws both sides. Mode 1 draws upward for a non-negative X rotation and
            // downward otherwise, and mode 3 does the opposite.
            switch (axisRenderer.getAxis().getMajorTickMark()) {
                case 0:
                    topLeft = 1;
                    bottomRight = 1;
                    break;
                case 1:
                    if (xRotation >= 0) {
                        topLeft = 1;
                    } else {
                        bottomRight = 1;
                    }
                    break;
                case 3:
                    if (xRotation >= 0) {
                        bottomRight = 1;
                    } else {
                        topLeft = 1;
                    }
                    break;
                default:
                    break;
            }

            float x = axisOrigin.getX();
            float y = axisOrigin.getY();

            // Walks from origin toward max in steps of minor unit times unit width, either
            // direction. The rounded comparisons still draw the end mark when float drift
            // overshoots slightly. The loop relies on a non-zero minor unit to end; with unit 1
            // and width 100 it marks 0, 100, ... 400 past the origin.
            while (((axisOrigin.getX() <= x) && (x <= axisMax.getX()))
                || ((axisOrigin.getX() >= x) && (x >= axisMax.getX()))
                || (MathUtil.roundToEven(x) == MathUtil.roundToEven(axisOrigin.getX()))
                || (MathUtil.roundToEven(x) == MathUtil.roundToEven(axisMax.getX()))) {
                if (topLeft != 0) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(x, y - tickMarkLength, x, y);
                        axisRenderer.renderPath(path, 0, depth);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }

                if (bottomRight != 0) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(x, y, x, y + tickMarkLength);
                        axisRenderer.renderPath(path, 0, depth);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }

                x += axisRenderer.getMinorUnit() * majorUnitWidth;
                y += axisRenderer.getMinorUnit() * majorUnitHeight;
            }

            // Minor tick marks
            int alignTL = 0;
            int alignRB = 0;

            switch (axisRenderer.getAxis().getMinorTickMark()) {
                case 0:
                    alignTL = 1;
                    alignRB = 1;
                    break;
                case 1:
                    if (xRotation >= 0) {
                        alignTL = 1;
                    } else {
                        alignRB = 1;
                    }
                    break;
                case 3:
                    if (xRotation >= 0) {
                        alignRB = 1;
                    } else {
                        alignTL = 1;
                    }
                    break;
                default:
                    break;
            }

            // Minor ticks start half a step from the origin so they fall between major positions:
            // with a step of 100 they sit at 50, 150, and so on.
            float xThin = axisOrigin.getX() + axisRenderer.getMinorUnit() * majorUnitWidth / 2f;
            float yThin = axisOrigin.getY() + axisRenderer.getMinorUnit() * majorUnitHeight / 2f;
            while (((axisOrigin.getX() <= xThin) && (xThin <= axisMax.getX()))
                || ((axisOrigin.getX() >= xThin) && (xThin >= axisMax.getX()))
                || (MathUtil.roundToEven(xThin) == MathUtil.roundToEven(axisOrigin.getX()))
                || (MathUtil.roundToEven(xThin) == MathUtil.roundToEven(axisMax.getX()))) {
                if (alignTL != 0) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(xThin, yThin - miniTickMarkLength, xThin, yThin);
                        axisRenderer.renderPath(path, 0, depth);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }

                if (alignRB != 0) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(xThin, yThin, xThin, yThin + miniTickMarkLength);
                        axisRenderer.renderPath(path, 0, depth);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }

                // Without major tick marks, minor marks are also drawn where the major ones would be
                if (axisRenderer.getAxis().getMajorTickMark() == 2) {
                    float xNext = xThin + axisRenderer.getMinorUnit() * majorUnitWidth / 2f;
                    float yNext = yThin + axisRenderer.getMinorUnit() * majorUnitHeight / 2f;
                    if (((axisOrigin.getY() <= yNext) && (yNext <= axisMax.getY()))
                        || ((axisOrigin.getY() >= yNext) && (yNext >= axisMax.getY()))
                        || MathUtil.roundToEven(yNext) == MathUtil.roundToEven(axisOrigin.getY())
                        || MathUtil.roundToEven(yNext) == MathUtil.roundToEven(axisMax.getY())) {
                        if (alignTL != 0) {
                            GraphicsPath2 path = new GraphicsPath2();
                            try {
                                path.addLine(xNext, yNext - miniTickMarkLength, xNext, yNext);
                                axisRenderer.renderPath(path, 0, depth);
                            } finally {
                                if (path != null) {
                                    path.dispose();
                                }
                            }
                        }
                        if (alignRB != 0) {
                            GraphicsPath2 path = new GraphicsPath2();
                            try {
                                path.addLine(xNext, yNext, xNext, yNext + miniTickMarkLength);
                                axisRenderer.renderPath(path, 0, depth);
                            } finally {
                                if (path != null) {
                                    path.dispose();
                                }
                            }
                        }
                    }
                    // Restores xThin and yThin to where they were before the extra mark, so the
                    // normal advance below is unchanged.
                    xThin = xNext - axisRenderer.getMinorUnit() * majorUnitWidth / 2f;
                    yThin = yNext - axisRenderer.getMinorUnit() * majorUnitHeight / 2f;
                }

                xThin += axisRenderer.getMinorUnit() * majorUnitWidth;
                yThin += axisRenderer.getMinorUnit() * majorUnitHeight;
            }

            // After the baseline pass the offset is 0, so the loop ends here.
            if (!(majorUnitOffset > 0)) {
                break;
            }
            p1.setY(p1.getY() - majorUnitOffset);
            // Moves both ends back down by the offset, onto the wall baseline, for the second
            // pass.
            axisOrigin.setY(axisOrigin.getY() + majorUnitOffset);
            axisMax.setY(axisMax.getY() + majorUnitOffset);
        }
    }

}
