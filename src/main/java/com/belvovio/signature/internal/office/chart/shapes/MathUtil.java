/*
 * Renders a line axis of a chart onto the axis canvas: the axis line itself, one text label per
 * axis label, and the tick marks. drawLineLabels takes the two end points of the axis line from
 * SignatureLayout and draws the line, plus a copy shifted along Y by a backdrop offset when the
 * series axis current value is away from its start. It then lays out one rectangle per label,
 * passes each to drawText, and ends with drawRotatedGridLines. drawHatchGrid steps along the same
 * kind of line, with vertical ticks on flat lines and horizontal ones on steep lines, and can
 * repeat once on a line shifted by a series offset. Both methods move the Y of the returned
 * PointF2 end points in place.
 */
package com.belvovio.signature.internal.office.chart.shapes;

import java.util.ArrayList;
import com.belvovio.signature.internal.office.chart.shapes.drawing.core.AngleConverter;
import com.belvovio.signature.internal.office.chart.shapes.drawing.core.FormulaCasting;
import com.belvovio.signature.internal.office.chart.shapes.drawing.core.RoundingUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

// Draws the labels along a line axis and the tick marks on it.
final class MathUtil {

    private static double defaultRatio = 0.98;
    private static double epsilon = 1E-10;
    private static float minStep = 0.01F;
    /**
     * Threshold on the ratio of X step to Y step in drawHatchGrid: above it a minor tick on a flat
     * line is drawn vertically, otherwise sideways. For example, steps of 10 in X and 4 in Y give
     * 2.5 > 1.9, so the tick is vertical.
     */
    private static float gapSize = 1.9F;
    private static float tickPadding = 2.2F;

