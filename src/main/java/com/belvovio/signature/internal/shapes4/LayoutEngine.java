/*
 * Computes the geometry of a chart and then draws it. layout starts from the chart size minus a
 * fixed margin and passes one working PlotArea through a fixed series of stages: title, label
 * shape, padding, plot and clip bounds, axis layout, axis and legend label space, data table, a
 * second data-table pass, a possible value-axis redo, and final label and table positions. Each
 * stage shrinks the rect and writes positions into text layouts, the plot and the data table.
 * render calls layout, then draws the background, the series chosen by chart type, axes, legend,
 * item labels, title, data table and label shape, in that order. getRotatedCorners,
 * getRotatedEdges and getAnchorPoint build the same parallelogram from the normalized plot, the
 * elevation and the rotation, and the placement code positions labels from its points.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.charts.core.shapes.platform.system.drawing.graphics.GraphicsState;
import com.belvovio.signature.internal.charts.core.shapes.platform.system.util.ListUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and keeps no per-chart state; every result is written into the Chart
 * passed in. The three spacing fields are mutable statics, so changing one affects every chart
 * laid out after the change.
 */
final class LayoutEngine {

    /**
     * Inset in pixels from each chart edge to the first working rect, and the title's top offset;
     * a 400x300 chart starts with a rect at (10,10) sized 380x280.
     */
    private static int margin = 10;
    private static int gap = 8;
    /**
     * Inset taken from each side of the rect after axis layout, and the gap kept between
     * bottom-placed labels or the data table and the plot.
     */
    private static int padding = 2;

    /**
     * Mutates chart in place. Each stage reads the rect left by the stage before, so reordering
     * stages moves every later position. Helpers that may replace the rect receive it wrapped in a
     * one-element array, and each call site reads element 0 back into rect straight afterwards.
     * Any exception from a helper leaves the chart partly laid out.
     */
    static void layout(Chart chart) throws Exception {
        RenderingContext ctx = chart.getContext();
        ChartGroupCollection groups = chart.getGroups();

        // With no groups, or groups holding no series, layout returns without touching the chart;
        // render repeats this check after calling layout and then draws nothing.
        if (chart.getGroups().getCount() == 0 || SeriesListFactory.countSeries(chart.getGroups().getItems()) == 0) {
            return;
        }

        // These two checks only ever set the flags to true; nothing in this method sets them back
        // to false.
        if (chart.getAxes().getPrimaryLabels().getCount() > 0) {
            chart.getGroups().hasPrimary = true;
        }

        if (chart.getAxes().getSecondaryLabels().getCount() > 0) {
            chart.getGroups().hasSecondary = true;
        }

        // Both lists get start normalization before either gets end normalization, and validate
        // runs only after all four steps, so it sees fully normalized lists.
        chart.getGroups().setPrimaryItems(SeriesListFactory.normalizeStart(chart.getGroups().getPrimaryItems()));
        chart.getGroups().setSecondaryItems(SeriesListFactory.normalizeStart(chart.getGroups().getSecondaryItems()));

        chart.getGroups().setPrimaryItems(SeriesListFactory.normalizeEnd(chart.getGroups().getPrimaryItems()));
        chart.getGroups().setSecondaryItems(SeriesListFactory.normalizeEnd(chart.getGroups().getSecondaryItems()));

        // validate reports problems as text; any non-empty message aborts layout with
        // IllegalArgumentException before any geometry is computed, while the flags and item lists
        // changed above stay changed.
        String message = SeriesListFactory.validate(chart);
        if (!"".equals(message)) {
            throw new IllegalArgumentException(message);
        }

        // Order matters: normalizeRotation may clamp rotation and hide both axes for types 45 and
        // 48 before series types are settled, and the depth for types 4 and 5 is set before log
        // scaling and axis layout read the chart.
        normalizeRotation(chart);
        SeriesListFactory.fixSeriesTypes(chart);
        applyTypeSpacing(chart);

        // Log scaling takes the first series in groups as its reference series.
        ErrorBarRenderer.applyLogScaling(chart.getCategoryAxis(), chart.getValueAxis(), chart.getGroups(),
                chart.getGroups().getSeriesAt(0));

        // is3D depends on the chart type alone. It decides the rotation and elevation clamp below
        // and picks the branch taken by most placement steps and by render's axis drawing.
        boolean is3D = SeriesListFactory.isRotatedType(chart.getChartType());
        // When this flag is false the legend is blanked and hidden; when true, legend entries are
        // filled from series values and legend label space is reserved.
        boolean isInvalidLayoutType = BoxPainter.isCenteredType(chart);

        // Rotated types keep rotation and elevation within 0..44: a rotation of 60 becomes 44 and
        // an elevation of -5 becomes 0. Because elevation is capped at 44, elevation / 45 is 0 for
        // these charts, so the phase switches below take their 0 case.
        if (is3D) {
            if (chart.getRotation() < 0) {
                chart.setRotation(0);
            }
            if (chart.getRotation() > 44) {
                chart.setRotation(44);
            }
            if (chart.getElevation() < 0) {
                chart.setElevation(0);
            }
            if (chart.getElevation() > 44) {
                chart.setElevation(44);
            }
        }

        // The legend is cleared and hidden whenever isInvalidLayoutType is false, whatever its
        // visible setting was.
        if (!isInvalidLayoutType) {
            chart.getLegend().getLabels().setText("");
            chart.getLegend().setVisible(false);
        }

        // labelPadding (8) is the gap under the title and the overlap allowance when the rect is
        // checked against legend and category label bounds.
        int labelPadding = 8;
        // Working rect is the chart minus margin on every side. Width is left as computed, but a
        // negative height is reset to 0 next: a chart 15 pixels tall gives 15 - 20 = -5, then 0.
        PlotArea rect = new PlotArea(margin, margin, chart.getWidth() - margin * 2, chart.getHeight() - margin * 2);

        if (rect.getHeight() < 0) {
            rect.setHeight(0);
        }

        // The title may use up to 80% of the rect in each direction. It is centered on the full
        // chart width rather than the rect and sits margin pixels from the top. Example: chart
        // width 400 and title 100x20 give left 150, and the rect's top moves from 10 to 38 while
        // its height drops by 28.
        if (chart.getChartTitle().isVisible()) {
            SizeF3 sizeBound = new SizeF3(rect.getWidth() * 0.8f, rect.getHeight() * 0.8f);
            SizeF2 size = ShapeRenderHelper.measureShape(ctx, chart.getChartTitle(), sizeBound);

            chart.getChartTitle().getTextOptions().textLayout
                    .setLeft((chart.getWidth() - size.getWidth()) / 2);

            chart.getChartTitle().getTextOptions().textLayout.setTop(margin);

            chart.getChartTitle().getTextOptions().textLayout.setSize(size);
            rect.setY(rect.getY() + size.getHeight() + labelPadding);
            rect.setHeight(rect.getHeight() - (size.getHeight() + labelPadding));
        }

        // The single-entry flag is stored on the label shape so render later takes the same
        // drawing branch that this method took for the label layout.
        boolean isSingleEntryLabelShape = LabelLayoutUtils.isSingleEntryLabel(chart);
        chart.getLabelShape().singleEntry = isSingleEntryLabelShape;

        // Series are prepared after the title has taken its space and before the label shape is
        // measured, so label layout works on prepared series.
        SeriesListFactory.prepareSeries(chart);

        // The label shape reserves space out of the rect. Types 48 and 45, and single-entry
        // labels, style the first series and use slot layout around it; other types reset the axes
        // and use anchored layout. render chooses its drawing routine on the same condition.
        if (chart.hasLabels()) {
            if (chart.getChartType() == 48 || chart.getChartType() == 45 || isSingleEntryLabelShape) {
                // Reads the first entry of the series list and casts it to ChartSeries, so that
                // list must hold at least one ChartSeries here.
                ChartSeries s = (ChartSeries) chart.getGroups().getSeries().get(0);
                SeriesListFactory.applyStyle(chart, s);
                PlotArea[] rectArray = new PlotArea[]{rect};
                LabelLayoutUtils.layoutLabelSlot(ctx, chart.getLabelShape(), s, rectArray);
                rect = rectArray[0];
            } else {
                SeriesListFactory.resetAxes(chart);
                PlotArea[] rectArray = new PlotArea[]{rect};
                LabelLayoutUtils.layoutLabelAnchored(ctx, chart.getLabelShape(), rectArray);
                rect = rectArray[0];
            }
        }

        // Padding from LabelLayout is applied in every case, after the title and label shape have
        // taken their space.
        PlotArea[] rectArray = new PlotArea[]{rect};
        LabelLayout.applyPadding(chart, rectArray);
        rect = rectArray[0];

        // Each time the plot's layoutArea is set it gets a new PlotArea built from rect's values,
        // so later changes to rect do not move it. It is set here, after the manual branch, and
        // once more after the clip bounds.
        chart.getPlot().layoutArea = new PlotArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        // Manual plot layout: the plot's outer bounds become the chart's layout bounds, and the
        // rect is rebuilt from the plot's margin values.
        if (!chart.getPlot().isAutoLayout()) {
            chart.setLayoutBounds(true,
                    chart.getPlot().getOuterBounds().getX(), chart.getPlot().getOuterBounds().getY(),
                    chart.getPlot().getOuterBounds().getWidth(), chart.getPlot().getOuterBounds().getHeight());

            if (chart.getPlot().getX() + chart.getPlot().getWidth() > 4000) {
                chart.getPlot().setWidth(4000 - chart.getPlot().getWidth());
            }

            if (chart.getPlot().getY() + chart.getPlot().getHeight() > 4000) {
                chart.getPlot().setHeight(4000 - chart.getPlot().getHeight());
            }

            rect.setX(chart.getPlot().getMarginLeft());
            rect.setY(chart.getPlot().getMarginTop());
            rect.setWidth(chart.getPlot().getMarginRight());
            rect.setHeight(chart.getPlot().getMarginBottom());

            // Moves the rect 5 pixels right and down, then trims it so it ends at least 5 pixels
            // before the chart's right and bottom edges.
            rect.setX(rect.getX() + 5);
            rect.setY(rect.getY() + 5);

            // Example: chart width 400 and a rect at x 300 with width 120 give right 420, and 425
            // > 400, so width becomes 395 - 300 = 95.
            if (rect.getRight() + 5 > chart.getWidth()) {
                rect.setWidth((chart.getWidth() - 5) - rect.getX());
            }

            if (rect.getBottom() + 5 > chart.getHeight()) {
                rect.setHeight(chart.getHeight() - 5 - rect.getY());
            }

            // Types 45 and 48 first fit the rect with fitRotatedBounds, then replace the layout
            // bounds with the fitted rect moved out by 5 pixels and scaled as in the automatic
            // branch.
            if (chart.getChartType() == 45 || chart.getChartType() == 48) {
                PlotArea[] rectArray1 = new PlotArea[]{rect};
                LabelLayout.fitRotatedBounds(rectArray1, chart, 0);
                rect = rectArray1[0];
                int border = 5;
                chart.setLayoutBounds(false, rect.getX() - border, rect.getY() - border,
                        MathUtils2.toInt((double) (rect.getWidth() * (1.0f - 2.0f * border / chart.getWidth()))),
                        MathUtils2.toInt((double) (rect.getHeight() * (1.0f - 2.0f * border / chart.getHeight()))));
            }

            chart.getPlot().layoutArea = new PlotArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        } else {
            // Automatic layout: the bounds start 5 pixels up and left of the rect, and each size
            // is scaled by 1 - 10 / chart size. Example: width 380 in a 400-wide chart gives 380 *
            // 0.975 = 370.5, which MathUtils2.toInt turns into an int.
            int border = 5;
            chart.setLayoutBounds(false, rect.getX() - border, rect.getY() - border,
                    MathUtils2.toInt((double) (rect.getWidth() * (1.0f - 2.0f * border / chart.getWidth()))),
                    MathUtils2.toInt((double) (rect.getHeight() * (1.0f - 2.0f * border / chart.getHeight()))));
        }

        // Clip bounds and the final layoutArea both take the rect after the manual or automatic
        // branch and before any axis or label space is removed from it.
        chart.setClipBounds(new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));

