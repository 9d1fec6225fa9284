/*
 * Draws the axes of a chart, each with its line, value or category labels and major and minor tick
 * marks, onto the canvas of the axis. `drawValueAxis` and `drawCategoryAxis` are the entry points.
 * Each one returns at once when the chart's legend area is empty. Otherwise it reads the corner
 * points from `SignatureLayout` and places each label by scaling its value against the primary
 * grid line length. Tick drawing comes last: `drawAxisGridLines` for value axes and
 * `drawTickMarks` for category axes. A separate routine steps ticks in date units along an axis
 * that may be tilted, choosing between vertical and horizontal ticks by the slope of the axis. In
 * every routine a tick type of 0 draws on both sides of the axis line, 1 and 3 draw on one side
 * each, and any other value draws nothing.
 */
package com.belvovio.signature.internal.cells.charts.rendering;

import com.belvovio.signature.internal.cells.charts.rendering.common.system.AngleConverter;
import com.belvovio.signature.internal.cells.charts.rendering.common.system.FormulaCasting;
import com.belvovio.signature.internal.cells.charts.rendering.common.system.RoundingUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import java.util.ArrayList;

final class MathUtil {

    private static double eps = 0.98;

    private static double TOLERANCE = 1e-10;

    private static float overlap = 2.2F;

