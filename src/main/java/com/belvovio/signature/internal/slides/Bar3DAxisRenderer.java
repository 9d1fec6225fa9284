/*
 * Draws the axes of a 3-D bar chart, in which categories run down the wall and values run across
 * it. The code outputs axis lines, tick labels and tick marks. drawCategoryAxis and drawValueAxis
 * are the entry points, and each ends by calling its private tick routine. Every routine computes
 * its own depth shift (dz) from the rotation settings and the first series' group, then passes it
 * with each path to axis.drawPath and ChartRenderer.drawTextShape. All geometry comes from the
 * chart wall: getLeft is used as the x origin and getRight as the y of the wall's bottom edge.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing.Rectangle;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.slides.internal.geometry.GraphicsPath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/// <summary>
/// Renders the category and value axes of 3-D bar charts
/// </summary>
class Bar3DAxisRenderer {
    /**
     * Draws the crossing line and the left wall line, then one label per shown category, then the
     * wall ticks. The date category type and multi-level parent labels throw
     * NotImplementedException, so those inputs end the call with an exception.
     */
    static void drawCategoryAxis(int categoryCount, AxisContext axis, ChartContext chart) {
        IRotation3D rotation = chart.getChart().getRotation3D();
        float rotX = rotation.getRotationX();
        // Masking keeps only the low 16 bits, so the rotation is read as an unsigned value before
        // the comparison with 180.
        float rotY = (float) (rotation.getRotationY() & 0xffff);

        // Depth is the wall's series depth scaled by the depth percentage. For example, a series
        // depth of 40 at 150 percent gives 60.
        float depth = chart.getWall().computeSeriesDepth() * ((rotation.getDepthPercents() & 0xffff) / 100f);
        float gapDepth = depth * ((chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100f);
        // The shift is applied only for Y rotations up to 180. Past that, the lines stay on the
        // front plane.
        float dz = rotY <= 180 ? depth + gapDepth : 0f;
        if (!chart.getChart().getRotation3D().getRightAngleAxes()) {
            dz = 0.0f;
        }
        // 1: date category axis
        if (axis.getAxis().getCategoryAxisType() == 1) {
            throw new NotImplementedException("CategoryAxisType.Date is not implemented");
        } else {
            // The crossing point of the primary category axis becomes the value where the other
            // axis line is drawn.
            double majorTickSpace = chart.getPrimaryCategoryAxis().getCrossesAt();
            double maxValue = chart.getPrimaryCategoryAxis().getMaxValue();
            double minValue = chart.getPrimaryCategoryAxis().getMinValue();
            double startOffset;
            // When the axis is reversed, the offset is measured from the maximum instead of the
            // minimum, so the crossing line mirrors across the wall.
            if (chart.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
                startOffset = maxValue - majorTickSpace;
            } else {
                startOffset = majorTickSpace - minValue;
            }
            float x0 = chart.getWall().getLeft();
            float y0 = chart.getWall().getRight();
            float height = chart.getWall().getHeight();
            // 14: the value is converted from a double
            int startPos = TypeHelper.castToInt32(Double.valueOf((startOffset / (maxValue - minValue)) * chart.getWall().getWidth()), 14);
            // A zero offset would coincide with the wall line drawn just below, so it is skipped.
            if (startPos != 0) {
                GraphicsPath path = new GraphicsPath();
                try {
                    path.addLine(x0 + startPos, y0, x0 + startPos, y0 - height);
                    axis.drawPath(path, 0.0F, dz);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }

            // The left wall line is drawn only when the X rotation is not negative.
            if (rotX >= 0) {
                GraphicsPath path = new GraphicsPath();
                try {
                    path.addLine(x0, y0, x0, y0 - height);
                    axis.drawPath(path, 0.0F, dz);
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }
            }

            // 2: labels next to the axis line, 3: no tick labels
            if (axis.getAxis().getTickLabelPosition() == 2) {
                // With label position 2, the labels follow the crossing line rather than the
                // wall's left edge.
                x0 += (float) startPos;
            }
            float x = axis.getLabelOffset();
            if (axis.getAxis().getTickLabelPosition() != 3) {
                float fs = axis.getTextStyle().getFontSize();
                x += NumberFormatter.getMajorTickLength(fs) + NumberFormatter.getMinorTickLength(fs);
            }
            // x becomes the left edge of each label box: the box width plus the offset and the
            // tick lengths, measured leftward from x0.
            x = x0 - axis.categoryLabelWidth - x;
            // Each category gets an equal band of the wall height. With zero categories, the loop
            // below does not run.
            float step = height / categoryCount;
            List<CategoryItem> cis = chart.getPrimaryCategories();
            // Category text replaces the formatted values only when the axis is source-linked and
            // category items exist.
            boolean replaceLabels = axis.isSourceLinked() && cis.size() > 0;
            for (int i = 0; i < categoryCount; i++) {
                float y;
                // Band centre measured from the bottom, or from the top when reversed. For
                // example, height 200 with 4 categories gives step 50, and i = 1 gives yb 75.
                double yb = (double) (i * step) + step / 2.0F;
                if (axis.getAxis().isPlotOrderReversed()) {
                    y = (float) (y0 - height + yb) - axis.categoryLabelHeight / 2.0F;
                } else {
                    y = (float) (y0 - yb) - axis.categoryLabelHeight / 2.0F;
                }

                // Only every label-interval-th category gets text. With an interval of 2, indices
                // 0, 2 and 4 are labelled.
                if (axis.getAxis().getTickLabelPosition() != 3 && i % axis.getLabelInterval() == 0) {
                    // Categories beyond the values list get no label, which keeps get_Item within
                    // range.
                    if (i < axis.values.size()) {
                        ColorValue color = axis.getLabelColor().cloneValue();
                        String txt;
                        if (!replaceLabels) {
                            txt = NumberFormatter.formatLabel(axis.values.get_Item(i), axis);
                            DateFormatHelper.getFormatColor(axis.values.get_Item(i), axis.getAxis().getNumberFormat(), color.cloneValue()).copyTo(color);
                        } else {
                            // Indices beyond the category list fall back to an empty label and a
                            // not-visible flag.
                            String label = i < cis.size() ? cis.get_Item(i).getLabel() : StringHelper.EMPTY;
                            boolean visible = i < cis.size() && cis.get_Item(i).isVisible();
                            txt = DateFormatHelper.formatValue(axis.values.get_Item(i), label, visible);
                            DateFormatHelper.getFormatColor(axis.values.get_Item(i), label, color.cloneValue()).copyTo(color);
                        }
                        RectangleF layout = new RectangleF(x, y, axis.categoryLabelWidth, axis.categoryLabelHeight);
                        // The layout box is rounded to whole pixels before drawing, and shifted by
                        // the same dz as the axis lines.
                        ChartRenderer.drawTextShape(RectangleF.fromRectangle(Rectangle.round(layout.cloneValue())).cloneValue(), txt, axis.getTextProperties(), axis.getFont(), color.cloneValue(), 2, 2, chart, dz);
                    }
                }
            }

            // The ticks use startPos, so a second tick column is drawn at the crossing line when
            // it is offset.
            drawWallTicks(startPos, categoryCount, axis);

            List[] levels = chart.getCategoryLevels();
            // Reached only after all labels are drawn, so the flat labels are already output
            // before this exception.
            if (levels != null && levels.length > 0 && cis.size() > 0 && axis.getAxis().getTickLabelPosition() != 3) {
                throw new NotImplementedException("Not implemented parent labels rendering of 3-D Bar Chart");
            }
        }
    }

    /**
     * Draws horizontal major and minor tick marks along a vertical category line, at the wall's
     * left edge and optionally at offset pixels to its right.
     */
    private static void drawWallTicks(int offset, int categoryCount, AxisContext axis) {
        ChartContext chart = axis.getChartContext();
        ChartWall wall = chart.getWall();
        IRotation3D rotation = chart.getChart().getRotation3D();
        float rotY = rotation.getRotationY() & 0xffff;
        float depth = chart.getWall().computeSeriesDepth() * ((rotation.getDepthPercents() & 0xffff) / 100.0F);
        float gapDepth = depth * ((chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff)
                / 100.0F);
        // The same depth rule as drawCategoryAxis, recomputed here from the chart context.
        float dz = rotY <= 180.0F ? depth + gapDepth : 0.0F;
        if (!chart.getChart().getRotation3D().getRightAngleAxes()) {
            dz = 0.0F;
        }
        // 2: no tick marks
        if (axis.getAxis().getMajorTickMark() == 2 && axis.getAxis().getMinorTickMark() == 2 || !axis.getAxis().isVisible()) {
            return;
        }
        // The y coordinate of the wall's bottom edge comes from getRight, as in the other routines
        // here.
        PointF origin = new PointF(chart.getWall().getLeft(), chart.getWall().getRight());
        new PointF();
        new PointF();
        // Runs once at the given offset and, when the offset is positive, once more after shifting by it
        for (; offset >= 0; offset = 0) {
            boolean majorInner = false;
            boolean majorOuter = false;
            // 0: both sides, 1: inner side only, 3: outer side only
            switch (axis.getAxis().getMajorTickMark()) {
                case 0:
                    majorInner = true;
                    majorOuter = true;
                    break;
                case 1:
                    majorInner = true;
                    break;
                case 3:
                    majorOuter = true;
                    break;
                default:
                    break;
            }
            boolean minorInner = false;
            boolean minorOuter = false;
            switch (axis.getAxis().getMinorTickMark()) {
                case 0:
                    minorInner = true;
                    minorOuter = true;
                    break;
                case 1:
                    minorInner = true;
                    break;
                case 3:
                    minorOuter = true;
                    break;
                default:
                    break;
            }
            PointF start;
            PointF end;
            // Ticks advance from the top when the axis is reversed, and from the bottom otherwise.
            if (axis.getAxis().isPlotOrderReversed()) {
                start = new PointF(origin.getX(), origin.getY() - wall.getHeight());
                end = new PointF(origin.getX(), origin.getY());
            } else {
                start = new PointF(origin.getX(), origin.getY());
                end = new PointF(origin.getX(), origin.getY() - wall.getHeight());
            }
            // The step is negative in the normal order, because y decreases going up. For example,
            // height 200 with 4 categories gives -50.
            float step = (end.getY() - start.getY()) / categoryCount;
            float x = start.getX();
            float y = start.getY();
            // Both major and minor ticks in this routine use the major tick length.
            float tickLength = NumberFormatter.getMajorTickLength(axis.getTextStyle().getFontSize());
            // Iterates while y lies between start and end in either direction. The rounded
            // comparisons also admit a position that lands a fraction of a pixel outside the range
            // at either end.
            for (; start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                    || MathUtil.round(y) == MathUtil.round(start.getY())
                    || MathUtil.round(y) == MathUtil.round(end.getY()); y += axis.getTickSpacing() * step) {
                if (start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                        || MathUtil.round(y) == MathUtil.round(start.getY())
                        || MathUtil.round(y) == MathUtil.round(end.getY())) {
                    if (majorInner) {
                        GraphicsPath path = new GraphicsPath();
                        try {
                            // Inner ticks extend to the right of the line, into the wall, and
                            // outer ticks extend to the left.
                            path.addLine(x, y, x + tickLength, y);
                            axis.drawPath(path, 0.0F, dz);
                        } finally {
                            if (path != null) {
                                path.dispose();
                            }
                        }
                    }
                    if (majorOuter) {
                        GraphicsPath path = new GraphicsPath();
                        try {
                            path.addLine(x - tickLength, y, x, y);
                            axis.drawPath(path, 0.0F, dz);
                        } finally {
                            if (path != null) {
                                path.dispose();
                            }
                        }
                    }
                }
                // Minor ticks sit halfway back from each major position. On the first pass this
                // point lies before start and is usually rejected.
                float minorY = y - axis.getTickSpacing() * step / 2.0F;
                if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                        || MathUtil.round(minorY) == MathUtil.round(start.getY())
                        || MathUtil.round(minorY) == MathUtil.round(end.getY())) {
                    if (minorInner) {
                        GraphicsPath path = new GraphicsPath();
                        try {
                            path.addLine(x, minorY, x + tickLength, minorY);
                            axis.drawPath(path, 0.0F, dz);
                        } finally {
                            if (path != null) {
                                path.dispose();
                            }
                        }
                    }
                    if (minorOuter) {
                        GraphicsPath path = new GraphicsPath();
                        try {
                            path.addLine(x - tickLength, minorY, x, minorY);
                            axis.drawPath(path, 0.0F, dz);
                        } finally {
                            if (path != null) {
                                path.dispose();
                            }
                        }
                    }
                }
            }
            // After the loop, y is the first position past the range. This draws the halfway minor
            // tick before it when the scaled step exceeds the signed span from start to end.
            if (axis.getTickSpacing() * step > end.getY() - start.getY()) {
                float minorY = y - axis.getTickSpacing() * step / 2.0F;
                if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                        || MathUtil.round(minorY) == MathUtil.round(start.getY())
                        || MathUtil.round(minorY) == MathUtil.round(end.getY())) {
                    if (minorInner) {
                        GraphicsPath path = new GraphicsPath();
                        try {
                            path.addLine(x, minorY, x + tickLength, minorY);
                            axis.drawPath(path, 0.0F, dz);
                        } finally {
                            if (path != null) {
                                path.dispose();
                            }
                        }
                    }
                    if (minorOuter) {
                        GraphicsPath path = new GraphicsPath();
                        try {
                            path.addLine(x - tickLength, minorY, x, minorY);
                            axis.drawPath(path, 0.0F, dz);
                        } finally {
                            if (path != null) {
                                path.dispose();
                            }
                        }
                    }
                }
            }
            // Stops after the pass made at the offset origin, or at once when the offset is zero.
            if (offset <= 0) {
                break;
            }
            origin.setX(origin.getX() + offset);
        }
    }

    /**
     * Draws the horizontal value axis line, its labels and its ticks. Nothing is drawn when the X
     * rotation is negative.
     */
    static void drawValueAxis(AxisContext axis) {
        ChartContext chart = axis.getChartContext();
        IRotation3D rotation = chart.getChart().getRotation3D();
        if (rotation.getRotationX() < 0) {
            return;
        }
        float depth = chart.getWall().computeSeriesDepth() * ((rotation.getDepthPercents() & 0xffff) / 100.0F);
        // Unlike the category axis, the depth shift here does not depend on the Y rotation.
        float dz = depth + depth * ((chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth()
                & 0xffff) / 100.0F);
        if (!chart.getChart().getRotation3D().getRightAngleAxes()) {
            dz = 0.0F;
        }
        boolean crossReversed = axis.getChartContext().getCrossAxis().getAxis().isPlotOrderReversed();
        int position = axis.getAxis().getPosition();
        // Position 3, or position 0 with a reversed cross axis, keeps the axis on the front plane
        // even with right-angle axes.
        boolean atFarSide = position == 3 || position == 0 && crossReversed;
        if (chart.getChart().getRotation3D().getRightAngleAxes() && atFarSide) {
            dz = 0.0F;
        }
        // 73: combined chart, the type is taken from the first series
        int chartType = chart.getChart().getType() != 73 ? chart.getChart().getType()
                : chart.getChart().getChartData().getSeries().get_Item(0).getType();
        PointF start = new PointF(chart.getWall().getLeft(), chart.getWall().getRight());
        PointF end = new PointF(chart.getWall().getLeft() + chart.getWall().getWidth(), chart.getWall().getRight());
        // The line lies on the wall's bottom edge unless the cross axis is reversed or its cross
        // type is 1. In those cases it moves to the top edge.
        if (!axis.getChartContext().getCrossAxis().getAxis().isPlotOrderReversed() && axis.getChartContext().getCrossAxis().getAxis().getCrossType() != 1) {
            GraphicsPath path = new GraphicsPath();
            try {
                path.addLine(start.getX(), start.getY(), end.getX(), start.getY());
                axis.drawPath(path, 0.0F, dz);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        } else {
            GraphicsPath path = new GraphicsPath();
            try {
                path.addLine(start.getX(), start.getY() - chart.getWall().getHeight(), end.getX(), start.getY() - chart.getWall().getHeight());
                axis.drawPath(path, 0.0F, dz);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }
        // The number format of the first series of the first group is used for source-linked
        // labels.
        String formatCode = ((SeriesData) ((SeriesGroupData) axis.getChartContext().getSeriesGroups().get_Item(0)).getSeriesList().get_Item(0)).getNumberFormatCode();
        // This flag stays false for every label passed to DateFormatHelper.formatValue below.
        boolean visible = false;
        float labelY;
        if (!axis.getChartContext().getCrossAxis().getAxis().isPlotOrderReversed() && axis.getChartContext().getCrossAxis().getAxis().getCrossType() != 1) {
            // Labels sit one major tick length below the bottom line. In the other case, the label
            // box ends one tick length above the top line.
            labelY = start.getY() + NumberFormatter.getMajorTickLength(axis.getTextStyle().getFontSize());
        } else {
            labelY = start.getY() - chart.getWall().getHeight() - NumberFormatter.getMajorTickLength(axis.getTextStyle().getFontSize()) - axis.getLabelSize().getHeight();
        }
        List values = axis.values;
        // On a logarithmic axis, the range and unit are converted so that they match the stored
        // values, which are already on that scale.
        double maxValue = axis.getAxis().isLogarithmic() ? axis.toLogarithmic(axis.getMaxValue()) : axis.getMaxValue();
        double minValue = axis.getAxis().isLogarithmic() ? axis.toLogarithmic(axis.getMinValue()) : axis.getMinValue();
        double majorUnit = axis.getAxis().isLogarithmic() ? axis.toLogarithmic(axis.getMajorUnit()) : axis.getMajorUnit();
        for (int i = 0; i < axis.values.size(); i++) {
            double value = TypeHelper.unbox(axis.values.get_Item(i), double.class).doubleValue();
            // From index 2 on, a value gets a label only when it is exactly one major unit from
            // its predecessor. Indices 0 and 1 check the next value instead, or pass when they are
            // last. For example, values 0, 10 and 20 with unit 10 all qualify.
            double labelValue = axis.getAxis().isLogarithmic() ? axis.fromLogarithmic(value) : value;
            // Only values one major unit away from a neighbour get a label
            if (i - 1 > 0
                    ? MathUtil.abs(PrecisionMath.subtract(value,
                    TypeHelper.unbox(values.get_Item(i - 1), double.class).doubleValue())) == majorUnit
                    : i + 1 >= values.size() || MathUtil.abs(PrecisionMath.subtract(value,
                    TypeHelper.unbox(values.get_Item(i + 1), double.class).doubleValue())) == majorUnit) {
                // Position along the wall width. For example, value 25 in the range 0 to 100 on a
                // 300 pixel wall gives 75.
                float offsetX = (float) ((value - minValue) / (maxValue - minValue) * chart.getWall().getWidth());
                float labelX;
                // A reversed axis measures the offset leftward from the right end.
                if (!axis.getAxis().isPlotOrderReversed()) {
                    labelX = start.getX() + offsetX;
                } else {
                    labelX = end.getX() - offsetX;
                }
                if (axis.getAxis().getTickLabelPosition() != 3) {
                    float labelWidth = axis.valueLabelWidth;
                    double displayValue;
                    // Percent-stacked values are divided by 100 and shown with the "0%" format in
                    // a box twice as wide. Because formatCode is reassigned, later labels keep
                    // that format.
                    if (ChartTypeCharacterizer.isPercentStacked(chartType)) {
                        displayValue = labelValue / 100.0;
                        labelWidth *= 2.0F;
                        formatCode = "0%";
                    } else {
                        // The display unit factor is applied only on a linear axis.
                        displayValue = axis.getAxis().isLogarithmic() ? labelValue : labelValue * NumberFormatter.getDisplayUnitFactor(axis);
                    }
                    ColorValue color = axis.getLabelColor().cloneValue();
                    String txt;
                    // Source-linked labels use the series format code. Otherwise the axis' own
                    // number format is used for both the text and its colour.
                    if (axis.isSourceLinked()) {
                        txt = DateFormatHelper.formatValue(Double.valueOf(displayValue), formatCode, visible);
                        DateFormatHelper.getFormatColor(Double.valueOf(displayValue), formatCode, color.cloneValue()).copyTo(color);
                    } else {
                        txt = NumberFormatter.formatLabel(Double.valueOf(displayValue), axis);
                        DateFormatHelper.getFormatColor(Double.valueOf(displayValue), axis.getAxis().getNumberFormat(), color.cloneValue()).copyTo(color);
                    }
                    // The label box is centred horizontally on the label's x position.
                    RectangleF layout = new RectangleF(labelX - labelWidth / 2.0F, labelY, labelWidth, axis.valueLabelHeight);
                    ChartRenderer.drawTextShape(RectangleF.fromRectangle(Rectangle.round(layout.cloneValue())).cloneValue(), txt, axis.getTextProperties(), axis.getFont(), color.cloneValue(), 1, 1, chart, dz);
                }
            }
        }
        // Ticks are drawn last, after every label.
        drawValueTicks(axis);
    }

    /**
     * Draws vertical major and minor ticks along the value axis at the wall's bottom edge. Nothing
     * is drawn when the axis is hidden.
     */
    private static void drawValueTicks(AxisContext axis) {
        if (!axis.getAxis().isVisible()) {
            return;
        }
        ChartContext chart = axis.getChartContext();
        IRotation3D rotation = chart.getChart().getRotation3D();
        float depth = chart.getWall().computeSeriesDepth() * ((rotation.getDepthPercents() & 0xffff) / 100.0F);
        float dz = depth + depth * ((chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth()
                & 0xffff) / 100.0F);
        if (!chart.getChart().getRotation3D().getRightAngleAxes()) {
            dz = 0.0F;
        }
        // Both end points use the bottom edge's y, so the ticks are placed at the bottom edge even
        // when the axis line moves to the top.
        PointF left = new PointF(chart.getWall().getLeft(), chart.getWall().getRight());
        PointF right = new PointF(chart.getWall().getLeft() + chart.getWall().getWidth(), chart.getWall().getRight());
        PointF start = new PointF();
        PointF end = new PointF();
        boolean majorInner = false;
        boolean majorOuter = false;
        // Reversing swaps the ends, so x walks from right to left.
        if (!axis.getAxis().isPlotOrderReversed()) {
            left.copyTo(start);
            right.copyTo(end);
        } else {
            right.copyTo(start);
            left.copyTo(end);
        }
        // Signed pixels per value unit, using the untransformed min and max. For example, width
        // 300 over 0 to 100 gives 3, or -3 when reversed, and a major unit of 20 then places ticks
        // 60 pixels apart.
        float unitLength = (float) ((end.getX() - start.getX()) / (axis.getMaxValue() - axis.getMinValue()));
        // 2: no tick marks
        if (axis.getAxis().getMajorTickMark() != 2) {
            // 0: both sides, 1: inner side only, 3: outer side only
            switch (axis.getAxis().getMajorTickMark()) {
                case 0:
                    majorInner = true;
                    majorOuter = true;
                    break;
                case 1:
                    majorInner = true;
                    break;
                case 3:
                    majorOuter = true;
                    break;
                default:
                    break;
            }
            float x = start.getX();
            float y = start.getY();
            float tickLength = NumberFormatter.getMajorTickLength(axis.getTextStyle().getFontSize());
            // The walk needs a nonzero unit length and major unit for x to advance. The rounded
            // comparisons keep the last tick when float steps land just past the end.
            for (; start.getX() <= x && x <= end.getX() || start.getX() >= x && x >= end.getX()
                    || MathUtil.round(x) == MathUtil.round(start.getX())
                    || MathUtil.round(x) == MathUtil.round(end.getX()); x += unitLength * (float) axis.getMajorUnit()) {
                if (majorInner) {
                    GraphicsPath path = new GraphicsPath();
                    try {
                        // Inner ticks rise from the bottom edge into the wall, and outer ticks
                        // extend below it.
                        path.addLine(x, y - tickLength, x, y);
                        axis.drawPath(path, 0.0F, dz);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }
                if (majorOuter) {
                    GraphicsPath path = new GraphicsPath();
                    try {
                        path.addLine(x, y, x, y + tickLength);
                        axis.drawPath(path, 0.0F, dz);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }
            }
        }
        // Minor ticks repeat the walk from the start, using the minor unit and the shorter minor
        // tick length.
        if (axis.getAxis().getMinorTickMark() != 2) {
            boolean minorInner = false;
            boolean minorOuter = false;
            switch (axis.getAxis().getMinorTickMark()) {
                case 0:
                    minorInner = true;
                    minorOuter = true;
                    break;
                case 1:
                    minorInner = true;
                    break;
                case 3:
                    minorOuter = true;
                    break;
                default:
                    break;
            }
            float x = start.getX();
            float y = start.getY();
            // The minor walk covers major positions too, so minor ticks also appear at major
            // positions.
            float tickLength = NumberFormatter.getMinorTickLength(axis.getTextStyle().getFontSize());
            for (; start.getX() <= x && x <= end.getX() || start.getX() >= x && x >= end.getX()
                    || MathUtil.round(x) == MathUtil.round(start.getX())
                    || MathUtil.round(x) == MathUtil.round(end.getX()); x += unitLength * (float) axis.getMinorUnit()) {
                if (minorInner) {
                    GraphicsPath path = new GraphicsPath();
                    try {
                        path.addLine(x, y - tickLength, x, y);
                        axis.drawPath(path, 0.0F, dz);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }
                if (minorOuter) {
                    GraphicsPath path = new GraphicsPath();
                    try {
                        path.addLine(x, y, x, y + tickLength);
                        axis.drawPath(path, 0.0F, dz);
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                }
            }
        }
    }
}