    /**
     * Draws the axis line or lines and one label box per entry of axis.labels, then grid lines
     * with the same backdrop offset. Anything thrown by the layout or drawing calls propagates.
     */
    private static void drawLineLabels(RenderContext3 renderContext, Axis axis) throws Exception {
        ChartModel chart = axis.getChart();
        chart.getPrimaryLines();

        // Index 0 and 1 are the two ends of the axis line; for axis kind 2 their Y is changed in
        // place further down.
        PointF2[] edgePoints = SignatureLayout.getCornerPoints(chart);

        double seriesOffset;

        // Distance of the series axis current value from the end the axis starts at: from max when
        // reversed, from min otherwise. With min 0, max 10 and current 4 this is 4, or 6 when
        // reversed.
        if (chart.getSeriesAxis().isReversed()) {
            seriesOffset = chart.getSeriesAxis().getMax() - chart.getSeriesAxis().getCurrent();
        } else {
            seriesOffset = chart.getSeriesAxis().getCurrent() - chart.getSeriesAxis().getMin();
        }

        // Scales that distance, as a fraction of the series range, to the primary lines step scale
        // and truncates toward zero. With 4 of a range of 10 and a step scale of 50, the offset is
        // 20.
        int backdropOffset = (int) (seriesOffset / (chart.getSeriesAxis().getMax() - chart.getSeriesAxis().getMin())
                * chart.getPrimaryLines().getStepScale());

        // The shifted copy is drawn only for a nonzero offset; the offset is subtracted from Y.
        if (backdropOffset != 0) {
            axis.getCanvas().drawLine(edgePoints[0].getX(), edgePoints[0].getY() - backdropOffset, edgePoints[1]
                    .getX(), edgePoints[1].getY() - backdropOffset);
        }
        // The unshifted axis line is drawn only when the series gap is not negative.
        if (chart.getSeriesGap() >= 0) {
            axis.getCanvas().drawLine(edgePoints[0].getX(), edgePoints[0].getY(), edgePoints[1].getX(), edgePoints[1].getY());
        }

        // For kind 2 the end points are moved onto the shifted line so every label box computed
        // below follows it.
        if ((axis.getKind() == 2)) {
            edgePoints[0].setY(edgePoints[0].getY() - backdropOffset);
            edgePoints[1].setY(edgePoints[1].getY() - backdropOffset);
        }

        chart.getSeriesCollection();

        FormatSettings tick = axis.getFormatSettings();

        ArrayList series = chart.getSeriesCollection().getSeriesList();

        // Gap between the line and the label boxes. It starts at the label offset and, for kinds
        // other than 3 on a chart that is not auto-scaled, grows by tick length plus tick width: 3
        // + 5 + 2 = 10.
        float fixedOffset = axis.getFormatSettings().getLabelOffset();

        if (axis.getKind() != 3) {
            if (!axis.getChart().isAutoScale()) {
                fixedOffset += (float) (axis.getTickLength() + axis.getTickWidth());
            }
        }

        // Angle of the line against the horizontal, in radians from 0 to pi/2, from the absolute
        // rise over run. Runs of 100 and rises of 100 give pi/4.
        double slope = edgePoints[1].getX() == edgePoints[0].getX() ? (Math.PI / 2)
                : Math.atan(Math.abs((edgePoints[0].getY() - edgePoints[1].getY())
                / (edgePoints[1].getX() - edgePoints[0].getX())));
        // Tiene el pto x final = al inicio
        double angle = 180 * slope / Math.PI;

        // Axis bounds truncated to int for the count calls below.
        int maxValue = (int) axis.getMax();
        int minValue = (int) axis.getMin();
        int gap2 = axis.getStepCount();
        boolean skipDivision = false;

        if (axis.isVertical() || chart.isAutoScale()) {
            skipDivision = true;
        }

        int count = 0;
        // The non-slot branch raises a zero count to 1, so the per-step divisions below cannot
        // divide by zero on that path.
        if (skipDivision == true) {
            count = MathUtil.diffDates(gap2, maxValue, minValue, axis.getChart().getHidden()) + 1;
        } else {
            count = MathUtil.diffDates(gap2, maxValue, minValue, axis.getChart().getHidden());
            if (count == 0) {
                count = 1;
            }
        }
        float a5 = (edgePoints[1].getX() - edgePoints[0].getX()) / count;
        // Y distance per step along the line. The slot and point layouts on sloped lines step by
        // this value.
        float a6 = (edgePoints[1].getY() - edgePoints[0].getY()) / count;
        float base = 0;
        ArrayList values = axis.labels;

        if (skipDivision) {
            // Slot layout divides the width by the label count. The centred layout divides it by
            // the count minus one, so a single label there gives a zero divisor and a float result
            // that is infinite or NaN.
            base = (edgePoints[1].getX() - edgePoints[0].getX()) / values.size();
        } else {
            base = (edgePoints[1].getX() - edgePoints[0].getX()) / (values.size() - 1);
        }

        for (int i = 0; i < values.size(); i++) {
            // On a reversed axis the label text is read from the end while box positions still
            // advance with i; with 4 labels, i = 0 shows label 3.
            int index2 = i;
            if (axis.isReversed()) {
                index2 = values.size() - 1 - i;
            }

            float labelPos = a6 * MathUtil.diffDates(gap2, AngleConverter.toInt(axis.labels.get(i)), minValue,
                    axis.getChart().getHidden());

            // Empty text and the default colour are kept when no label is resolved for index2.
            String output = "";
            Color color = tick.getDefaultColor();

            if (index2 < axis.labels.size()) {
                // Text and colour come from the label itself unless the series name is shown and
                // at least one series exists. In that case both are recomputed from the first
                // series' name and visibility.
                output = formatCellValue(axis, axis.labels.get(index2));
                color = LabelFormatter.resolveColor(axis.labels.get(index2), tick.getStyle(), color, axis);
                if (tick.isShowSeriesName() && series.size() > 0) {
                    String seriesText = "";
                    int highlightLabel = 0;
                    String name = ((CellNode) series.get(0)).getName();
                    boolean isVisible = ((CellNode) series.get(0)).isVisible();
                    output = LabelFormatter.format(chart.isExporting(), axis.labels.get(index2), name, isVisible,
                            chart.getHidden());
                    color = LabelFormatter.resolveColor(axis.labels.get(index2), name, color, axis);
                }
            }

            // Kind 3 gets no labels; the loop still runs but draws nothing.
            if (axis.getKind() != 3) {

                // Slot layout: box i covers the stretch between steps i and i + 1.
                if (skipDivision) {
                    RectangleF2 d = new RectangleF2(0, 0, 0, 0);

                    // A non-negative series gap puts labels on the increasing-Y side of the line.
                    // A negative gap puts them on the decreasing-Y side of the shifted line, but
                    // only with a nonzero offset on kind 2; in every other case d stays at zero
                    // size.
                    if (chart.getSeriesGap() >= 0) {
                        if (edgePoints[0].getY() == edgePoints[1].getY()) {
                            // A negative base means the line runs toward smaller X, so (i + 1) *
                            // base gives the box's left edge. With base -100 and i = 0, the box
                            // spans x0 - 100 to x0.
                            d.setX((base < 0f) ? (edgePoints[0].getX() + (i + 1) * base)
                                    : (edgePoints[0].getX() + i * base));
                            d.setY((float) (edgePoints[0].getY() + fixedOffset));
                            d.setWidth((float) Math.abs(base));
                            d.setHeight(axis.tickThickness);
                        } else {
                            // Lines at or under 45 degrees: the box starts at the slot's smaller
                            // X. Its Y is the slot end with the larger Y, picked by the sign of
                            // a6.
                            if (slope <= Math.PI / 4) {
                                d.setX((base < 0f) ? (edgePoints[0].getX() + (i + 1) * base)
                                        : (edgePoints[0].getX() + i * base));
                                d.setY((a6 > 0) ? (edgePoints[0].getY() + (i + 1) * a6)
                                        : (edgePoints[0].getY() + i * a6));
                                d.setWidth(axis.labelSize);
                                d.setHeight(axis.tickThickness);
                            } else {
                                // Steep lines: X starts at the slot end picked by the sign of a6.
                                // It is then pushed sideways by the gap times sin(slope), and when
                                // base and a6 share a sign the push goes toward smaller X and
                                // clears the label width.
                                d.setX((a6 > 0) ? (edgePoints[0].getX() + i * base)
                                        : (edgePoints[0].getX() + (i + 1) * base));

                                d.setX((base * a6 <= 0) ? (d.getX() + fixedOffset * (float) Math.sin(slope))
                                        : (d.getX() - fixedOffset * (float) Math.sin(slope) - axis.labelSize));
                                d.setY((a6 > 0) ? (edgePoints[0].getY() + i * a6)
                                        : (edgePoints[0].getY() + (i + 1) * a6));

                                // Centres the box in the slot along Y. With |a6| = 40, thickness
                                // 10 and a vertical line, the box moves down 15, so its 10-unit
                                // height sits in the middle of the 40-unit slot.
                                d.setY(d.getY() + (Math.abs(a6) - axis.tickThickness) * (float) Math.sin(slope) / 2.0F);
                                d.setWidth(axis.labelSize);
                                d.setHeight(axis.tickThickness);
                            }
                        }
                    } else if ((chart.getSeriesGap() < 0) && (seriesOffset != 0) && (axis.getKind() == 2)) {

                        if (edgePoints[0].getY() == edgePoints[1].getY()) {
                            d.setX((base > 0f) ? (edgePoints[0].getX() + i * base)
                                    : (edgePoints[0].getX() + (i + 1) * base));
                            d.setY(edgePoints[0].getY() - axis.tickThickness - fixedOffset);
                            d.setWidth(axis.labelSize);
                            d.setHeight(axis.tickThickness);
                        } else {
                            if (slope <= Math.PI / 4) {
                                d.setX((base < 0f) ? (edgePoints[0].getX() + (i + 1) * base)
                                        : (edgePoints[0].getX() + i * base));
                                d.setY((a6 < 0) ? (edgePoints[0].getY() + (i + 1) * a6)
                                        : (edgePoints[0].getY() + i * a6));
                                // Lifts the box by its own height so its bottom edge, not its top,
                                // lies at the slot position.
                                d.setY(d.getY() - axis.tickThickness);

                                d.setWidth(axis.labelSize);
                                d.setHeight(axis.tickThickness);
                            } else {
                                d.setX((a6 < 0) ? (edgePoints[0].getX() + i * base)
                                        : (edgePoints[0].getX() + (i + 1) * base));

                                // Same sideways push as the steep case above, with the sign test
                                // reversed for the opposite side.
                                d.setX((base * a6 >= 0) ? (d.getX() + fixedOffset * (float) Math.sin(slope))
                                        : (d.getX() - fixedOffset * (float) Math.sin(slope) - axis.labelSize));
                                d.setY((a6 < 0) ? (edgePoints[0].getY() + i * a6)
                                        : (edgePoints[0].getY() + (i + 1) * a6));

                                // Centres along the slot, then lifts by the box height, as in the
                                // flat case.
                                d.setY(d.getY() - (Math.abs(a6) - axis.tickThickness) * (float) Math.sin(slope) / 2.0F);
                                d.setY(d.getY() - axis.tickThickness);

                                d.setWidth(axis.labelSize);
                                d.setHeight(axis.tickThickness);
                            }
                        }
                    }

                    // One text draw per label. The rectangle is wrapped as a plot area and the
                    // text format is cast to TextOptions.
                    drawText(
                            renderContext,
                            PlotArea.of(d),
                            output,
                            tick.getFontSize(),
                            FormulaCasting.cast(
                                    tick.getTextFormat(),
                                    TextOptions.class),
                            tick.getFontStyle(),
                            color,
                            1,
                            1,
                            chart.isLandscape()
                    );

                } else {

                    // Centred layout: box i is centred on position i rather than filling a slot.
                    RectangleF2 d = new RectangleF2(0, 0, 0, 0);

                    if (chart.getSeriesGap() >= 0) {
                        if (edgePoints[0].getY() == edgePoints[1].getY()) {

                            // Half a step is taken off toward the smaller X. With base 150 and i =
                            // 1 the box starts at x0 + 75 and, being 150 wide, is centred on x0 +
                            // 150.
                            d.setX((base < 0f) ? (edgePoints[0].getX() + i * base + base / 2.0F)
                                    : (edgePoints[0].getX() + i * base - base / 2.0F));
                            d.setY((float) (edgePoints[0].getY() + fixedOffset));
                            d.setWidth(Math.abs(base));
                            d.setHeight(axis.tickThickness);
                        } else {
                            if (slope <= Math.PI / 4) {
                                // Flat sloped line: centred in X on the position, with Y at the
                                // position plus the gap.
                                d.setX(edgePoints[0].getX() + i * base - Math.abs(base) / 2.0F);
                                d.setY(edgePoints[0].getY() + i * a6 + fixedOffset);
                                d.setWidth(Math.abs(base));
                                d.setHeight(axis.tickThickness);
                            } else {
                                // Steep line: X starts at the position and is pushed sideways as
                                // in the slot layout; Y is centred on the position by taking off
                                // half the box height.
                                d.setX(edgePoints[0].getX() + i * base);

                                d.setX((base * a6 <= 0) ? (d.getX() + fixedOffset * (float) Math.sin(slope))
                                        : (d.getX() - fixedOffset * (float) Math.sin(slope) - axis.labelSize));
                                d.setY(edgePoints[0].getY() + i * a6 - axis.tickThickness / 2.0F);
                                d.setWidth(axis.labelSize);
                                d.setHeight(axis.tickThickness);
                            }
                        }
                    } else if ((chart.getSeriesGap() < 0) && (seriesOffset != 0) && (axis.getKind() == 2)) {

                        // Decreasing-Y side on the shifted line, with the same conditions as the
                        // slot layout's mirrored case.
                        if (edgePoints[0].getY() == edgePoints[1].getY()) {
                            d.setX((base > 0f) ? (edgePoints[0].getX() + i * base - base / 2.0F)
                                    : (edgePoints[0].getX() + i * base + base / 2.0F));
                            d.setY(edgePoints[0].getY() - axis.tickThickness - fixedOffset);
                            d.setWidth(Math.abs(base));
                            d.setHeight(axis.tickThickness);
                        } else {
                            if (slope <= Math.PI / 4) {
                                d.setX(edgePoints[0].getX() + i * base - Math.abs(base) / 2.0F);
                                d.setY(edgePoints[0].getY() + i * a6);

                                // Moves the box clear of the line by its height plus the gap.
                                d.setY(d.getY() - (axis.tickThickness + fixedOffset));

                                d.setWidth(Math.abs(base));
                                d.setHeight(axis.tickThickness);
                            } else {
                                d.setX(edgePoints[0].getX() + i * base);

                                // Sideways push with the reversed sign test used for this side.
                                d.setX((base * a6 >= 0) ? (d.getX() + fixedOffset * (float) Math.sin(slope))
                                        : (d.getX() - fixedOffset * (float) Math.sin(slope) - axis.labelSize));
                                d.setY(edgePoints[0].getY() + i * a6 - axis.tickThickness / 2.0F);
                                d.setWidth(axis.labelSize);
                                d.setHeight(axis.tickThickness);
                            }
                        }
                    }

                    drawText(renderContext,
                            PlotArea.of(d),
                            output,
                            tick.getFontSize(),
                            FormulaCasting.cast(tick.getTextFormat(), TextOptions.class),
                            tick.getFontStyle(),
                            color,
                            1,
                            1,
                            chart.isLandscape());
                }
            }
        }

        // Runs after every label is drawn, with the same backdrop offset used for the shifted
        // line.
        drawRotatedGridLines(renderContext, axis, backdropOffset);
    }