    /**
     * Draws date-based major and minor ticks along the axis from corner 0 to corner 1. The axis
     * may be tilted, so tick direction depends on its slope. It may run a second pass shifted up
     * by `offset` pixels.
     */
    private static void drawRotatedGridLines(RenderingContext context, Axis axis, int offset) {
        ChartModel chart = axis.getChart();
        chart.getPrimaryLines();
        // Nothing is drawn when both the major and the minor tick type are 2, or when the canvas
        // is not ready.
        if (axis.getMajorTickType() != 2 || axis.getMinorTickType() != 2) {
            if (axis.getCanvas().isReady()) {
                PointF2[] corners = SignatureLayout.getCornerPoints(chart);
                // Slope angle of the axis line, taken as atan of |dy/dx| and so always between 0
                // and pi/2. A vertical line (equal x values) is given pi/2 directly to avoid
                // dividing by zero.
                double angle = corners[1].getX() == corners[0].getX() ? 1.5707963267948966
                        : Math.atan(Math.abs((corners[0].getY() - corners[1].getY()) / (corners[1].getX() - corners[0].getX())));
                int maxValue = (int) axis.getMaxValue();
                int minValue = (int) axis.getMinValue();
                int baseUnit = axis.getBaseUnit();
                int divisions;
                // Number of base-unit slots across the axis range. Inverted or auto-scaled axes
                // get one extra slot. Otherwise a result of 0 is raised to 1 so the step division
                // below never divides by zero.
                if (axis.isInverted() || chart.isAutoScale()) {
                    divisions = diffDates(baseUnit, maxValue, minValue, axis.getChart().isUtc()) + 1;
                } else {
                    divisions = diffDates(baseUnit, maxValue, minValue, axis.getChart().isUtc());
                    if (divisions == 0) {
                        divisions = 1;
                    }
                }
                // With a negative series gap, both corners are moved up by the offset before
                // drawing and the offset is cleared, so the loop below makes only one pass.
                if (chart.getSeriesGap() < 0 && offset > 0) {
                    corners[0].setY(corners[0].getY() - offset);
                    corners[1].setY(corners[1].getY() - offset);
                    offset = 0;
                }

                // Runs at most twice: once at the current corner heights and, when `offset` is
                // still positive, once more with both corners shifted up.
                while (true) {
                    // axis closer to horizontal: ticks run vertically, otherwise horizontally
                    if (angle <= 0.7853981633974483) {
                        boolean drawFirst = false;
                        boolean drawSecond = false;
                        // Type 0 draws on both sides. Types 1 and 3 each pick one side, and the
                        // side swaps when the series gap is negative.
                        switch (axis.getMajorTickType()) {
                            case 0:
                                drawFirst = true;
                                drawSecond = true;
                                break;
                            case 1:
                                if (chart.getSeriesGap() >= 0) {
                                    drawFirst = true;
                                } else {
                                    drawSecond = true;
                                }
                                break;
                            case 3:
                                if (chart.getSeriesGap() >= 0) {
                                    drawSecond = true;
                                } else {
                                    drawFirst = true;
                                }
                                break;
                            default:
                                break;
                        }

                        PointF2 start;
                        PointF2 end;
                        // A reversed axis walks from corner 1 to corner 0, so the first tick sits
                        // at the other end.
                        if (!axis.isReversed()) {
                            start = corners[0];
                            end = corners[1];
                        } else {
                            start = corners[1];
                            end = corners[0];
                        }

                        // Pixel distance covered by one base-unit slot. For example, a 300-pixel
                        // span with 10 divisions gives 30 pixels per slot.
                        float stepX = (end.getX() - start.getX()) / divisions;
                        float stepY = (end.getY() - start.getY()) / divisions;
                        float x = start.getX();
                        float y = start.getY();

                        // Continues while x lies between start and end in either direction. It
                        // also continues while x rounds to the same value as either endpoint, so
                        // float drift does not drop the last tick.
                        while (start.getX() <= x && x <= end.getX() || start.getX() >= x && x >= end.getX()
                                || RoundingUtil.round(x) == RoundingUtil.round(start.getX())
                                || RoundingUtil.round(x) == RoundingUtil.round(end.getX())) {
                            if (drawFirst) {
                                axis.getCanvas().drawLine(x, y - axis.getMajorTickLength(), x, y);
                            }

                            if (drawSecond) {
                                axis.getCanvas().drawLine(x, y, x, y + axis.getMajorTickLength());
                            }

                            // Advances by the number of whole base units in one major step,
                            // measured forward from the axis minimum. With 30 pixels per slot and
                            // a step covering 2 units, each tick is 60 pixels from the last.
                            x += stepX * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getStepValue(), (int) axis.getStepSize(), (int) axis.getMinValue(), axis.getChart().isUtc()), (int) axis.getMinValue(), axis.getChart().isUtc());
                            y += stepY * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getStepValue(), (int) axis.getStepSize(), (int) axis.getMinValue(), axis.getChart().isUtc()), (int) axis.getMinValue(), axis.getChart().isUtc());
                        }

                        boolean drawMinorFirst = false;
                        boolean drawMinorSecond = false;
                        // Minor ticks use the same side rules as the major ticks, applied to the
                        // minor tick type.
                        switch (axis.getMinorTickType()) {
                            case 0:
                                drawMinorFirst = true;
                                drawMinorSecond = true;
                                break;
                            case 1:
                                if (chart.getSeriesGap() >= 0) {
                                    drawMinorFirst = true;
                                } else {
                                    drawMinorSecond = true;
                                }
                                break;
                            case 3:
                                if (chart.getSeriesGap() >= 0) {
                                    drawMinorSecond = true;
                                } else {
                                    drawMinorFirst = true;
                                }
                                break;
                            default:
                                break;
                        }

                        // Minor ticks restart at the start corner and use the minor step value and
                        // size, so their spacing is independent of the major ticks.
                        float minorX = start.getX();
                        float minorY = start.getY();

                        while (start.getX() <= minorX && minorX <= end.getX() || start.getX() >= minorX && minorX >= end.getX()
                                || RoundingUtil.round(minorX) == RoundingUtil.round(start.getX())
                                || RoundingUtil.round(minorX) == RoundingUtil.round(end.getX())) {
                            if (drawMinorFirst) {
                                axis.getCanvas().drawLine(minorX, minorY - axis.getMinorTickLength(), minorX, minorY);
                            }

                            if (drawMinorSecond) {
                                axis.getCanvas().drawLine(minorX, minorY, minorX, minorY + axis.getMinorTickLength());
                            }

                            minorX += stepX * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getMinorStepValue(), (int) axis.getMinorStepSize(), (int) axis.getMinValue(), axis.getChart().isUtc()), (int) axis.getMinValue(), axis.getChart().isUtc());
                            minorY += stepY * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getMinorStepValue(), (int) axis.getMinorStepSize(), (int) axis.getMinValue(), axis.getChart().isUtc()), (int) axis.getMinValue(), axis.getChart().isUtc());
                        }
                    } else {
                        boolean drawFirst = false;
                        boolean drawSecond = false;
                        // On steep axes the side for types 1 and 3 depends on chart rotation
                        // instead of series gap. The alternate side is used for rotations of 90 up
                        // to 225 and for 270 and above.
                        switch (axis.getMajorTickType()) {
                            case 0:
                                drawFirst = true;
                                drawSecond = true;
                                break;
                            case 1:
                                if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                                    drawSecond = true;
                                } else {
                                    drawFirst = true;
                                }
                                break;
                            case 3:
                                if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                                    drawFirst = true;
                                } else {
                                    drawSecond = true;
                                }
                                break;
                            default:
                                break;
                        }

                        PointF2 start;
                        PointF2 end;
                        if (!axis.isReversed()) {
                            start = corners[0];
                            end = corners[1];
                        } else {
                            start = corners[1];
                            end = corners[0];
                        }

                        float stepX = (end.getX() - start.getX()) / divisions;
                        float stepY = (end.getY() - start.getY()) / divisions;
                        // On steep axes the loop is bounded by y, and x is advanced by the same
                        // number of units on each pass so the tick follows the tilted line.
                        float x = start.getX();

                        // Same endpoint test as the shallow case, applied to y, including the
                        // rounding match that keeps the final tick.
                        for (float y = start.getY(); start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                                || RoundingUtil.round(y) == RoundingUtil.round(start.getY())
                                || RoundingUtil.round(y) == RoundingUtil.round(end.getY()); y += stepY
                                * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getStepValue(), (int) axis.getStepSize(), (int) axis.getMinValue(), axis.getChart().isUtc()), (int) axis.getMinValue(), axis.getChart().isUtc())) {
                            if (drawFirst) {
                                axis.getCanvas().drawLine(x, y, x + axis.getMajorTickLength(), y);
                            }

                            if (drawSecond) {
                                axis.getCanvas().drawLine(x - axis.getMajorTickLength(), y, x, y);
                            }

                            x += stepX * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getStepValue(), (int) axis.getStepSize(), (int) axis.getMinValue(), axis.getChart().isUtc()), (int) axis.getMinValue(), axis.getChart().isUtc());
                        }

                        boolean drawMinorFirst = false;
                        boolean drawMinorSecond = false;
                        switch (axis.getMinorTickType()) {
                            case 0:
                                drawMinorFirst = true;
                                drawMinorSecond = true;
                                break;
                            case 1:
                                if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                                    drawMinorSecond = true;
                                } else {
                                    drawMinorFirst = true;
                                }
                                break;
                            case 3:
                                if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                                    drawMinorFirst = true;
                                } else {
                                    drawMinorSecond = true;
                                }
                                break;
                            default:
                                break;
                        }

                        float minorX = start.getX();
                        boolean utc;

                        for (float minorY = start.getY(); start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                                || RoundingUtil.round(minorY) == RoundingUtil.round(start.getY())
                                || RoundingUtil.round(minorY) == RoundingUtil.round(end.getY()); minorY += stepY
                                * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getMinorStepValue(), (int) axis.getMinorStepSize(), (int) axis.getMinValue(), utc), (int) axis.getMinValue(), utc)) {
                            if (drawMinorFirst) {
                                axis.getCanvas().drawLine(minorX, minorY, minorX + axis.getMinorTickLength(), minorY);
                            }

                            if (drawMinorSecond) {
                                axis.getCanvas().drawLine(minorX - axis.getMinorTickLength(), minorY, minorX, minorY);
                            }

                            utc = axis.getChart().isUtc();
                            minorX += stepX * diffDatesCeil(baseUnit, addDateUnits(axis.getBaseUnit(), axis.getMinorStepValue(), (int) axis.getMinorStepSize(), (int) axis.getMinValue(), utc), (int) axis.getMinValue(), utc);
                        }
                    }

                    // With no offset left the ticks are finished. Otherwise the corners are moved
                    // up and the whole drawing repeats once, because the offset is then cleared.
                    if (offset <= 0) {
                        return;
                    }

                    corners[0].setY(corners[0].getY() - offset);
                    corners[1].setY(corners[1].getY() - offset);
                    offset = 0;
                }
            }
        }
    }

    /**
     * Draws a value axis line and one label per entry in `axis.values`, positioned proportionally
     * between the axis minimum and maximum, then draws its ticks. Returns without drawing when the
     * legend area is empty.
     */
    static void drawValueAxis(RenderingContext context, Axis axis) throws Exception {
        if (axis.getChart().getLegendArea().isEmpty()) {
            return;
        }
        ChartModel chart = axis.getChart();
        // The chart is recalculated before the corner points and grid line lengths are read from
        // it.
        chart.recalculate();
        GridLines gridLines = chart.getPrimaryLines();
        PointF2[] corners = SignatureLayout.getCornerPoints(chart);
        PointF2[] axisLine = new PointF2[2];
        MathUtils2.initPoints(axisLine);
        // Kind 2 runs along corners 2 and 3, raised by the grid tick spacing. Any other kind runs
        // along corners 0 and 1.
        if (axis.kind == 2) {
            axisLine[0].setX(corners[2].getX());
            axisLine[0].setY(corners[2].getY() - gridLines.getTickSpacing());
            axisLine[1].setX(corners[3].getX());
            axisLine[1].setY(corners[3].getY() - gridLines.getTickSpacing());
        } else {
            axisLine[0].setX(corners[0].getX());
            axisLine[0].setY(corners[0].getY());
            axisLine[1].setX(corners[1].getX());
            axisLine[1].setY(corners[1].getY());
        }

        axis.getCanvas().drawLine(axisLine[0], axisLine[1]);
        FormatSettings labelSettings = axis.getLabelSettings();
        // The first point of the first series supplies the number format and visibility used for
        // source-formatted labels. Without such a point the format is empty and labels count as
        // visible.
        DataPoint firstPoint = chart.getSeriesCollection().getSeries(0).getValues().getPoint(0);
        String format = firstPoint != null ? firstPoint.getLabel() : "";
        boolean labelVisible = firstPoint != null ? firstPoint.isLabelVisible() : true;
        boolean useSourceFormat = labelSettings.isLabelShown() && firstPoint != null;
        float startOffset = 0.0F;
        // Labels sit one major tick length below the line. For kind 2 they sit above it, clear of
        // both the tick and the label box height.
        float labelY = axisLine[0].getY() + axis.getMajorTickLength();
        if (axis.kind == 2) {
            labelY = axisLine[0].getY() - axis.getMajorTickLength() - axis.boxHeight;
        }

        float scale = (float) (chart.getPrimaryLines().getLength() / (axis.getMaxValue() - axis.getMinValue()));
        ArrayList values = axis.values;
        // On a log scale the bounds and step are converted to log space, so the positions computed
        // below are linear in the log of the value.
        double max = axis.isLogScale() ? axis.toLog(axis.getMaxValue()) : axis.getMaxValue();
        double min = axis.isLogScale() ? axis.toLog(axis.getMinValue()) : axis.getMinValue();
        double step = axis.isLogScale() ? axis.toLog(axis.getStepSize()) : axis.getStepSize();

        for (int index = 0; index < axis.values.size(); ++index) {
            double value = (Double) axis.values.get(index);
            double displayValue = axis.isLogScale() ? axis.fromLog(value) : value;
            // Skips a value whose distance to a neighbour is not exactly one step. Indexes of 2
            // and above are compared with the previous value; indexes 0 and 1 are compared with
            // the next value. A value with no later neighbour at index 0 or 1 is kept.
            if (!(index - 1 > 0 ? Math.abs(MathUtils2.difference(value, AngleConverter.toDouble(values.get(index - 1)))) == step : (index + 1 < values.size() ? Math.abs(MathUtils2.difference(value, AngleConverter.toDouble(values.get(index + 1)))) == step : true))) {
                continue;
            }

            // Fraction of the range times the primary line length. For example, min 0, max 100,
            // length 400 and value 25 give 100 pixels from the start.
            float position = (float) ((value - min) / (max - min) * chart.getPrimaryLines().getLength());
            float labelX;
            // On a reversed axis the position is measured back from the second end of the line.
            if (!axis.isReversed()) {
                labelX = axisLine[0].getX() + position;
            } else {
                labelX = axisLine[1].getX() - position;
            }

            // Label position 3 suppresses labels; positions are still computed, but nothing is
            // drawn.
            if (axis.getLabelPosition() == 3) {
                continue;
            }

            // Percent axes switch the shared format to "0%", and it stays so for later labels.
            // Other axes scale non-log values by 10 raised to the scale exponent.
            if (axis.isPercent()) {
                format = "0%";
            } else {
                displayValue = axis.isLogScale() ? displayValue : displayValue * Math.pow(10.0, axis.getScaleInfo().getExponent());
            }

            String text = "";
            Color color = labelSettings.getLabelColor();
            // Labels are shown with the source format of the data point when label display is on
            // and a first point exists. Otherwise they use the axis own cell format, and the label
            // format decides the color.
            if (useSourceFormat) {
                text = LabelFormatter.format(chart.getCulture(), Double.valueOf(displayValue), format, labelVisible, chart.isUtc());
                color = LabelFormatter.formatColor(Double.valueOf(displayValue), format, color, axis);
            } else {
                text = formatCellValue(axis, Double.valueOf(displayValue));
                color = LabelFormatter.formatColor(Double.valueOf(displayValue), labelSettings.getLabelFormat(), color, axis);
            }

            // draws the label at its position
            drawText(context, PlotArea.of(new RectangleF2(labelX - axis.boxWidth / 2.0F, labelY, axis.boxWidth, axis.boxHeight)), text, labelSettings.getFontSize(), FormulaCasting.cast(labelSettings.getTextOptions(), TextOptions.class), labelSettings.getFont(), color, 1, 9, chart.isLandscape());
        }

        // Ticks are drawn after all labels.
        drawAxisGridLines(context, axis);
    }

    /**
     * Draws straight major and minor ticks along the horizontal value axis from corner 0 to corner
     * 1, spaced by the axis step sizes converted to pixels.
     */
    private static void drawAxisGridLines(RenderingContext context, Axis axis) {
        ChartModel chart = axis.getChart();
        chart.getPrimaryLines();
        if (axis.getMajorTickType() != 2 || axis.getMinorTickType() != 2) {
            if (axis.getCanvas().isReady()) {
                PointF2[] corners = SignatureLayout.getCornerPoints(chart);
                boolean drawFirst = false;
                boolean drawSecond = false;
                // Unlike the rotated case, the side is fixed here: type 1 draws above the line,
                // type 3 below it, and type 0 on both sides.
                switch (axis.getMajorTickType()) {
                    case 0:
                        drawFirst = true;
                        drawSecond = true;
                        break;
                    case 1:
                        drawFirst = true;
                        break;
                    case 3:
                        drawSecond = true;
                        break;
                    default:
                        break;
                }

                PointF2 start;
                PointF2 end;
                if (axis.isReversed()) {
                    start = corners[1];
                    end = corners[0];
                } else {
                    start = corners[0];
                    end = corners[1];
                }

                // Pixels per axis unit. A 400-pixel width over a range of 0 to 100 gives 4, so a
                // step size of 20 spaces major ticks 80 pixels apart.
                float step = (float) ((end.getX() - start.getX()) / (axis.getMaxValue() - axis.getMinValue()));
                float x = start.getX();

                // Only x moves; y stays at the start corner height. The rounding tests let a tick
                // land on an endpoint despite float drift.
                for (float y = start.getY(); start.getX() <= x && x <= end.getX() || start.getX() >= x && x >= end.getX() || RoundingUtil.round(x) == RoundingUtil.round(start.getX()) || RoundingUtil.round(x) == RoundingUtil.round(end.getX()); x += step * (float) axis.getStepSize()) {
                    if (drawFirst) {
                        axis.getCanvas().drawLine(x, y - axis.getMajorTickLength(), x, y);
                    }

                    if (drawSecond) {
                        axis.getCanvas().drawLine(x, y, x, y + axis.getMajorTickLength());
                    }
                }

                boolean drawMinorFirst = false;
                boolean drawMinorSecond = false;
                switch (axis.getMinorTickType()) {
                    case 0:
                        drawMinorFirst = true;
                        drawMinorSecond = true;
                        break;
                    case 1:
                        drawMinorFirst = true;
                        break;
                    case 3:
                        drawMinorSecond = true;
                        break;
                    default:
                        break;
                }

                float minorX = start.getX();

                // Minor ticks restart from the start corner and advance by the minor step size in
                // the same pixels-per-unit scale.
                for (float minorY = start.getY(); start.getX() <= minorX && minorX <= end.getX() || start.getX() >= minorX && minorX >= end.getX() || RoundingUtil.round(minorX) == RoundingUtil.round(start.getX()) || RoundingUtil.round(minorX) == RoundingUtil.round(end.getX()); minorX += step * (float) axis.getMinorStepSize()) {
                    if (drawMinorFirst) {
                        axis.getCanvas().drawLine(minorX, minorY - axis.getMinorTickLength(), minorX, minorY);
                    }

                    if (drawMinorSecond) {
                        axis.getCanvas().drawLine(minorX, minorY, minorX, minorY + axis.getMinorTickLength());
                    }
                }
            }
        }
    }

    /**
     * Draws a category axis on the left of the plot, with one row per category, its crossing and
     * edge lines, its tick marks and optional multi-level labels. Kind 2 axes are delegated; an
     * empty legend area draws nothing.
     */
    static void drawCategoryAxis(final RenderingContext context, final Axis axis, final int count, final PlotArea area) throws Exception {
        if (axis.getChart().getLegendArea().isEmpty()) {
            return;
        }
        // Axis kind 2 has its own drawing routine and skips everything below.
        if (axis.getAxisKind() == 2) {
            drawAxisOfKindTwo(context, axis);
            return;
        }
        final ChartModel chart = axis.getChart();
        chart.getPrimaryLines();
        final PointF2[] corners = SignatureLayout.getCornerPoints(chart);
        SignatureLayout.getLeadingPoint(chart);
        // Pixel offset where the series axis crosses, as the share of the series range from its
        // minimum (or from its maximum when reversed) times the line length, truncated to int. For
        // example, a range of 0 to 10, crossing 2 and length 300 give 60.
        final int crossOffset = (int) (((!chart.getSeriesAxis().isReversed()) ? (chart.getSeriesAxis().getCrossingValue() - chart.getSeriesAxis().getMinValue()) : (chart.getSeriesAxis().getMaxValue() - chart.getSeriesAxis().getCrossingValue())) / (chart.getSeriesAxis().getMaxValue() - chart.getSeriesAxis().getMinValue()) * chart.getPrimaryLines().getLength());
        // A nonzero crossing gets a vertical line the height of the tick spacing at that offset. A
        // non-negative series gap also gets one at the corner itself.
        if (crossOffset != 0) {
            axis.getCanvas().drawLine(corners[0].getX() + crossOffset, corners[0].getY(), corners[0].getX() + crossOffset, corners[0].getY() - chart.getPrimaryLines().getTickSpacing());
        }
        if (chart.getSeriesGap() >= 0) {
            axis.getCanvas().drawLine(corners[0].getX(), corners[0].getY(), corners[0].getX(), corners[0].getY() - chart.getPrimaryLines().getTickSpacing());
        }
        // Label position 2 moves the anchor corner to the crossing line, so labels and multi-level
        // rows are placed relative to it.
        if (axis.getLabelPosition() == 2) {
            corners[0].setX(corners[0].getX() + crossOffset);
        }
        final float startOffset = 0.0f;
        // Gap between the axis and its labels: the label border width plus both tick lengths,
        // unless labels are suppressed by position 3.
        float labelOffset = axis.getLabelSettings().getBorderWidth();
        if (axis.getLabelPosition() != 3) {
            labelOffset += (float) (axis.getMajorTickLength() + axis.getMinorTickLength());
        }

        final int alignment = 8;
        // Label boxes end left of the anchor corner, shifted by the label spacing plus that gap.
        float labelX = corners[0].getX() - axis.labelSpacing - labelOffset;
        // Axis height shared evenly by categories. For example, a tick spacing of 200 and a count
        // of 4 give rows of 50.
        final float rowHeight = chart.getPrimaryLines().getTickSpacing() / count;
        final FormatSettings labelSettings = axis.getLabelSettings();
        final ArrayList names = axis.getChart().getSeriesCollection().getNames();
        final boolean useSourceFormat = labelSettings.isLabelShown() && names.size() > 0;
        for (int i = 0; i < count; ++i) {
            // Middle of row i. With rows of 50, row 1 centers at 75.
            double center = (double) (i * rowHeight) + rowHeight / 2.0f;
            float labelY;
            // Reversed axes count rows down from the top (corner y minus tick spacing); otherwise
            // rows count up from the bottom corner. Half the box height is subtracted to center
            // the box on the row.
            if (axis.isReversed()) {
                labelY = (float) (corners[0].getY() - chart.getPrimaryLines().getTickSpacing() + center) - axis.boxSpacing / 2.0f;
            } else {
                labelY = (float) (corners[0].getY() - center) - axis.boxSpacing / 2.0f;
            }
            // Only every label-step-th row that has a matching entry in `axis.values` gets a
            // label.
            if (axis.getLabelPosition() != 3 && i % axis.getLabelStep() == 0 && i < axis.values.size()) {
                String defaultText = "";
                Color labelColor = labelSettings.getLabelColor();
                String text;
                Color color;
                if (!useSourceFormat) {
                    text = formatCellValue(axis, axis.values.get(i));
                    color = LabelFormatter.formatColor(axis.values.get(i), labelSettings.getLabelFormat(), labelColor, axis);
                } else {
                    String defaultFormat = "";
                    int defaultIndex = 0;
                    // Format and visibility come from the series name cell at the same index. Rows
                    // beyond the name list get an empty format and are treated as hidden.
                    String format = i < names.size() ? ((CellNode) names.get(i)).getFormat() : "";
                    boolean visible = i < names.size() ? ((CellNode) names.get(i)).isVisible() : false;
                    text = LabelFormatter.format(chart.getCulture(), axis.values.get(i), format, visible, chart.isUtc());
                    color = LabelFormatter.formatColor(axis.values.get(i), format, labelColor, axis);
                }

                drawText(context, PlotArea.of(new RectangleF2(labelX, labelY, axis.labelSpacing, axis.boxSpacing)), text, labelSettings.getFontSize(), FormulaCasting.cast(labelSettings.getTextOptions(), TextOptions.class), labelSettings.getFont(), color, alignment, 1, chart.isLandscape());
            }
        }
        // Tick marks are drawn after the labels, using the crossing offset.
        drawTickMarks(context, axis, crossOffset, count);
        chart.getSeriesAxis().isReversed();
        final ArrayList[] labelRows = chart.getSeriesCollection().getLabelRows();
        // Extra rows of grouped labels are drawn only when label rows and series names exist and
        // labels are not suppressed.
        if (labelRows != null && labelRows.length > 0 && names.size() > 0 && axis.getLabelPosition() != 3) {
            final CellNode firstCell = (CellNode) labelRows[0].get(0);
            final String firstText = LabelFormatter.format(chart.getCulture(), firstCell.getValue(), firstCell.getFormat(), firstCell.isVisible(), chart.isUtc());
            TextLayoutUtils.measureRotatedTextInRect(axis.getChart().getPrintTarget(), firstText, 0, labelSettings.getFont(), new SizeF3(area.getWidth(), area.getHeight()), 1, 1, labelSettings.getMaxWidth(), chart.isLandscape());
            final float rowsOffset = 0.0f;
            // Rows start at the bottom corner, or at the top edge when the axis is reversed.
            float rowsY;
            if (!axis.isReversed()) {
                rowsY = corners[0].getY();
            } else {
                rowsY = corners[0].getY() - chart.getPrimaryLines().getTickSpacing();
            }
            // Rows begin further left than the single labels: one label gap per row plus one, and
            // one box width more.
            final float rowsX = corners[0].getX() - labelOffset * (labelRows.length + 1) - axis.boxWidth;
            drawMultiLevelLabels(context, labelRows, true, axis, labelSettings, rowHeight, area, labelOffset, corners[0].getX(), rowsX, rowsY);
        }
    }
}