        chart.getPlot().layoutArea = new PlotArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

        // computeRange writes the data range through one-element arrays and returns whether a
        // range was found; min and max keep their starting 0 if it writes nothing.
        double min = 0d;
        double max = 0d;

        double[] minArray = new double[]{min};
        double[] maxArray = new double[]{max};
        boolean valid =
                SeriesListFactory.computeRange((List) groups.getItems(), minArray, maxArray,
                        chart.getValueAxis());
        min = minArray[0];
        max = maxArray[0];

        // Value-axis settings are captured before the first layoutAxis call so they can be written
        // back if the axis layout is run again near the end of this method.
        boolean inverted = chart.getValueAxis().isInverted();
        boolean categoriesBetween = chart.getValueAxis().isCrossBetween();
        boolean majorTicks = chart.getValueAxis().hasMajorTicks();
        boolean minorTicks = chart.getValueAxis().hasMinorTicks();

        // Copies of the range kept for adjustAxis, which runs later for inverted rotated charts.
        double max1 = max;
        double min1 = min;
        // Value axis first, then category axis, both against the current rect; this fills the
        // axes' entries lists that later label measurements read.
        SeriesListFactory.layoutAxis(ctx, chart.getValueAxis(), max, min, valid, chart.getValueAxis().entries,
                chart.getChartType(), rect, is3D, groups.getSeriesAt(0));
        SeriesListFactory.layoutCategoryAxis(ctx, chart.getCategoryAxis(), chart.getCategoryAxis().entries, rect,
                chart.getChartType(), groups, is3D);

        // With legend labels enabled, legend entries are filled from the series values and the
        // legend's scale runs from 0 to the series count.
        if (isInvalidLayoutType) {
            updateLabelBounds(chart);
        }

        // Shrinks the rect by padding on every side: a 100x50 rect at (10,10) becomes 96x46 at
        // (12,12).
        rect.setX(rect.getX() + padding);
        rect.setY(rect.getY() + padding);
        rect.setWidth(rect.getWidth() - 2 * padding);
        rect.setHeight(rect.getHeight() - 2 * padding);

        // paintRotated runs with the current rect after this and after most later stages that
        // change it, ahead of the next stage's reads of getNormalized and the corner helpers.
        BoxPainter.paintRotated(chart, rect, is3D);

        AxisLabelLayout.prepare(chart);

        // originalRect keeps the padded rect so that both axis label placements measure against
        // the same left and bottom edges, even after the category label has shrunk the rect.
        PlotArea originalRect = new PlotArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        // Each placement runs only while the rect is non-empty; once a stage empties it, the space
        // checks after it are skipped.
        if (!MathUtils2.isEmpty(rect) && chart.getCategoryAxis().getLabels().isVisible()
                && chart.getCategoryAxis().isVisible()) {
            PlotArea[] rectArray1 = new PlotArea[]{rect};
            placeLabel(ctx, chart.getCategoryAxis(), originalRect, rectArray1, is3D);
            rect = rectArray1[0];
        }

        // Value-axis labels are placed against the rect left by the category placement but
        // compared with the same originalRect.
        if (!MathUtils2.isEmpty(rect) && chart.getValueAxis().getLabels().isVisible()
                && chart.getValueAxis().isVisible()) {
            PlotArea[] rectArray1 = new PlotArea[]{rect};
            placeLabel(ctx, chart.getValueAxis(), originalRect, rectArray1, is3D);
            rect = rectArray1[0];
        }

        // Legend labels are placed below only when isInvalidLayoutType holds, since otherwise the
        // legend was blanked above.
        if (!MathUtils2.isEmpty(rect) && isInvalidLayoutType && chart.getLegend().getLabels().isVisible()
                && chart.getLegend().isVisible()) {
            PlotArea[] rectArray1 = new PlotArea[]{rect};
            placeLabelBelow(ctx, chart.getLegend(), rectArray1);
            rect = rectArray1[0];
        }

        int labelOffset = 0;
        int preTestAlt = chart.getElevation() % 90;
        // altitude counts elevation in 45-degree steps: elevation 100 gives 2 and 200 gives 4. The
        // switches cover steps 0..8, so elevations 0..404; negative elevations give negative steps
        // and fall to default.
        int altitude = chart.getElevation() / 45;