    /**
     * Draws main and minor ticks along the axis line. minorGap sets the number of divisions,
     * seriesOffset a Y shift for an optional second pass, and tickStyle 1 together with
     * allowSideTicks lets minor ticks on flat lines turn sideways.
     */
    private static void drawHatchGrid(RenderContext3 renderContext, Axis axis, int seriesOffset, int minorGap,
                                      int tickStyle, boolean allowSideTicks) {
        ChartModel chart = axis.getChart();
        chart.getPrimaryLines();

        // With both tick types at 2 there is nothing to draw.
        if (axis.getMajorTickType() == 2 && axis.getMinorTickType() == 2) {
            return;
        }
        // Drawing goes ahead only when the canvas call reports true.
        if (!axis.getCanvas().clearItems()) {
            return;
        }

        boolean skipDivision = axis.isVertical() || axis.getChart().isAutoScale();

        PointF2[] edgePoints;
        // Placement 4 uses the layout's edge points and always uses the slot division.
        if (axis.getPlacement() == 4) {
            edgePoints = SignatureLayout.getEdgePoints(chart);
            skipDivision = true;
        } else {
            edgePoints = SignatureLayout.getCornerPoints(chart);
        }

        // Tiene el pto x final = al inicio
        double slope = edgePoints[1].getX() == edgePoints[0].getX() ? (Math.PI / 2)
                : Math.atan(Math.abs((edgePoints[0].getY() - edgePoints[1].getY())
                / (edgePoints[1].getX() - edgePoints[0].getX())));

        // Number of divisions of the line. With minorGap 5 it is 5 for slot division and 4
        // otherwise; a result of 0 on the second path becomes 1.
        int realSegments = 0;
        if (skipDivision == true) {
            realSegments = minorGap;
        } else {
            realSegments = minorGap - 1;
            if (realSegments == 0) {
                realSegments = 1;
            }
        }

        // With a negative gap the line is shifted once up front and the offset cleared, so only
        // the shifted line gets ticks. With a non-negative gap the base line is done first and the
        // shift is applied at the end of the loop.
        if ((chart.getSeriesGap() < 0) && (seriesOffset > 0)) {
            edgePoints[0].setY(edgePoints[0].getY() - seriesOffset);
            edgePoints[1].setY(edgePoints[1].getY() - seriesOffset);
            seriesOffset = 0;
        }

        // Runs a second pass on the shifted axis line while an offset is left.
        while (true) {

            // Flat axes get vertical ticks, steep axes horizontal ones.
            if (slope <= Math.PI / 4) {

                boolean renderMajor = false;
                boolean renderMinor = false;

                // Chooses the sides for the main ticks. Type 0 uses both sides. Type 1 uses the
                // decreasing-Y side when the series gap is not negative, else the increasing-Y
                // side. Type 3 is the reverse, and any other value draws none.
                switch (axis.getMajorTickType()) {
                    case 0:
                        renderMajor = true;
                        renderMinor = true;
                        break;
                    case 1:
                        if (chart.getSeriesGap() >= 0) {
                            renderMajor = true;
                            break;
                        }
                        renderMinor = true;
                        break;
                    case 3:
                        if (chart.getSeriesGap() >= 0) {
                            renderMinor = true;
                            break;
                        }
                        renderMajor = true;
                        break;
                    default:
                        break;
                }
                PointF2 start, end;
                // A reversed axis swaps the ends, so stepping starts from the other end.
                if (axis.isReversed() != true) {
                    start = edgePoints[0];
                    end = edgePoints[1];
                } else {
                    start = edgePoints[1];
                    end = edgePoints[0];
                }
                float a5 = (end.getX() - start.getX()) / realSegments;
                float a6 = (end.getY() - start.getY()) / realSegments;

                // Flatness measure compared with gapSize. A zero Y step with a nonzero X step
                // gives infinity, which always picks vertical ticks.
                float slopecheck = Math.abs(a5 / a6);

                // A zero-length line returns at once and skips any second pass.
                if (a5 == 0 && a6 == 0) {
                    return;
                }

                float mAreaBdX = start.getX();
                float templ = start.getY();
                // Continues while X lies between the two end X values in either direction.
                // Comparing the rounded X with either end also keeps the tick at the far end when
                // float steps drift slightly past it.
                while (start.getX() <= mAreaBdX && mAreaBdX <= end.getX()
                        || start.getX() >= mAreaBdX && mAreaBdX >= end.getX()
                        || RoundingUtil.round(mAreaBdX) == RoundingUtil.round(start.getX())
                        || RoundingUtil.round(mAreaBdX) == RoundingUtil.round(end.getX())) {
                    if (renderMajor) {
                        axis.getCanvas().drawLine(mAreaBdX, templ - axis.getTickLength(), mAreaBdX, templ);
                    }
                    if (renderMinor) {

                        // Style 1 lets minor ticks lie along X on lines that are not flat enough.
                        // Stepping toward larger X, they point right unless side ticks are off.
                        // Stepping toward smaller X, they point left and allowSideTicks is not
                        // consulted.
                        if (tickStyle == 1) {
                            if (a5 > 0) {
                                if (slopecheck > MathUtil.gapSize || !allowSideTicks) {
                                    axis.getCanvas().drawLine(mAreaBdX, templ, mAreaBdX, templ + axis.getTickLength());
                                } else {
                                    axis.getCanvas().drawLine(mAreaBdX, templ, mAreaBdX + axis.getTickLength(), templ);
                                }
                            } else {
                                if (slopecheck > MathUtil.gapSize) {
                                    axis.getCanvas().drawLine(mAreaBdX, templ, mAreaBdX, templ + axis.getTickLength());
                                } else {
                                    axis.getCanvas().drawLine(mAreaBdX, templ, mAreaBdX - axis.getTickLength(), templ);
                                }
                            }
                        } else {
                            axis.getCanvas().drawLine(mAreaBdX, templ, mAreaBdX, templ + axis.getTickLength());
                        }

                    }
                    // Advances by stepScale divisions, so a step scale of 2 puts a tick on every
                    // other division.
                    mAreaBdX += axis.getStepScale() * a5;
                    templ += axis.getStepScale() * a6;
                }

                boolean renderHalfStep = false;
                boolean renderHalfStepOpposite = false;

                // Minor tick sides follow the same rule as the main ticks: 0 both, 1 the
                // decreasing-Y side for a non-negative gap, 3 the reverse. These ticks are
                // tickWidth long.
                switch (axis.getMinorTickType()) {
                    case 0:
                        renderHalfStep = true;
                        renderHalfStepOpposite = true;
                        break;
                    case 1:
                        if (chart.getSeriesGap() >= 0) {
                            renderHalfStep = true;
                            break;
                        }
                        renderHalfStepOpposite = true;
                        break;
                    case 3:
                        if (chart.getSeriesGap() >= 0) {
                            renderHalfStepOpposite = true;
                            break;
                        }
                        renderHalfStep = true;
                        break;
                    default:
                        break;
                }

                // Minor ticks start half a step in, between the main ticks. With a5 = 20 and step
                // scale 1 they fall at x0 + 10, x0 + 30 and so on.
                mAreaBdX = start.getX() + axis.getStepScale() * a5 / 2;
                float mAreaBdY = start.getY() + axis.getStepScale() * a6 / 2;
                while (start.getX() <= mAreaBdX && mAreaBdX <= end.getX()
                        || start.getX() >= mAreaBdX && mAreaBdX >= end.getX()
                        || RoundingUtil.round(mAreaBdX) == RoundingUtil.round(start.getX())
                        || RoundingUtil.round(mAreaBdX) == RoundingUtil.round(end.getX())) {

                    if (renderHalfStep) {
                        axis.getCanvas().drawLine(mAreaBdX, mAreaBdY - axis.getTickWidth(), mAreaBdX,
                                mAreaBdY);
                    }

                    if (renderHalfStepOpposite) {
                        axis.getCanvas().drawLine(mAreaBdX, mAreaBdY, mAreaBdX, mAreaBdY + axis.getTickWidth());
                    }

                    // With main ticks off, a minor tick is also placed a further half step on,
                    // where a main tick would be. The position is then put back so the regular
                    // advance stays on the half-step grid.
                    if (axis.getMajorTickType() == 2) {
                        // extra ticks halfway between the minor ones
                        mAreaBdX = mAreaBdX + axis.getStepScale() * a5 / 2;
                        mAreaBdY = mAreaBdY + axis.getStepScale() * a6 / 2;

                        // This bound test uses Y, not X. On a horizontal line Y never changes, so
                        // the test passes at every step.
                        if ((start.getY() <= mAreaBdY && mAreaBdY <= end.getY())
                                || (start.getY() >= mAreaBdY && mAreaBdY >= end.getY())
                                || RoundingUtil.round(mAreaBdY) == RoundingUtil.round(start.getY())
                                || RoundingUtil.round(mAreaBdY) == RoundingUtil.round(end.getY())) {
                            if (renderHalfStep) {
                                axis.getCanvas().drawLine(mAreaBdX, mAreaBdY - axis.getTickWidth(), mAreaBdX,
                                        mAreaBdY);
                            }

                            if (renderHalfStepOpposite) {
                                axis.getCanvas().drawLine(mAreaBdX, mAreaBdY, mAreaBdX, mAreaBdY + axis.getTickWidth());
                            }
                        }
                        mAreaBdX = mAreaBdX - axis.getStepScale() * a5 / 2;
                        mAreaBdY = mAreaBdY - axis.getStepScale() * a6 / 2;
                    }

                    mAreaBdX += axis.getStepScale() * a5;
                    mAreaBdY += axis.getStepScale() * a6;
                }

            } else {
                // Steep lines get horizontal ticks, with sides picked by chart rotation instead of
                // the gap. For type 1, a rotation from 90 up to but not including 225, or 270 and
                // above, puts ticks toward smaller X, and any other rotation puts them toward
                // larger X. Type 3 is the reverse, so a rotation of 100 and a rotation of 240 give
                // opposite sides.
                boolean renderMajor = false;
                boolean renderMinor = false;

                switch (axis.getMajorTickType()) {
                    case 0:
                        renderMajor = true;
                        renderMinor = true;
                        break;
                    case 1:
                        if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                            renderMinor = true;
                            break;
                        }
                        renderMajor = true;
                        break;
                    case 3:
                        if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                            renderMajor = true;
                            break;
                        }
                        renderMinor = true;
                        break;
                    default:
                        break;
                }

                PointF2 start;
                PointF2 end;
                if (axis.isReversed() != true) {
                    start = edgePoints[0];
                    end = edgePoints[1];
                } else {
                    start = edgePoints[1];
                    end = edgePoints[0];
                }
                float a5 = (end.getX() - start.getX()) / realSegments;
                float a6 = (end.getY() - start.getY()) / realSegments;

                if (a5 == 0 && a6 == 0) {
                    return;
                }

                // X moves along with Y, so ticks stay on a sloped line.
                float eAreaBdX = start.getX();

                // Same range and rounding test as the flat branch, applied to Y.
                for (float eAreaBdY = start.getY(); (start.getY() <= eAreaBdY && eAreaBdY <= end.getY())
                        || (start.getY() >= eAreaBdY && eAreaBdY >= end.getY())
                        || RoundingUtil.round(eAreaBdY) == RoundingUtil.round(start.getY())
                        || RoundingUtil.round(eAreaBdY) == RoundingUtil.round(end.getY());
                     eAreaBdY += axis.getStepScale() * a6) {
                    if (renderMajor) {
                        axis.getCanvas().drawLine(eAreaBdX, eAreaBdY, eAreaBdX + axis.getTickLength(), eAreaBdY);
                    }
                    if (renderMinor) {
                        axis.getCanvas().drawLine(eAreaBdX - axis.getTickLength(), eAreaBdY, eAreaBdX, eAreaBdY);
                    }

                    eAreaBdX += axis.getStepScale() * a5;
                }

                boolean renderHalfStep = false;
                boolean renderHalfStepOpposite = false;

                // Minor tick sides use the same rotation rule as the main ticks in this branch.
                switch (axis.getMinorTickType()) {
                    case 0:
                        renderHalfStep = true;
                        renderHalfStepOpposite = true;
                        break;
                    case 1:
                        if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                            renderHalfStepOpposite = true;
                            break;
                        }
                        renderHalfStep = true;
                        break;
                    case 3:
                        if (chart.getRotation() >= 90 && (chart.getRotation() < 225 || chart.getRotation() >= 270)) {
                            renderHalfStep = true;
                            break;
                        }
                        renderHalfStepOpposite = true;
                        break;
                    default:
                        break;
                }

                // Half-step start for the minor ticks, in X and Y.
                eAreaBdX = start.getX() + axis.getStepScale() * a5 / 2;

                for (float eAreaBdY = start.getY() + axis.getStepScale() * a6 / 2;
                     (start.getY() <= eAreaBdY && eAreaBdY <= end.getY())
                        || (start.getY() >= eAreaBdY && eAreaBdY >= end.getY())
                        || RoundingUtil.round(eAreaBdY) == RoundingUtil.round(start.getY())
                        || RoundingUtil.round(eAreaBdY) == RoundingUtil.round(end.getY());
                     eAreaBdY += axis.getStepScale() * a6) {

                    if (renderHalfStep) {
                        axis.getCanvas().drawLine(eAreaBdX, eAreaBdY, eAreaBdX + axis.getTickWidth(), eAreaBdY);
                    }
                    if (renderHalfStepOpposite) {
                        axis.getCanvas().drawLine(eAreaBdX - axis.getTickWidth(), eAreaBdY, eAreaBdX, eAreaBdY);
                    }

                    // Same extra tick at the main position as in the flat branch, with the
                    // position restored afterwards.
                    if (axis.getMajorTickType() == 2) {
                        // extra ticks halfway between the minor ones
                        eAreaBdX = eAreaBdX + axis.getStepScale() * a5 / 2;
                        eAreaBdY = eAreaBdY + axis.getStepScale() * a6 / 2;

                        if ((start.getY() <= eAreaBdY && eAreaBdY <= end.getY())
                                || (start.getY() >= eAreaBdY && eAreaBdY >= end.getY())
                                || RoundingUtil.round(eAreaBdY) == RoundingUtil.round(start.getY())
                                || RoundingUtil.round(eAreaBdY) == RoundingUtil.round(end.getY())) {
                            if (renderHalfStep) {
                                axis.getCanvas().drawLine(eAreaBdX, eAreaBdY, eAreaBdX + axis.getTickWidth(), eAreaBdY);
                            }
                            if (renderHalfStepOpposite) {
                                axis.getCanvas().drawLine(eAreaBdX - axis.getTickWidth(), eAreaBdY, eAreaBdX, eAreaBdY);
                            }
                        }
                        eAreaBdX = eAreaBdX - axis.getStepScale() * a5 / 2;
                        eAreaBdY = eAreaBdY - axis.getStepScale() * a6 / 2;
                    }

                    eAreaBdX += axis.getStepScale() * a5;
                }

            }
            // A remaining positive offset triggers one more pass on the line shifted by it.
            // Clearing the offset limits the loop to two passes; the shift is applied to the end
            // point objects themselves.
            if (!(seriesOffset > 0)) {
                break;
            }
            edgePoints[0].setY(edgePoints[0].getY() - seriesOffset);
            edgePoints[1].setY(edgePoints[1].getY() - seriesOffset);
            seriesOffset = 0;
        }

    }

}