        // Data table: header size and block height are measured and stored on the table, and the
        // table's bounds height becomes header height plus block height (depth), which is then
        // taken out of the rect.
        if (!MathUtils2.isEmpty(rect) && chart.hasDataTable()) {
            SeriesListFactory.prepareTable(chart);
            SizeF2 headerSize = SheetPainter.measureArea(ctx, chart.getDataTable());
            chart.getDataTable().setSize(headerSize);
            int blockHeight = SheetPainter.measureHeight(ctx, chart.getDataTable(), rect);
            chart.getDataTable().setHeight(blockHeight);
            int depth = headerSize.getHeight() + blockHeight;
            chart.getDataTable().bounds.setHeight(depth);
            getRotatedCorners(chart);

            // For non-rotated types with positive rotation the phase decides the placement. Phases
            // 0, 3, 4, 7 and 8 take depth plus padding off the rect's height and the header width
            // off its left, and set fixed tick settings on the category axis. Phases 1, 2, 5 and 6
            // take depth off the bottom and place the table under the rect, indented by the header
            // width.
            if (chart.getRotation() > 0 && !is3D) {
                switch (altitude) {
                    case 4:
                    case 3:
                    case 7:
                    case 0:
                    case 8:
                        // Manual layout on a mirrored chart flips the sign of each adjustment: the
                        // rect grows by what it would otherwise lose. The same pattern repeats in
                        // every stage below.
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setHeight(rect.getHeight() + depth + padding);
                            rect.setX(rect.getX() - headerSize.getWidth());
                            rect.setWidth(rect.getWidth() + headerSize.getWidth());
                        } else {
                            rect.setHeight(rect.getHeight() - (depth + padding));
                            rect.setX(rect.getX() + headerSize.getWidth());
                            rect.setWidth(rect.getWidth() - headerSize.getWidth());
                        }

                        // The category axis gets tick type 3 and minor and major tick settings of
                        // 2 whenever the table lands in these phases.
                        chart.getCategoryAxis().setTickType(3);
                        chart.getCategoryAxis().setMinorTicks(2);
                        chart.getCategoryAxis().setMajorTicks(2);
                        break;
                    case 1:
                    case 6:
                    case 2:
                    case 5:
                        // In the mirrored case the table's Y is the rect's bottom before it grows;
                        // otherwise the rect shrinks first, so the table starts at the new bottom.
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            chart.getDataTable().bounds.setX(rect.getX() + headerSize.getWidth());
                            chart.getDataTable().bounds.setY(rect.getBottom());
                            chart.getDataTable().bounds.setWidth(rect.getWidth() - headerSize.getWidth());
                            rect.setHeight(rect.getHeight() + depth);
                            break;
                        }
                        rect.setHeight(rect.getHeight() - depth);
                        chart.getDataTable().bounds.setX(rect.getX() + headerSize.getWidth());
                        chart.getDataTable().bounds.setY(rect.getBottom());
                        chart.getDataTable().bounds.setWidth(rect.getWidth() - headerSize.getWidth());
                        break;
                    default:
                        break;
                }
            } else if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                chart.getDataTable().bounds.setX(rect.getX() + headerSize.getWidth());
                chart.getDataTable().bounds.setY(rect.getBottom());
                chart.getDataTable().bounds.setWidth(rect.getWidth() - headerSize.getWidth());
                rect.setHeight(rect.getHeight() + depth);
            } else {
                rect.setHeight(rect.getHeight() - depth);
                chart.getDataTable().bounds.setX(rect.getX() + headerSize.getWidth());
                chart.getDataTable().bounds.setY(rect.getBottom());
                chart.getDataTable().bounds.setWidth(rect.getWidth() - headerSize.getWidth());
            }

            // paintRotated is skipped for manual layout on a mirrored chart, here and in each
            // later stage.
            if (chart.getPlot().isAutoLayout() || !chart.isMirrored()) {
                BoxPainter.paintRotated(chart, rect, is3D);
            }
        }

        // Snapshot of the rect before legend and category label bounds are checked. Both checks
        // measure overlap against this snapshot, not against the rect as it shrinks.
        PlotArea preLabel = new PlotArea(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        int pointCount = chart.getGroups().getPointCount();
        // Legend entry size is measured now and used only in the final legend positioning.
        SizeF2 legendEntrySize =
                AxisLabelLayout.layoutAxisLabelsSize(ctx, chart.getLegend(), rect, groups.getCount(), false,
                        groups.getSeriesAt(0));
        int legendSpacing = chart.getLegend().getFormat().getSpacing();

        // A legend at position 3 reserves no space here.
        if (!MathUtils2.isEmpty(rect) && chart.getLegend().getPosition() != 3 && chart.getLegend().isVisible()
                && isInvalidLayoutType) {
            PlotArea legendLabelBounds = AxisLabelLayout.calculateLabelBounds(ctx, chart.getLegend(), pointCount, is3D);

            // Every edge of the label bounds that comes closer than labelPadding to the matching
            // edge of preLabel pushes the rect in by the excess.
            if (!legendLabelBounds.isEmpty()
                    && legendLabelBounds.getWidth() > 0 && legendLabelBounds.getHeight() > 0) {
                int overlap = labelPadding;
                // Example: preLabel right 390 and label right 395 give 395 - (390 - 8) = 13 taken
                // off the width.
                if (legendLabelBounds.getRight() > (preLabel.getRight() - overlap)) {
                    if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                        rect.setWidth(rect.getWidth() + (legendLabelBounds.getRight() -
                                (preLabel.getRight() - overlap)));
                    } else {
                        rect.setWidth(rect.getWidth() - (legendLabelBounds.getRight() -
                                (preLabel.getRight() - overlap)));
                    }
                }

                if (legendLabelBounds.getBottom() > (preLabel.getBottom() - overlap)) {
                    if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                        rect.setHeight(rect.getHeight() + (legendLabelBounds.getBottom() -
                                (preLabel.getBottom() - overlap)));
                    } else {
                        rect.setHeight(rect.getHeight() - (legendLabelBounds.getBottom() -
                                (preLabel.getBottom() - overlap)));
                    }
                }

                // Example: preLabel x 20 and label x 24 give an inset of 28 - 24 = 4, so the rect
                // moves right by 4 and narrows by 4.
                if (legendLabelBounds.getX() < preLabel.getX() + overlap) {
                    int inset = (preLabel.getX() + overlap) - legendLabelBounds.getX();

                    if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                        rect.setX(rect.getX() - inset);
                        rect.setWidth(rect.getWidth() + inset);

                    } else {
                        rect.setX(rect.getX() + inset);
                        rect.setWidth(rect.getWidth() - inset);
                    }
                }

                // The top overlap has no mirrored case and moves the rect down in every layout
                // mode.
                if (legendLabelBounds.getY() < (preLabel.getY() + overlap)) {
                    int inset = (preLabel.getY() + overlap) - legendLabelBounds.getY();
                    rect.setY(rect.getY() + inset);
                    rect.setHeight(rect.getHeight() - inset);
                }
            }

            // This paintRotated call passes false for the third argument whatever is3D is.
            if (chart.getPlot().isAutoLayout() || !chart.isMirrored()) {
                BoxPainter.paintRotated(chart, rect, false);
            }
        }

        // Measured size of the value-axis labels; it is used for the space checks below and later
        // passed to positionLabel.
        SizeF2 measuredLabelSize =
                AxisLabelLayout.measureLabels(ctx, chart.getValueAxis(), groups.getSeriesAt(0), is3D);

        // Value-axis label space, skipped for an axis at position 3.
        if (!MathUtils2.isEmpty(rect) && chart.getValueAxis().getPosition() != 3
                && chart.getValueAxis().isVisible()) {
            if (!is3D) {
                // Non-rotated types: the anchor corner decides the side. Left of the normalized
                // left, the gap from the rect's left edge to the anchor must hold the labels;
                // otherwise the gap from the anchor to the rect's right edge must.
                PointF2 anchor = getAnchorPoint(chart);
                if (anchor.getX() < chart.getNormalized().getLeft()) {
                    int inset = (int) (anchor.getX() - rect.getX());

                    if (labelOffset == 0) {
                        // The width already given to the value-axis label text by placeLabel is
                        // taken from the left gap before comparing.
                        inset -= chart.getValueAxis().getLabels().getTextOptions().textLayout.getSize().getWidth();
                    }

                    // Example: anchor x 60, rect x 20 and label text width 15 leave 25; a measured
                    // width of 30 is larger, so the rect moves right by 30 and narrows by 30.
                    if (inset < measuredLabelSize.getWidth()) {
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setX(rect.getX() - measuredLabelSize.getWidth());
                            rect.setWidth(rect.getWidth() + measuredLabelSize.getWidth());
                        } else {
                            rect.setX(rect.getX() + measuredLabelSize.getWidth());
                            rect.setWidth(rect.getWidth() - measuredLabelSize.getWidth());
                        }
                    }
                } else {
                    // Right side: only the width changes, since the labels sit past the anchor.
                    int inset = (int) (rect.getRight() - anchor.getX());

                    if (inset < measuredLabelSize.getWidth()) {
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setWidth(rect.getWidth() + measuredLabelSize.getWidth());
                        } else {
                            rect.setWidth(rect.getWidth() - measuredLabelSize.getWidth());
                        }
                    }
                }

                // Vertical room: with rotation zero or more, the space between the anchor and the
                // plot's maximum height must hold half a label height; with negative rotation, the
                // space above the anchor less the normalized margin and minimum height must, and
                // the rect moves down instead.
                if (chart.getRotation() >= 0) {
                    if (chart.getPlotDimensions().getMaxHeight() - anchor.getY() < (measuredLabelSize.getHeight() / 2)) {
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setHeight(rect.getHeight() + measuredLabelSize.getHeight() / 2);
                        } else {
                            rect.setHeight(rect.getHeight() - measuredLabelSize.getHeight() / 2);
                        }
                    }
                } else if (anchor.getY() - chart.getNormalized().getMargin() - chart.getPlotDimensions().getMinHeight() <
                        measuredLabelSize.getHeight() / 2) {
                    if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                        rect.setY(rect.getY() - measuredLabelSize.getHeight() / 2);
                        rect.setHeight(rect.getHeight() + measuredLabelSize.getHeight() / 2);
                    } else {
                        rect.setY(rect.getY() + measuredLabelSize.getHeight() / 2);
                        rect.setHeight(rect.getHeight() - measuredLabelSize.getHeight() / 2);
                    }
                }
            } else {
                // Rotated types: the first point from getRotatedCorners marks the plot's bottom
                // edge, and the rect's height is cut by whatever the label height exceeds the gap
                // below it.
                PointF2[] bottomEdge = getRotatedCorners(chart);
                int depth = measuredLabelSize.getHeight();
                // Example: rect bottom 300, corner y 290 and label height 16 leave a gap of 10, so
                // the height drops by 6.
                if (rect.getBottom() - (int) bottomEdge[0].getY() < depth) {
                    if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                        rect.setHeight(rect.getHeight() + (depth - (rect.getBottom() - (int) bottomEdge[0].getY())));
                    } else {
                        rect.setHeight(rect.getHeight() - (depth - (rect.getBottom() -
                                (int) bottomEdge[0].getY())));
                    }
                }

            }

            if (chart.getPlot().isAutoLayout() || !chart.isMirrored()) {
                BoxPainter.paintRotated(chart, rect, is3D);
            }
        }


        // Inverted rotated charts with a non-minor value axis adjust the axis with the first range
        // and the normalized width, then measure its labels again.
        if (is3D && inverted && !chart.getValueAxis().isMinor()) {
            SeriesListFactory.adjustAxis(chart.getValueAxis(), max1, min1, chart.getChartType(), chart.getNormalized().getWidth(),
                    is3D, groups.getSeriesAt(0), majorTicks, minorTicks, inverted);
            AxisLabelLayout.measureLabels(ctx, chart.getValueAxis(), groups.getSeriesAt(0), is3D);
        }

        // Category label size measured against the rect as it stands after the value-axis stage.
        SizeF2 categoryLabelSize = AxisLabelLayout.layoutAxisLabelsSize(ctx, chart.getCategoryAxis(), rect, pointCount,
                is3D, groups.getSeriesAt(0));
        // The category margin is the spacing times one more than the number of category name
        // levels: spacing 4 with 2 names gives 4 + 8 = 12.
        int categoryAxisMargin = chart.getCategoryAxis().getFormat().getSpacing();

        if (chart.getGroups().getCategoryNames() != null) {
            categoryAxisMargin += categoryAxisMargin * chart.getGroups().getCategoryNames().length;
        }

        // Category label space, skipped for an axis at position 3. Non-rotated types use the same
        // bounds check as the legend but against the category labels, and here the top overlap
        // also has a mirrored case.
        if (!MathUtils2.isEmpty(rect) && chart.getCategoryAxis().getPosition() != 3
                && chart.getCategoryAxis().isVisible()) {
            if (!is3D) {
                PlotArea libraryBounds =
                        AxisLabelLayout.calculateLabelBounds(ctx, chart.getCategoryAxis(), pointCount, is3D);

                if (!libraryBounds.isEmpty()
                        && libraryBounds.getWidth() > 0 && libraryBounds.getHeight() > 0) {
                    int overlap = labelPadding;
                    if (libraryBounds.getRight() > (preLabel.getRight() - overlap)) {
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setWidth(rect.getWidth() + (libraryBounds.getRight() -
                                    (preLabel.getRight() - overlap)));
                        } else {
                            rect.setWidth(rect.getWidth() - (libraryBounds.getRight() -
                                    (preLabel.getRight() - overlap)));
                        }
                    }

                    if (libraryBounds.getBottom() > (preLabel.getBottom() - overlap)) {
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setHeight(rect.getHeight() + (libraryBounds.getBottom() -
                                    (preLabel.getBottom() - overlap)));
                        } else {
                            rect.setHeight(rect.getHeight() - (libraryBounds.getBottom() -
                                    (preLabel.getBottom() - overlap)));
                        }
                    }

                    if (libraryBounds.getX() < (preLabel.getX() + overlap)) {
                        int inset = (preLabel.getX() + overlap) - libraryBounds.getX();

                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setX(rect.getX() - inset);
                            rect.setWidth(rect.getWidth() + inset);
                        } else {
                            rect.setX(rect.getX() + inset);
                            rect.setWidth(rect.getWidth() - inset);
                        }
                    }

                    if (libraryBounds.getY() < (preLabel.getY() + overlap)) {
                        int inset = (preLabel.getY() + overlap) - libraryBounds.getY();
                        if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                            rect.setY(rect.getY() - inset);
                            rect.setHeight(rect.getHeight() + inset);
                        } else {
                            rect.setY(rect.getY() + inset);
                            rect.setHeight(rect.getHeight() - inset);
                        }
                    }
                }
            } else {
                // Rotated types reserve label width plus margin at the left when the anchor is
                // closer than that to preLabel's left edge.
                PointF2 anchor = getAnchorPoint(chart);
                // Example: label width 30 and margin 12 give 42; an anchor 25 pixels right of
                // preLabel's x moves the rect right by 42 and narrows it by 42.
                int inset = categoryLabelSize.getWidth() + categoryAxisMargin;
                if ((int) (anchor.getX() - preLabel.getX()) < inset) {
                    if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                        rect.setX(rect.getX() - inset);
                        rect.setWidth(rect.getWidth() + inset);
                    } else {
                        rect.setX(rect.getX() + inset);
                        rect.setWidth(rect.getWidth() - inset);
                    }
                }
            }

            if (chart.getPlot().isAutoLayout() || !chart.isMirrored()) {
                BoxPainter.paintRotated(chart, rect, is3D);
            }
        }

        // Second data-table pass: the table is measured again against the smaller rect, and only
        // growth beyond the table's padding is handled, as h = block height - padding.
        if (!MathUtils2.isEmpty(rect) && chart.hasDataTable()) {
            int blockHeight = SheetPainter.measureHeight(ctx, chart.getDataTable(), rect);
            // Example: block height 40 with table padding 30 gives h = 10, added to the bounds
            // height and taken from the rect.
            if (blockHeight > chart.getDataTable().getPadding()) {
                chart.getDataTable().setHeight(blockHeight);
                int h = blockHeight - chart.getDataTable().getPadding();
                chart.getDataTable().bounds.setHeight(chart.getDataTable().bounds.getHeight() + h);
                getRotatedCorners(chart);

                // Same phase split as the first pass. Phases 0, 3, 4, 7 and 8 change only the
                // rect's height, by h plus padding, and set the ticks again; phases 1, 2, 5 and 6
                // shift the table by h.
                if (chart.getRotation() > 0 && !is3D) {
                    switch (altitude) {
                        case 4:
                        case 3:
                        case 7:
                        case 0:
                        case 8:
                            if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                                rect.setHeight(rect.getHeight() + (h + padding));
                            } else {
                                rect.setHeight(rect.getHeight() - (h + padding));
                            }

                            chart.getCategoryAxis().setTickType(3);
                            chart.getCategoryAxis().setMinorTicks(2);
                            chart.getCategoryAxis().setMajorTicks(2);
                            break;
                        case 1:
                        case 6:
                        case 2:
                        case 5:
                            // Mirrored case: the table moves down by h as the rect grows;
                            // otherwise it moves up by h as the rect shrinks, so it stays under
                            // the rect's bottom.
                            if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                                chart.getDataTable().bounds
                                        .setY(chart.getDataTable().bounds.getY() + h);
                                rect.setHeight(rect.getHeight() + h);
                                break;
                            }
                            rect.setHeight(rect.getHeight() - h);
                            chart.getDataTable().bounds
                                    .setY(chart.getDataTable().bounds.getY() - h);
                            break;
                        default:
                            break;
                    }
                } else if (!chart.getPlot().isAutoLayout() && chart.isMirrored()) {
                    chart.getDataTable().bounds.setY(chart.getDataTable().bounds.getY() + h);
                    rect.setHeight(rect.getHeight() + h);
                } else {
                    rect.setHeight(rect.getHeight() - h);
                    chart.getDataTable().bounds.setY(chart.getDataTable().bounds.getY() - h);
                }

                if (chart.getPlot().isAutoLayout() || !chart.isMirrored()) {
                    BoxPainter.paintRotated(chart, rect, is3D);
                }
            }
        }

        // The limit is the normalized width for rotated types and the normalized margin otherwise;
        // a limit of 0 stops the redo below.
        if (!MathUtils2.isEmpty(rect) && chart.getValueAxis().isVisible()) {
            int axisSize = SeriesListFactory.measureAxis(ctx, chart.getValueAxis(), is3D,
                    chart.getGroups().getSeriesAt(0), rect);
            int limit;
            if (is3D) {
                limit = MathUtils2.convertToInt((double) chart.getNormalized().getWidth());
            } else {
                limit = MathUtils2.convertToInt((double) chart.getNormalized().getMargin());
            }

            // Too many value labels for the available space: redo the axis layout from scratch
            if (inverted && chart.getValueAxis().entries.size() > 3 && axisSize > limit && limit != 0) {
                // The entries are cleared and the settings captured before the first layout are
                // written back, then layoutAxis runs again with the first series' chart type in
                // place of the chart's own.
                chart.getValueAxis().entries.clear();
                chart.getValueAxis().setInverted(inverted);
                chart.getValueAxis().setCrossBetween(categoriesBetween);
                chart.getValueAxis().setHasMajorTicks(majorTicks);
                chart.getValueAxis().setHasMinorTicks(minorTicks);
                SeriesListFactory.layoutAxis(ctx, chart.getValueAxis(), max, min, valid, chart.getValueAxis().entries,
                        chart.getGroups().getSeriesAt(0).getChartType(), rect, is3D, chart.getGroups().getSeriesAt(0));
            }
        }

        // Label positions come last, once the rect is final. Both calls get both sizes, and
        // positionLabel picks one by axis type.
        if (!MathUtils2.isEmpty(rect) && chart.getCategoryAxis().getLabels().isVisible() && chart.getCategoryAxis().isVisible()) {
            positionLabel(chart.getCategoryAxis(), rect, is3D, measuredLabelSize, categoryLabelSize, categoryAxisMargin);
        }

        if (!MathUtils2.isEmpty(rect) && chart.getValueAxis().getLabels().isVisible() && chart.getValueAxis().isVisible()) {
            positionLabel(chart.getValueAxis(), rect, is3D, measuredLabelSize, categoryLabelSize, categoryAxisMargin);
        }

        // Legend labels are positioned from the edge returned by getRotatedEdges.
        if (!MathUtils2.isEmpty(rect) && chart.getLegend().getLabels().isVisible() && chart.getLegend().isVisible()) {
            // legendLabelSize refers to the same object as legendEntrySize, so adding the spacing
            // changes that object.
            SizeF2 legendLabelSize = legendEntrySize;

            if (chart.getLegend().getPosition() != 3) {
                legendLabelSize.setWidth(legendLabelSize.getWidth() + legendSpacing);
            }

            // The two edge points share a Y value when rotation is 0, because the parallelogram's
            // height is then 0; only in that case with rotation zero or more is the legend
            // centered on the edge midpoint, and its top stays unchanged.
            PointF2[] points = getRotatedEdges(chart);
            if (points[0].getY() == points[1].getY()) {
                if (chart.getRotation() >= 0) {
                    chart.getLegend().getLabels().getTextOptions().textLayout
                            .setLeft((int) ((points[0].getX() + points[1].getX()) / 2.0f
                                    - chart.getLegend().getLabels().getTextOptions().textLayout.getWidth() / 2));
                }
            } else {
                float lower = points[0].getX() >= points[1].getX() ? points[1].getX() : points[0].getX();
                float upper = points[0].getX() >= points[1].getX() ? points[0].getX() : points[1].getX();

                // Sloped edge: phases 0, 4 and 8 place the legend right of the midpoint by
                // measureOffset; phases 3 and 7 place it that far left, less its own width; other
                // phases keep the current left. The midpoint is half the absolute sum of the two X
                // values, which matches the midpoint when both are non-negative.
                switch (altitude) {
                    case 0:
                    case 4:
                    case 8:
                        chart.getLegend().getLabels().getTextOptions().textLayout
                                .setLeft(
                                        (int) (Math.abs(points[0].getX() + points[1].getX()) /
                                                2.0f +
                                                measureOffset(chart, legendLabelSize)));
                        break;
                    case 3:
                    case 7:
                        chart.getLegend().getLabels().getTextOptions().textLayout
                                .setLeft((int) (Math.abs(points[0].getX() + points[1].getX()) /
                                        2.0f -
                                        chart.getLegend().getLabels().getTextOptions().textLayout.getWidth() -
                                        measureOffset(chart, legendLabelSize)));
                        break;
                    default:
                        break;
                }

                // The top is set to the edge's vertical midpoint in every sloped case, including
                // phases whose left is unchanged.
                chart.getLegend().getLabels().getTextOptions().textLayout
                        .setTop((int) (Math.abs(points[0].getY() + points[1].getY()) / 2.0f));
            }
        }

        // Final table placement for non-rotated types with positive rotation, in phases 0, 3, 4, 7
        // and 8 only; other cases keep the bounds set in the passes above.
        if (!MathUtils2.isEmpty(rect) && chart.hasDataTable() && !is3D) {
            PointF2[] points = getRotatedCorners(chart);
            if (chart.getRotation() > 0) {
                switch (altitude) {
                    case 4:
                    case 3:
                    case 7:
                    case 0:
                    case 8: {
                        // The table starts at whichever of the first two corners lies further left
                        // and spans their horizontal distance: X values of 240 and 40 select
                        // corner 1, giving x 40 and width 200.
                        int j = points[0].getX() < points[1].getX() ? 0 : 1;
                        chart.getDataTable().bounds.setX((int) points[j].getX());
                        chart.getDataTable().bounds.setY((int) points[j].getY());
                        chart.getDataTable().bounds
                                .setWidth((int) Math.abs(points[1].getX() - points[0].getX()));
                        break;
                    }
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Runs layout first, so its early return, its exceptions and every value it sets happen before
     * anything is drawn. Drawing then follows a fixed order.
     */
    static void render(Chart chart) throws Exception {
        layout(chart);

        RenderingContext ctx = chart.getContext();
        ChartGroupCollection groups = chart.getGroups();

        // Nothing is drawn when there are no groups or no series, matching the check inside
        // layout.
        if (chart.getGroups().getCount() == 0 || SeriesListFactory.countSeries(chart.getGroups().getItems()) == 0) {
            return;
        }

        boolean is3D = SeriesListFactory.isRotatedType(chart.getChartType());
        // prepare is called here and called again before drawing the series and in applyItemFrame;
        // when it returns true, series drawing and the axis and legend label frames are skipped.
        chart.getPlot().prepare();
        int pointCount = chart.getGroups().getPointCount();
        // Axis start computed from the normalized minimum height and width; only the
        // marker-drawing types use it.
        float minHeight = SeriesListFactory.computeAxisStart(chart.getValueAxis(), chart.getNormalized().getMinHeight(),
                chart.getNormalized().getWidth(), is3D);
        double valueRange = chart.getValueAxis().getRange();

        // Axis start computed from the span between the normalized top less the margin and the
        // margin; the column, stacked-bar and category-point drawers use it.
        float maxMargin = SeriesListFactory.computeAxisStart(chart.getValueAxis(),
                chart.getNormalized().getTop() - chart.getNormalized().getMargin(), chart.getNormalized().getMargin(), is3D);

        SeriesListFactory.setAxisRange(chart.getCategoryAxis(), chart.getNormalized().getTop() -
                        chart.getNormalized().getMargin(), chart.getNormalized().getMargin(),
                is3D, chart.getGroups());

        SeriesListFactory.setAxisRange(chart.getCategoryAxis(), chart.getNormalized().getMinHeight(), chart.getNormalized().getWidth(), is3D,
                chart.getGroups());

        // The first series decides the background: auto-scaled series reset the plot layout,
        // others draw the background. The same series is passed to the label shape drawers at the
        // end.
        ChartSeries s = (ChartSeries) chart.getGroups().getSeries().get(0);
        if (s.isAutoScaled()) {
            chart.getPlot().resetLayout();
        } else {
            PointChartLayout.drawBackground(ctx, chart.getPlot());
        }

        // groupRect holds the plot's plotRect object as it is at this point and is passed to the
        // category axis drawers.
        PlotArea groupRect = chart.getPlot().plotRect;

        // Sizes the data-label layouts to plotRect, both the series-level format and one per
        // point.
        for (int i = 0; i < groups.getCount(); i++) {
            DataLabelFormat parent = groups.getSeriesAt(i).getDataLabels();
            parent.getLayout().setWidth(chart.getPlot().plotRect.getWidth());
            parent.getLayout().setHeight(chart.getPlot().plotRect.getHeight());

            // The inner count comes from group i's series list, while points are read from the
            // series at index i.
            for (int j = 0; j < groups.getGroupAt(i).getSeriesList().getCount(); j++) {
                DataLabelFormat point = groups.getSeriesAt(i).getPoints().getPointAt(j).getDataLabels();
                point.getLayout().setWidth(chart.getPlot().plotRect.getWidth());
                point.getLayout().setHeight(chart.getPlot().plotRect.getHeight());
            }
        }

        BoxPainter.drawTypes(ctx, chart, is3D);

        // Series drawing is chosen by chart type; types not listed draw no series here.
        if (!chart.getPlot().prepare()) {
            switch (chart.getChartType()) {
                // Types 3, 4 and 5 all use drawColumns, with no flag, false and true respectively.
                case 3:
                    BarLayout
                            .drawColumns(ctx, chart, maxMargin, valueRange, pointCount);
                    break;
                case 4:
                    BarLayout.drawColumns(ctx, chart,
                            maxMargin, valueRange,
                            pointCount, false);
                    break;
                case 5:
                    BarLayout
                            .drawColumns(ctx, chart, maxMargin, valueRange, pointCount, true);
                    break;
                case 9:
                case 24:
                case 31:
                case 53:
                    SeriesLayoutHelper.drawSeriesMarkers(ctx, chart, minHeight, valueRange,
                            pointCount);
                    break;
                case 10:
                case 25:
                case 32:
                case 54:
                    SeriesLayoutHelper.renderStackedPoints(ctx, chart, valueRange, pointCount);
                    break;
                case 11:
                case 26:
                case 33:
                case 55:
                    SeriesLayoutHelper.layoutBarsByCount(ctx, chart, valueRange, pointCount);
                    break;
                case 17:
                case 27:
                case 34:
                case 56:
                    BarChartLayout2.layoutStackedBars(ctx, chart, maxMargin, valueRange, pointCount);
                    break;
                case 18:
                case 21:
                case 28:
                case 50:
                    BarChartLayout2.renderCategoryPoints(ctx, chart, maxMargin, valueRange, pointCount);
                    break;
                case 19:
                case 22:
                case 29:
                case 51:
                    BarChartLayout2.drawAreaSeries(ctx, chart, valueRange, pointCount);
                    break;
                case 20:
                case 23:
                case 30:
                case 52:
                    BarChartLayout2.drawRangeSeries(ctx, chart, valueRange, pointCount);
                    break;
                case 43:
                    BarChartLayout2.drawStackedBarsAt(ctx, chart, maxMargin, valueRange, pointCount);
                    break;
                // Types 45 and 48 draw only data labels, since normalizeRotation hid both axes for
                // them.
                case 45:
                case 48:
                    LabelLayout.renderDataLabels(ctx, chart);
                    break;
                default:
                    break;
            }
        }

        // While axes and legend are drawn, context entry 4 is disabled if the chart area and plot
        // formats are both visible and the context height is not 4. hiddenBackground records
        // whether that happened, so the saved entry is added back only then.
        GraphicsState entry = null;
        boolean hiddenBackground = false;

        if (chart.getChartArea().getFormat().isVisible() && chart.getPlot().getFormat().isVisible() &&
                chart.getContext().getHeight() != 4) {
            entry = chart.getContext().getEntry();
            hiddenBackground = true;
            chart.getContext().setEnabled(4, false);
        }

        // Rotated types draw value ticks; other types draw value-axis labels.
        if (chart.getValueAxis().isVisible()) {
            if (is3D) {
                AxisLabelLayout.drawTicks(ctx, chart.getValueAxis());
            } else {
                AxisLabelLayout.drawAxisLabels(ctx, chart.getValueAxis());
            }
        }

        // groupRect is used by both category drawers as the plot bounds.
        if (chart.getCategoryAxis().isVisible()) {
            if (is3D) {
                AxisLabelLayout.drawCategoryAxis(ctx, chart.getCategoryAxis(), pointCount, groupRect);
            } else {
                AxisLabelLayout.renderSeries(ctx, chart.getCategoryAxis(), pointCount, groupRect, false);
            }
        }

        if (chart.getLegend().isVisible()) {
            AxisLabelLayout.drawAxisLabels2(ctx, chart.getLegend());
        }

        if (chart.getChartArea().getFormat().isVisible() && chart.getPlot().getFormat().isVisible() &&
                hiddenBackground) {
            chart.getContext().addEntry(entry);
        }


        // Axis and legend text is drawn after their lines, through applyItemFrame, which skips
        // drawing when prepare returns true.
        if (chart.getValueAxis().getLabels().isVisible() && chart.getValueAxis().isVisible()) {
            applyItemFrame(chart, ctx, chart.getValueAxis());
        }

        if (chart.getCategoryAxis().getLabels().isVisible() && chart.getCategoryAxis().isVisible()) {
            applyItemFrame(chart, ctx, chart.getCategoryAxis());
        }

        if (chart.getLegend().getLabels().isVisible() && chart.getLegend().isVisible()) {
            applyItemFrame(chart, ctx, chart.getLegend());
        }

        if (chart.getChartTitle().isVisible()) {
            ShapeRenderHelper.renderDrawable(chart, chart.getChartTitle());
        }

        // The data table is drawn at the bounds from layout, with the same entry-4 toggle as the
        // axes.
        if (chart.hasDataTable()) {
            entry = null;
            hiddenBackground = false;

            if (chart.getChartArea().getFormat().isVisible() && chart.getPlot().getFormat().isVisible() &&
                    chart.getContext().getHeight() != 4) {
                entry = chart.getContext().getEntry();
                hiddenBackground = true;
                chart.getContext().setEnabled(4, false);
            }

            SheetPainter.render(ctx, chart.getDataTable(), chart.getDataTable().bounds.getX(),
                    chart.getDataTable().bounds.getY(),
                    chart.getDataTable().bounds.getWidth(), is3D, false);

            if (chart.getChartArea().getFormat().isVisible() && chart.getPlot().getFormat().isVisible() &&
                    hiddenBackground) {
                chart.getContext().addEntry(entry);
            }
        }

        // The label shape uses the same toggle, but keyed on the label area's format instead of
        // the plot's.
        if (chart.hasLabels()) {
            entry = null;
            hiddenBackground = false;

            if (chart.getChartArea().getFormat().isVisible() && chart.getLabelShape().getArea().getFormat().isVisible()
                    && chart.getContext().getHeight() != 4) {
                entry = chart.getContext().getEntry();
                hiddenBackground = true;
                chart.getContext().setEnabled(4, false);
            }

            // Same condition layout used to choose slot layout, read back through the stored
            // singleEntry flag.
            if (chart.getChartType() == 48 || chart.getChartType() == 45
                    || chart.getLabelShape().singleEntry) {
                LabelLayoutUtils.drawLabelGroup(ctx, chart.getLabelShape(), s);
            } else {
                LabelLayoutUtils.drawLegend(ctx, chart.getLabelShape(), is3D, false, s);
            }

            if (chart.getChartArea().getFormat().isVisible() && chart.getLabelShape().getArea().getFormat().isVisible() &&
                    hiddenBackground) {
                chart.getContext().addEntry(entry);
            }
        }
    }

    /**
     * Changes only types 45 and 48: each marked series becomes highlighted, auto scaling is turned
     * off, both axes are hidden with blank text and no tick marks, and rotation is clamped to
     * 1..90, so 0 becomes 1 and 120 becomes 90.
     */
    private static void normalizeRotation(Chart chart) {
        switch (chart.getChartType()) {
            case 45:
            case 48:
                for (ChartSeries series : (Iterable<ChartSeries>) chart.getGroups()) {
                    if (series.isMarked()) {
                        series.setHighlighted(true);
                    }

                    // These chart-wide settings sit inside the loop, so they are applied only when
                    // the groups yield at least one series.
                    chart.setAutoScaled(false);
                    chart.getCategoryAxis().setVisible(false);
                    chart.getCategoryAxis().getLabels().setText("");

                    chart.getValueAxis().setVisible(false);
                    chart.getValueAxis().getLabels().setText("");
                    chart.getCategoryAxis().getMajorTickMarks().setTickType(0);
                    chart.getCategoryAxis().getMinorTickMarks().setTickType(0);
                    chart.getValueAxis().getMajorTickMarks().setTickType(0);
                    chart.getValueAxis().getMinorTickMarks().setTickType(0);
                }

                if (chart.getRotation() < 1) {
                    chart.setRotation(1);
                }

                if (chart.getRotation() > 90) {
                    chart.setRotation(90);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns four points of a parallelogram centered horizontally on the normalized left, and
     * vertically on the normalized top. The phase (elevation / 45) chooses which normalized size
     * is the depth and which the slanted side, how the corners are laid out, and the order they
     * are returned in. For phases 0, 3, 4, 7 and 8 the first two returned points share a Y value;
     * for phases 1, 2, 5 and 6 they differ unless rotation makes the height 0. Callers test this
     * to tell a flat edge from a sloped one.
     */
    static PointF2[] getRotatedCorners(Chart chart) {
        PointF2 origin = new PointF2(chart.getNormalized().getLeft(), chart.getNormalized().getTop());
        // Tilt is the elevation folded into 0..45: elevation 30 gives 30, 60 gives 30, and 100
        // gives 10.
        int tilt = chart.getElevation() % 90;

        if (tilt >= 45) {
            tilt = 90 - tilt;
        }

        int phase = chart.getElevation() / 45;
        float depth;
        float rotation;

        // Phases 0, 3, 4, 7 and 8 use the normalized width as depth and height as the slanted
        // side; the rest swap the two.
        switch (phase) {
            case 4:
            case 3:
            case 7:
            case 0:
            case 8:
                depth = chart.getNormalized().getWidth();
                rotation = chart.getNormalized().getHeight();
                break;
            default:
                depth = chart.getNormalized().getHeight();
                rotation = chart.getNormalized().getWidth();
                break;
        }

        // scale is the horizontal lean from the tilt and height the vertical spread from the
        // rotation, both as fractions of the slanted side.
        float scale = rotation * (float) Math.sin(tilt * Math.PI / 180.0);
        float height = rotation * (float) Math.sin(chart.getRotation() * Math.PI / 180.0);
        PointF2[] corners = new PointF2[4];
        PointF2[] array = new PointF2[4];
        // Both arrays are filled before the switch; for phases outside 0..8 they come back as
        // fillPoints made them.
        MathUtils2.fillPoints(corners);
        MathUtils2.fillPoints(array);

        switch (phase) {
            case 1:
                corners[0].setX(origin.getX() - (depth + scale) / 2);
                corners[1].setX(corners[0].getX() + scale);
                corners[2].setX(corners[1].getX() + depth);
                corners[3].setX(corners[0].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY() + height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[0];
                array[1] = corners[1];
                array[2] = corners[3];
                array[3] = corners[2];
                break;
            case 2:
                corners[1].setX(origin.getX() - (depth + scale) / 2);
                corners[0].setX(corners[1].getX() + scale);
                corners[2].setX(corners[1].getX() + depth);
                corners[3].setX(corners[0].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY() + height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[3];
                array[1] = corners[2];
                array[2] = corners[0];
                array[3] = corners[1];
                break;
            case 3:
                corners[1].setX(origin.getX() - (depth + scale) / 2);
                corners[0].setX(corners[1].getX() + depth);
                corners[2].setX(corners[1].getX() + scale);
                corners[3].setX(corners[2].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() + height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[3];
                array[1] = corners[2];
                array[2] = corners[0];
                array[3] = corners[1];
                break;
            case 4:
                corners[0].setX(origin.getX() + (depth + scale) / 2);
                corners[1].setX(corners[0].getX() - depth);
                corners[2].setX(corners[1].getX() - scale);
                corners[3].setX(corners[2].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() + height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[3];
                array[1] = corners[2];
                array[2] = corners[0];
                array[3] = corners[1];
                break;
            case 5:
                corners[0].setX(origin.getX() + (depth + scale) / 2);
                corners[1].setX(corners[0].getX() - scale);
                corners[2].setX(corners[1].getX() - depth);
                corners[3].setX(corners[0].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY() - height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[3];
                array[1] = corners[2];
                array[2] = corners[0];
                array[3] = corners[1];
                break;
            case 6:
                corners[1].setX(origin.getX() + (depth + scale) / 2);
                corners[0].setX(corners[1].getX() - scale);
                corners[2].setX(corners[1].getX() - depth);
                corners[3].setX(corners[0].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY() - height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[0];
                array[1] = corners[1];
                array[2] = corners[3];
                array[3] = corners[2];
                break;
            case 7:
                corners[1].setX(origin.getX() + (depth + scale) / 2);
                corners[0].setX(corners[1].getX() - depth);
                corners[2].setX(corners[1].getX() - scale);
                corners[3].setX(corners[2].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() - height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[0];
                array[1] = corners[1];
                array[2] = corners[3];
                array[3] = corners[2];
                break;
            // Example: elevation 30, rotation 30, width 200 and height 100 give phase 0, depth
            // 200, side 100, scale and height about 50, so corner 0 is at (left - 125, top + 25)
            // and corner 2 at (left + 125, top - 25).
            case 0:
            case 8:
                corners[0].setX(origin.getX() - (depth + scale) / 2);
                corners[1].setX(corners[0].getX() + depth);
                corners[2].setX(corners[1].getX() + scale);
                corners[3].setX(corners[0].getX() + scale);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() - height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[0];
                array[1] = corners[1];
                array[2] = corners[3];
                array[3] = corners[2];
                break;
            default:
                break;
        }

        // The returned points are the same objects as the corners, in the order the chosen phase
        // set.
        return array;
    }

    /**
     * Builds the same parallelogram as getRotatedCorners and returns two of its corners: corners 1
     * and 2 for phases 0..3, corners 0 and 3 for phases 4..7. The two points share a Y value only
     * when the height from the rotation is 0.
     */
    static PointF2[] getRotatedEdges(Chart chart) {
        PointF2 origin = new PointF2(chart.getNormalized().getLeft(), chart.getNormalized().getTop());
        int tilt = chart.getElevation() % 90;

        if (tilt >= 45) {
            tilt = 90 - tilt;
        }

        int phase = chart.getElevation() / 45;
        float depth;
        float rotation;

        switch (phase) {
            case 4:
            case 3:
            case 7:
            case 0:
            case 8:
                depth = chart.getNormalized().getWidth();
                rotation = chart.getNormalized().getHeight();
                break;
            default:
                depth = chart.getNormalized().getHeight();
                rotation = chart.getNormalized().getWidth();
                break;
        }

        float scale = rotation * (float) Math.sin(tilt * Math.PI / 180.0);
        float height = rotation * (float) Math.sin(chart.getRotation() * Math.PI / 180.0);
        PointF2[] corners = new PointF2[4];
        PointF2[] array = new PointF2[2];
        MathUtils2.fillPoints(corners);
        // For phases outside 0..8 both returned points are left as fillPoints made them.
        MathUtils2.fillPoints(array);

        switch (phase) {
            case 0:
            case 8:
                corners[0].setX(origin.getX() - (depth + scale) / 2);
                corners[1].setX(corners[0].getX() + depth);
                corners[2].setX(corners[1].getX() + scale);
                corners[3].setX(corners[0].getX() + scale);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() - height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[1];
                array[1] = corners[2];
                break;
            case 1:
                corners[0].setX(origin.getX() - (depth + scale) / 2);
                corners[1].setX(corners[0].getX() + scale);
                corners[2].setX(corners[1].getX() + depth);
                corners[3].setX(corners[0].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY() + height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[1];
                array[1] = corners[2];
                break;
            case 2:
                corners[1].setX(origin.getX() - (depth + scale) / 2);
                corners[0].setX(corners[1].getX() + scale);
                corners[2].setX(corners[1].getX() + depth);
                corners[3].setX(corners[0].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY() + height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[1];
                array[1] = corners[2];
                break;
            case 3:
                corners[1].setX(origin.getX() - (depth + scale) / 2);
                corners[0].setX(corners[1].getX() + depth);
                corners[2].setX(corners[1].getX() + scale);
                corners[3].setX(corners[2].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() + height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[1];
                array[1] = corners[2];
                break;
            case 4:
                corners[0].setX(origin.getX() + (depth + scale) / 2);
                corners[1].setX(corners[0].getX() - depth);
                corners[2].setX(corners[1].getX() - scale);
                corners[3].setX(corners[2].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() + height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[0];
                array[1] = corners[3];
                break;
            case 5:
                corners[0].setX(origin.getX() + (depth + scale) / 2);
                corners[1].setX(corners[0].getX() - scale);
                corners[2].setX(corners[1].getX() - depth);
                corners[3].setX(corners[0].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY() - height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[0];
                array[1] = corners[3];
                break;
            case 6:
                corners[1].setX(origin.getX() + (depth + scale) / 2);
                corners[0].setX(corners[1].getX() - scale);
                corners[2].setX(corners[1].getX() - depth);
                corners[3].setX(corners[0].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY() - height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                array[0] = corners[0];
                array[1] = corners[3];
                break;
            case 7:
                corners[1].setX(origin.getX() + (depth + scale) / 2);
                corners[0].setX(corners[1].getX() - depth);
                corners[2].setX(corners[1].getX() - scale);
                corners[3].setX(corners[2].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() - height);
                corners[3].setY(corners[2].getY());
                array[0] = corners[0];
                array[1] = corners[3];
                break;
            default:
                break;
        }

        return array;
    }

    /**
     * Builds the same parallelogram and returns the single corner that each phase picks, for
     * example corner 0 at (left - (depth + scale) / 2, top + height / 2) in phase 0. Phases
     * outside 0..8 return PointF2.empty().
     */
    static PointF2 getAnchorPoint(Chart chart) {
        PointF2 origin = new PointF2(chart.getNormalized().getLeft(), chart.getNormalized().getTop());
        int tilt = chart.getElevation() % 90;

        if (tilt >= 45) {
            tilt = 90 - tilt;
        }

        int phase = chart.getElevation() / 45;
        float depth;
        float rotation;

        switch (phase) {
            case 4:
            case 3:
            case 7:
            case 0:
            case 8:
                depth = chart.getNormalized().getWidth();
                rotation = chart.getNormalized().getHeight();
                break;
            default:
                depth = chart.getNormalized().getHeight();
                rotation = chart.getNormalized().getWidth();
                break;
        }

        float scale = rotation * (float) Math.sin(tilt * Math.PI / 180.0);
        float height = rotation * (float) Math.sin(chart.getRotation() * Math.PI / 180.0);
        PointF2[] corners = new PointF2[4];
        PointF2 point = PointF2.empty();
        MathUtils2.fillPoints(corners);

        switch (phase) {
            case 1:
                corners[0].setX(origin.getX() - (depth + scale) / 2);
                corners[1].setX(corners[0].getX() + scale);
                corners[2].setX(corners[1].getX() + depth);
                corners[3].setX(corners[0].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY() + height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                point = corners[2];
                break;
            case 2:
                corners[1].setX(origin.getX() - (depth + scale) / 2);
                corners[0].setX(corners[1].getX() + scale);
                corners[2].setX(corners[1].getX() + depth);
                corners[3].setX(corners[0].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY() + height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                point = corners[1];
                break;
            case 3:
                corners[1].setX(origin.getX() - (depth + scale) / 2);
                corners[0].setX(corners[1].getX() + depth);
                corners[2].setX(corners[1].getX() + scale);
                corners[3].setX(corners[2].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() + height);
                corners[3].setY(corners[2].getY());
                point = corners[3];
                break;
            case 4:
                corners[0].setX(origin.getX() + (depth + scale) / 2);
                corners[1].setX(corners[0].getX() - depth);
                corners[2].setX(corners[1].getX() - scale);
                corners[3].setX(corners[2].getX() + depth);

                corners[0].setY(origin.getY() - (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() + height);
                corners[3].setY(corners[2].getY());
                point = corners[2];
                break;
            case 5:
                corners[0].setX(origin.getX() + (depth + scale) / 2);
                corners[1].setX(corners[0].getX() - scale);
                corners[2].setX(corners[1].getX() - depth);
                corners[3].setX(corners[0].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY() - height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                point = corners[0];
                break;
            case 6:
                corners[1].setX(origin.getX() + (depth + scale) / 2);
                corners[0].setX(corners[1].getX() - scale);
                corners[2].setX(corners[1].getX() - depth);
                corners[3].setX(corners[0].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY() - height);
                corners[2].setY(corners[1].getY());
                corners[3].setY(corners[0].getY());
                point = corners[3];
                break;
            case 7:
                corners[1].setX(origin.getX() + (depth + scale) / 2);
                corners[0].setX(corners[1].getX() - depth);
                corners[2].setX(corners[1].getX() - scale);
                corners[3].setX(corners[2].getX() - depth);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() - height);
                corners[3].setY(corners[2].getY());
                point = corners[1];
                break;
            case 0:
            case 8:
                corners[0].setX(origin.getX() - (depth + scale) / 2);
                corners[1].setX(corners[0].getX() + depth);
                corners[2].setX(corners[1].getX() + scale);
                corners[3].setX(corners[0].getX() + scale);

                corners[0].setY(origin.getY() + (height / 2));
                corners[1].setY(corners[0].getY());
                corners[2].setY(corners[1].getY() - height);
                corners[3].setY(corners[2].getY());
                point = corners[0];
                break;
            default:
                break;
        }

        return point;
    }

    /**
     * Label text is drawn through the chart of the axis itself, and nothing is drawn when that
     * plot's prepare returns true.
     */
    private static void applyItemFrame(Chart chart, RenderingContext ctx, Axis2 axis) throws Exception {
        if (axis.getChart().getPlot().prepare()) {
            return;
        }

        ShapeRenderHelper.renderDrawable(chart, axis.getLabels());
    }

    /**
     * Distance from an edge midpoint to a label: the side along the edge plus the cross side times
     * the sine of the tilt. Phases 0, 3, 4, 7 and 8 use the width along the edge, the others swap.
     * Example: a 40x10 size gives 40 at elevation 0 and 10 at elevation 90, where tilt is 0 and
     * the sides swap.
     */
    private static int measureOffset(Chart chart, SizeF2 size) {
        int tilt = chart.getElevation() % 90;
        if (tilt >= 45) {
            tilt = 90 - tilt;
        }

        int width;
        int height;

        switch (chart.getElevation() / 45) {
            case 4:
            case 3:
            case 7:
            case 0:
            case 8:
                width = size.getWidth();
                height = size.getHeight();
                break;
            default:
                width = size.getHeight();
                height = size.getWidth();
                break;
        }

        return width + (int) (height * Math.sin(tilt * Math.PI / 180.0));
    }

    /**
     * Reserves space for one axis's labels and sets their size and, in some cases, their position.
     * rect[0] is changed in place, and the caller reads it back.
     */
    private static void placeLabel(RenderingContext ctx, Axis2 axis, PlotArea original, PlotArea[] rect, boolean is3D)
            throws Exception {
        SizeF2 labelSize = SizeF2.empty();
        Chart chart = axis.getChart();
        boolean sideways = is3D;
        // Axis type 1 flips the orientation, so it is placed sideways on non-rotated charts and
        // along the bottom on rotated ones.
        if (axis.getAxisType() == 1) {
            sideways = !sideways;
        }

        // Sideways labels are measured within 80% of the rect and kept beside the anchor corner.
        if (sideways) {
            SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.8f, rect[0].getHeight() * 0.8f);
            labelSize = ShapeRenderHelper.measureShape(chart.getContext(), axis.getLabels(), sizeBound);

            axis.getLabels().getTextOptions().textLayout.setSize(labelSize);
            PointF2 centerPoint = getAnchorPoint(chart);
            // Anchor left of the plot: the rect moves right by the label width when the gap from
            // originalRect's left edge is too small, and the label position is left unchanged.
            if (centerPoint.getX() < chart.getNormalized().getLeft()) {
                if ((int) (centerPoint.getX() - original.getX()) < labelSize.getWidth()) {
                    rect[0].setX(rect[0].getX() + labelSize.getWidth());
                    rect[0].setWidth(rect[0].getWidth() - labelSize.getWidth());
                }
            } else if ((int) (rect[0].getRight() - centerPoint.getX()) < labelSize.getWidth()) {
                // Anchor on the right without room: the label is put flush with the rect's right
                // edge, centered vertically, and the rect narrows by its width.
                axis.getLabels().getTextOptions().textLayout.setLeft(rect[0].getRight() - labelSize.getWidth());
                axis.getLabels().getTextOptions().textLayout
                        .setTop(rect[0].getY() + (rect[0].getHeight() - labelSize.getHeight()) / 2);
                rect[0].setWidth(rect[0].getWidth() - labelSize.getWidth());
            }

            BoxPainter.paintRotated(chart, rect[0], sideways);
        } else {
            // Bottom labels depend on rotation and on whether the first two corners form a flat
            // edge.
            PointF2[] points = getRotatedCorners(chart);
            if (chart.getRotation() == 0) {
                SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.8f, rect[0].getHeight() * 0.7f);
                labelSize = ShapeRenderHelper.measureShape(ctx, axis.getLabels(), sizeBound);
                axis.getLabels().getTextOptions().textLayout.setSize(labelSize);
                axis.getLabels().getTextOptions().textLayout
                        .setTop(rect[0].getBottom() - labelSize.getHeight() - padding);
                // Example: rect bottom 300, corner y 290, label height 12 and padding 2 leave 10
                // against the 14 needed, so the height drops by 4.
                int len = rect[0].getBottom() - (int) points[0].getY();

                if (len < labelSize.getHeight() + padding) {
                    rect[0].setHeight(rect[0].getHeight() - (labelSize.getHeight() + padding - len));
                }
            } else if (chart.getRotation() > 0) {
                if (points[0].getY() == points[1].getY()) {
                    SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.8f, rect[0].getHeight() * 0.7f);
                    labelSize = ShapeRenderHelper.measureShape(ctx, axis.getLabels(), sizeBound);
                    axis.getLabels().getTextOptions().textLayout.setSize(labelSize);

                    int offset = 0;
                    // The top sits above the rect's bottom when is3D holds, otherwise 4 * padding
                    // (8 pixels) above originalRect's bottom.
                    if (is3D) {
                        axis.getLabels().getTextOptions().textLayout
                                .setTop(rect[0].getBottom() - labelSize.getHeight() - padding);
                    } else {
                        axis.getLabels().getTextOptions().textLayout
                                .setTop(original.getBottom() - labelSize.getHeight() - padding * 4);
                    }

                    int len = rect[0].getBottom() - (int) points[0].getY();

                    if (len < labelSize.getHeight() + padding) {
                        rect[0].setHeight(rect[0].getHeight() - (labelSize.getHeight() + padding - len));
                    }
                } else {
                    // Sloped edges measure the label within 30% of the rect and reserve side and
                    // bottom space around the edge's midpoint.
                    SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.3f, rect[0].getHeight() * 0.3f);
                    labelSize = ShapeRenderHelper.measureShape(ctx, axis.getLabels(), sizeBound);
                    axis.getLabels().getTextOptions().textLayout.setSize(labelSize);

                    // Phases 1 and 5 reserve space at the left of the midpoint, phases 2 and 6 at
                    // its right; others reserve no side space.
                    switch (chart.getElevation() / 45) {
                        case 1:
                        case 5:
                            // The midpoint uses integer division on the truncated absolute sum: X
                            // values 150.8 and 150.8 give 301 / 2 = 150.
                            if ((int) Math.abs(points[0].getX() + points[1].getX()) / 2 - rect[0].getX() <
                                    labelSize.getWidth()) {
                                int inset = labelSize.getWidth() - ((int) Math.abs(points[0].getX() + points[1].getX()) / 2 -
                                        rect[0].getX());
                                rect[0].setX(rect[0].getX() + inset);
                                rect[0].setWidth(rect[0].getWidth() - inset);
                            }
                            break;
                        case 2:
                        case 6:
                            if (rect[0].getRight() - (int) Math.abs(points[0].getX() + points[1].getX()) / 2 <
                                    labelSize.getWidth()) {
                                int inset = labelSize.getWidth() - (rect[0].getRight() -
                                        (int) Math.abs(points[0].getX() + points[1].getX()) / 2);
                                rect[0].setWidth(rect[0].getWidth() - inset);
                            }
                            break;
                        default:
                            break;
                    }

                    // When the gap below the edge midpoint is less than the label height, the
                    // height loses the label height plus padding and also the gap. Example: bottom
                    // 300, midpoint 295 and label height 12 cut the height by 14 + 5 = 19.
                    if (rect[0].getBottom() - (int) Math.abs(points[0].getY() + points[1].getY()) / 2 <
                            labelSize.getHeight()) {
                        rect[0].setHeight(
                                rect[0].getHeight() - (labelSize.getHeight() + padding) -
                                        (rect[0].getBottom() -
                                                (int) Math.abs(points[0].getY() + points[1].getY()) / 2));
                    }
                }

                BoxPainter.paintRotated(chart, rect[0], sideways);
            } else {
                // Negative rotation blanks the label text and reserves no space.
                axis.getLabels().setText("");
            }
        }
    }

    /**
     * Same bottom placement as placeLabel's non-sideways branch, but based on the edge from
     * getRotatedEdges with its own phase mapping, and it never places labels sideways.
     */
    private static void placeLabelBelow(RenderingContext ctx, Axis2 axis, PlotArea[] rect) throws Exception {
        SizeF2 labelSize = SizeF2.empty();
        Chart chart = axis.getChart();
        PointF2[] points = getRotatedEdges(chart);

        // With rotation 0 the edge points share Y, and the label goes at the rect's bottom with
        // padding.
        if (chart.getRotation() == 0) {
            SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.8f, rect[0].getHeight() * 0.7f);
            labelSize = ShapeRenderHelper.measureShape(ctx, axis.getLabels(), sizeBound);
            axis.getLabels().getTextOptions().textLayout.setSize(labelSize);

            axis.getLabels().getTextOptions().textLayout
                    .setTop(rect[0].getBottom() - labelSize.getHeight() - padding);
            int len = rect[0].getBottom() - (int) points[0].getY();

            if (len < labelSize.getHeight() + padding) {
                rect[0].setHeight(rect[0].getHeight() - (labelSize.getHeight() + padding - len));
            }
        } else if (chart.getRotation() > 0) {
            if (points[0].getY() == points[1].getY()) {
                SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.8f, rect[0].getHeight() * 0.7f);
                labelSize = ShapeRenderHelper.measureShape(ctx, axis.getLabels(), sizeBound);
                axis.getLabels().getTextOptions().textLayout.setSize(labelSize);

                int offset = 0;
                axis.getLabels().getTextOptions().textLayout
                        .setTop(rect[0].getBottom() - labelSize.getHeight() - padding);
                int len = rect[0].getBottom() - (int) points[0].getY();

                if (len < labelSize.getHeight() + padding) {
                    rect[0].setHeight(rect[0].getHeight() - (labelSize.getHeight() + padding - len));
                }
            } else {
                // Sloped edges measure within 30% of the rect before the side and bottom checks.
                SizeF3 sizeBound = new SizeF3(rect[0].getWidth() * 0.3f, rect[0].getHeight() * 0.3f);
                labelSize = ShapeRenderHelper.measureShape(ctx, axis.getLabels(), sizeBound);
                axis.getLabels().getTextOptions().textLayout.setSize(labelSize);

                // Phases 0, 4 and 8 trim the rect's right side; phases 3 and 7 push its left side
                // in.
                switch (chart.getElevation() / 45) {
                    case 4:
                    case 0:
                    case 8:
                        if (rect[0].getRight() - (int) Math.abs(points[0].getX() + points[1].getX()) / 2 <
                                labelSize.getWidth()) {
                            int inset = labelSize.getWidth() - (rect[0].getRight() -
                                    (int) Math.abs(points[0].getX() + points[1].getX()) / 2);
                            rect[0].setWidth(rect[0].getWidth() - inset);
                        }
                        break;
                    case 3:
                    case 7:
                        if ((int) Math.abs(points[0].getX() + points[1].getX()) / 2 -
                                rect[0].getX() < labelSize.getWidth()) {
                            int inset = labelSize.getWidth() - ((int) Math.abs(points[0].getX() + points[1].getX()) / 2 -
                                    rect[0].getX());
                            rect[0].setX(rect[0].getX() + inset);
                            rect[0].setWidth(rect[0].getWidth() - inset);
                        }
                        break;
                    default:
                        break;
                }

                // Bottom reservation uses the same formula as in placeLabel.
                if (rect[0].getBottom() - (int) Math.abs(points[0].getY() + points[1].getY()) / 2 <
                        labelSize.getHeight()) {
                    rect[0].setHeight(
                            rect[0].getHeight() - (labelSize.getHeight() + padding) -
                                    (rect[0].getBottom() -
                                            (int) Math.abs(points[0].getY() + points[1].getY()) / 2));
                }
            }

            // This paintRotated call always passes false as its third argument.
            BoxPainter.paintRotated(chart, rect[0], false);
        } else {
            // Negative rotation blanks the text and reserves nothing.
            axis.getLabels().setText("");
        }
    }

    /**
     * Sets final label left and top from the parallelogram and the sizes measured during layout,
     * without changing rect.
     */
    private static void positionLabel(Axis2 axis, PlotArea rect, boolean is3D, SizeF2 markerSize,
                                      SizeF2 labelSize, int legendSpacing) {
        boolean isRightSide = is3D;
        SizeF2.empty();
        Chart chart = axis.getChart();
        SizeF2 windowSize;

        // Axis type 1 uses the value-label size and flips the side test; other axes use the
        // category size, which is widened by the spacing argument unless the axis is at position
        // 3.
        if (axis.getAxisType() == 1) {
            windowSize = markerSize;
            isRightSide = !is3D;
        } else {
            windowSize = labelSize;
            // windowSize refers to the caller's labelSize object, so this widening changes that
            // object.
            if (axis.getPosition() != 3) {
                windowSize.setWidth(windowSize.getWidth() + legendSpacing);
            }
        }

        // Side placement uses the anchor corner: labels go left of it when it lies left of the
        // normalized plot, right of it when the rect has room there, and stay unchanged otherwise.
        if (isRightSide) {
            SizeF2 measuredSize = axis.getLabels().getTextOptions().textLayout.getSize();
            PointF2 point = getAnchorPoint(chart);

            // Position 3 puts the label directly against the anchor; other positions leave a gap
            // of windowSize's width. The top is centered on the anchor less half the normalized
            // margin.
            if (point.getX() < chart.getNormalized().getLeft()) {
                axis.getLabels().getTextOptions().textLayout
                        .setLeft(axis.getPosition() == 3 ? (int) (point.getX() - measuredSize.getWidth())
                                : (int) (point.getX() -
                                windowSize.getWidth() -
                                measuredSize.getWidth()));
                axis.getLabels().getTextOptions().textLayout
                        .setTop((int) (point.getY() - (chart.getNormalized().getMargin() / 2.0f) -
                                measuredSize.getHeight() / 2));
            } else if ((int) (rect.getRight() - point.getX()) >= measuredSize.getWidth()) {
                axis.getLabels().getTextOptions().textLayout
                        .setLeft(axis.getPosition() == 3 ? (int) point.getX() :
                                (int) (point.getX() + windowSize.getWidth()));
                axis.getLabels().getTextOptions().textLayout
                        .setTop((int) (point.getY() - (chart.getNormalized().getMargin() / 2.0f) -
                                measuredSize.getHeight() / 2));
            }
        } else {
            // Bottom placement centers labels on a flat edge when rotation is zero or more; on a
            // sloped edge they go beside the midpoint.
            PointF2[] points = getRotatedCorners(chart);
            if (points[0].getY() == points[1].getY()) {
                if (chart.getRotation() >= 0) {
                    axis.getLabels().getTextOptions().textLayout
                            .setLeft((int) ((points[0].getX() + points[1].getX()) / 2.0f -
                                    axis.getLabels().getTextOptions().textLayout.getWidth() / 2));
                }
            } else {
                float lower = points[0].getX() >= points[1].getX() ? points[1].getX() : points[0].getX();
                float upper = points[0].getX() >= points[1].getX() ? points[0].getX() : points[1].getX();

                // Elevations 45..89 and 225..269 put the label left of the midpoint by its own
                // width plus measureOffset; all others put it right by measureOffset.
                if (chart.getElevation() >= 45 && chart.getElevation() < 90 ||
                        chart.getElevation() >= 225 && chart.getElevation() < 270) {
                    axis.getLabels().getTextOptions().textLayout
                            .setLeft((int) (Math.abs(points[0].getX() + points[1].getX()) / 2.0f -
                                    axis.getLabels().getTextOptions().textLayout.getWidth() -
                                    measureOffset(chart, windowSize)));
                } else {
                    axis.getLabels().getTextOptions().textLayout
                            .setLeft((int) (Math.abs(points[0].getX() + points[1].getX()) / 2.0f +
                                    measureOffset(chart, windowSize)));
                }

                // The top is set to the vertical midpoint only for sloped edges.
                axis.getLabels().getTextOptions().textLayout
                        .setTop((int) (Math.abs(points[0].getY() + points[1].getY()) / 2.0f));
            }
        }
    }


    /**
     * Adds each series' values to the legend's entries and scales the legend from 0 to the series
     * count. Example: three series give a maximum of 3.
     */
    private static void updateLabelBounds(Chart chart) {
        Axis2 axis = chart.getLegend();
        ArrayList labels = chart.getLegend().entries;
        List series = chart.getGroups().getSeries();

        for (int i = 0; i < series.size(); i++) {
            ListUtil.addAll(labels, ((ChartSeries) series.get(i)).getSeriesValues());
        }

        // Tick count comes from the legend's category count, and the origin is half its length.
        axis.setMinimum(0.0);
        axis.setMaximum((double) series.size());
        axis.setTickCount((double) axis.getCategoryCount());
        axis.setOrigin(axis.getLength() / 2.0);
    }


    /**
     * Types 4 and 5 get a depth of 20; other types keep their depth.
     */
    private static void applyTypeSpacing(Chart chart) {
        if (chart.getChartType() == 4 || chart.getChartType() == 5) {
            chart.setDepth(20);
        }
    }
}
