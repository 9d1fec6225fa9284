/*
 * Lays out a chart and then draws it. layoutSignature starts from the clip bounds minus the
 * margins and adjusts one working PlotArea step by step. Each step reserves room for the plot area
 * title, the legend, the axis titles, the tick labels and the title table, and writes the
 * positions it finds onto the ChartModel. drawSignature later reads those positions, picks the
 * series layout routines by chart type and paints the axes, titles and legend, so the layout pass
 * has to run first. Every step runs in one of two modes. When the legend area is not manual and
 * isHiddenFlag() is true, the rectangle grows outward by each shortfall; otherwise it shrinks
 * inward and ShapeGeometry5.positionShape is run again. The working rectangle is passed to helpers
 * inside one-element arrays, so a helper can hand back a different PlotArea.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;
import com.belvovio.signature.internal.drawing.util.ListUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and work by changing the ChartModel passed in; the class keeps no
 * per-chart state of its own.
 */
final class SignatureLayout
{
    /**
     * Distance in layout units between the top edge and the plot area title box (10).
     */
    private static int offsetGap;
    /**
     * Vertical gap between the plot area title and the top of the working rectangle below it (8).
     */
    private static int spacing;
    /**
     * Inset applied on each side after the axis ranges are laid out (3), and the extra margin that
     * most title and label room checks add to a measured height.
     */
    private static int padding;
    
    static {
        // The three spacing values are assigned here once, when the class loads; no method in this
        // class assigns them again.
        SignatureLayout.offsetGap = 10;
        SignatureLayout.spacing = 8;
        SignatureLayout.padding = 3;
    }
    
    /**
     * Runs the whole layout pass in a fixed order: flag normalisation and validation, plot area
     * title, legend, axis titles, pie area, axis ranges, padding, then room for the title table,
     * wall, series and value tick labels and label offsets, and finally title placement. Each
     * later step reads the rectangle the earlier ones left behind. Validation failures throw
     * IllegalArgumentException, and rendered is set to true only when the pass reaches its end.
     */
    static void layoutSignature(final ChartModel ownerChart) throws Exception {
        final RenderingContext renderContext = ownerChart.getRenderContext();
        final ShapeCollection6 seriesCollection = ownerChart.getSeriesCollection();
        // With no series or no items the method returns before touching any flag, and rendered is
        // left as it was.
        if (ownerChart.getSeriesCollection().getCount() == 0 || IndexUtils.countItems(ownerChart.getSeriesCollection().getItems()) == 0) {
            return;
        }
        // Legend series or label entries switch the sorted and synced flags on. Nothing here
        // switches them off, so a flag that was already true stays true even without legend
        // entries.
        if (ownerChart.getLegendEntries().getSeriesList().getCount() > 0) {
            seriesCollection.isSorted = true;
        }
        if (ownerChart.getLegendEntries().getLabelList().getCount() > 0) {
            seriesCollection.isSynced = true;
        }
        // Each flag goes through validFlag and then clampFlag, in that order, and the result of
        // each pass is written back before the next pass reads it.
        seriesCollection.setSorted(IndexUtils.validFlag(seriesCollection.isSorted()));
        seriesCollection.setSynced(IndexUtils.validFlag(seriesCollection.isSynced()));
        seriesCollection.setSorted(IndexUtils.clampFlag(seriesCollection.isSorted()));
        seriesCollection.setSynced(IndexUtils.clampFlag(seriesCollection.isSynced()));
        // validateChart reports problems as a message. Any non-empty message aborts the layout
        // before anything except the two flags above has been changed.
        final String validateChart = IndexUtils.validateChart(ownerChart);
        if (!"".equals(validateChart)) {
            throw new IllegalArgumentException(validateChart);
        }
        // normalizeRotation runs before series preparation and axis alignment. For chart types 45
        // and 48 it hides both axes and clears their titles before any later step reads them. Axis
        // alignment uses item 0 of the series collection.
        normalizeRotation(ownerChart);
        IndexUtils.prepareSeries(ownerChart);
        applyDefaultSize(ownerChart);
        AxisLayoutHelper.alignAxes(ownerChart.getValueAxis(), ownerChart.getSeriesAxis(), ownerChart.getSeriesCollection(), ownerChart.getSeriesCollection().getItem(0));
        // Both flags are computed once and passed to every later step. horizontalType switches the
        // room checks between width-based and height-based forms, and flatType turns on the wall
        // axis work.
        final boolean horizontalType = IndexUtils.isHorizontalType(ownerChart.getChartType());
        final boolean flatType = ShapeGeometry5.isFlatType(ownerChart);
        // The first entry of the sorted series list is used for the pie area, the series axis
        // label offsets and the legend layout in drawSignature.
        final ChartOptions firstSeries = (ChartOptions)ownerChart.getSeriesCollection().getSortedItems().get(0);
        // Horizontal types keep perspective and rotation within 0..44. For example, a rotation
        // angle of 60 is written back as 44 through setRotation.
        if (horizontalType) {
            if (ownerChart.getRotation() < 0) {
                ownerChart.setPerspective(0);
            }
            if (ownerChart.getRotation() > 44) {
                ownerChart.setPerspective(44);
            }
            if (ownerChart.getRotationAngle() < 0) {
                ownerChart.setRotation(0);
            }
            if (ownerChart.getRotationAngle() > 44) {
                ownerChart.setRotation(44);
            }
        }
        // Charts that are not flat get an empty wall axis title and an invisible wall axis.
        if (!flatType) {
            ownerChart.getWallAxis().getLabel().setText("");
            ownerChart.getWallAxis().setVisible(false);
        }
        // Margins for the series axis are reserved first, because the starting rectangle below is
        // the clip bounds minus these margins.
        ownerChart.layout.margins.reserveFor(ownerChart.getSeriesAxis());
        // For example, clip bounds at 0,0 sized 600x400 with margins left 40, right 10, top 20 and
        // bottom 30 give a rectangle at 40,20 sized 550x350.
        PlotArea left = new PlotArea(ownerChart.layout.margins.left + ownerChart.getClipBounds().getLeft(), ownerChart.layout.margins.top + ownerChart.getClipBounds().getTop(), ownerChart.getClipBounds().getWidth() - ownerChart.layout.margins.left - ownerChart.layout.margins.right, ownerChart.getClipBounds().getHeight() - ownerChart.layout.margins.top - ownerChart.layout.margins.bottom);
        // The plot area title is measured against at most 80% of the rectangle and centred on the
        // clip width, offsetGap below the top. The rectangle then moves down by the title height
        // plus spacing. For example, clip width 600 and a 200x30 measure put the box at left 200,
        // top 10, and turn rectangle top 20, height 350 into top 58, height 312.
        if (ownerChart.getPlotArea().isEnabled()) {
            final SizeF3 maxSize = new SizeF3(left.getWidth() * 0.8f, left.getHeight() * 0.8f);
            final SizeF2 measure = ownerChart.getPlotArea().measure(maxSize);
            ownerChart.getPlotArea().getLayoutInfo().bounds.setLeft((ownerChart.getClipBounds().getWidth() - measure.getWidth()) / 2);
            ownerChart.getPlotArea().getLayoutInfo().bounds.setTop(SignatureLayout.offsetGap);
            ownerChart.getPlotArea().getLayoutInfo().bounds.setSize(measure);
            left.setTop(left.getTop() + measure.getHeight() + SignatureLayout.spacing);
            left.setHeight(left.getHeight() - (measure.getHeight() + SignatureLayout.spacing));
        }
        // The overlay flag is stored on the legend. drawSignature reads it again to choose between
        // layoutDataLabels and layoutLegendItems.
        final boolean shouldShowLabel = DataLabelLayout.shouldShowLabel(ownerChart);
        ownerChart.getLegend().overlay = shouldShowLabel;
        IndexUtils.prepareLegend(ownerChart);
        // Legend layout runs only for a visible chart. Types 48 and 45, or an overlay legend, go
        // through layoutPlotWithAxis and layoutLabelPosition with the first sorted series; all
        // other types go through layoutPlot and layoutLabel. Either helper may return a replaced
        // rectangle through the holder.
        if (ownerChart.isVisible()) {
            if (ownerChart.getChartType() == 48 || ownerChart.getChartType() == 45 || shouldShowLabel) {
                final ChartOptions pieSeries = (ChartOptions)ownerChart.getSeriesCollection().getSortedItems().get(0);
                IndexUtils.layoutPlotWithAxis(ownerChart, pieSeries);
                final PlotArea[] holder = { left };
                DataLabelLayout.layoutLabelPosition(renderContext, ownerChart.getLegend(), pieSeries, holder);
                left = holder[0];
            }
            else {
                IndexUtils.layoutPlot(ownerChart, horizontalType, false);
                final PlotArea[] holder = { left };
                DataLabelLayout.layoutLabel(renderContext, ownerChart.getLegend(), holder);
                left = holder[0];
            }
        }
        // plotBounds is a snapshot taken after the legend. In fixed-legend mode the label offset
        // checks near the end measure against it, unless the legend area data box below replaces
        // it.
        PlotArea plotBounds = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
        // The plot is positioned with the current rectangle so that the corner calculations used
        // by fitLabel see it.
        ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
        // fitBounds stays fixed as fitLabel's outer reference while the holder copy shrinks.
        final PlotArea fitBounds = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
        // The value axis title is fitted before the series axis title, so the second fit sees the
        // rectangle the first one left.
        if (ownerChart.getValueAxis().getLabel().isVisible() && ownerChart.getValueAxis().isEnabled()) {
            final PlotArea[] holder = { left };
            fitLabel(renderContext, ownerChart.getValueAxis(), fitBounds, holder, horizontalType);
            left = holder[0];
        }
        if (ownerChart.getSeriesAxis().getLabel().isVisible() && ownerChart.getSeriesAxis().isEnabled()) {
            final PlotArea[] holder = { left };
            fitLabel(renderContext, ownerChart.getSeriesAxis(), fitBounds, holder, horizontalType);
            left = holder[0];
        }
        // innerBounds is the rectangle after both axis titles. It is the reference later passed to
        // measureLabelBounds for the value axis.
        final PlotArea innerBounds = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
        final PlotArea[] pieHolder = { left };
        // The pie area layout may replace the rectangle through the holder; its result seeds the
        // legend area bounds.
        PieChartRenderer.layoutPieArea(ownerChart, pieHolder, firstSeries);
        left = pieHolder[0];
        ownerChart.getLegendArea().bounds = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
        // Unless the legend area is manual, its position is pulled back so that position plus size
        // stays within 4000 (X 3800 with width 300 becomes X 3700). The rectangle then takes the
        // legend area's data box, is cut back to the chart's right and bottom limits, and
        // plotBounds follows it.
        if (!ownerChart.getLegendArea().isManual()) {
            if (ownerChart.getLegendArea().getX() + ownerChart.getLegendArea().getWidth() > 4000) {
                ownerChart.getLegendArea().setX(4000 - ownerChart.getLegendArea().getWidth());
            }
            if (ownerChart.getLegendArea().getY() + ownerChart.getLegendArea().getHeight() > 4000) {
                ownerChart.getLegendArea().setY(4000 - ownerChart.getLegendArea().getHeight());
            }
            left.setLeft(ownerChart.getLegendArea().getDataLeft());
            left.setTop(ownerChart.getLegendArea().getDataTop());
            left.setWidth(ownerChart.getLegendArea().getDataWidth());
            left.setHeight(ownerChart.getLegendArea().getDataHeight());
            if (left.getRight() > ownerChart.getRightLimit()) {
                left.setWidth(ownerChart.getRightLimit() - left.getLeft());
            }
            if (left.getBottom() > ownerChart.getBottomLimit()) {
                left.setHeight(ownerChart.getBottomLimit() - left.getTop());
            }
            plotBounds = MathUtils2.copyRect(left);
        }
        // The bounds are written again so that they match the rectangle after the clipping above,
        // whether or not that branch ran.
        ownerChart.getLegendArea().bounds = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
        // The two holders receive the range endpoints from computeRange, and hasRange reports
        // whether a range was found. The four series axis flags are saved here because the
        // logarithmic retry near the end clears the categories and sets the flags again from these
        // copies.
        final double[] rangeStartHolder = { 0.0 };
        final double[] rangeEndHolder = { 0.0 };
        final boolean hasRange = IndexUtils.computeRange(seriesCollection.getItems(), rangeStartHolder, rangeEndHolder, ownerChart.getSeriesAxis());
        final double rangeStart = rangeStartHolder[0];
        final double rangeEnd = rangeEndHolder[0];
        final boolean logarithmic = ownerChart.getSeriesAxis().isLogarithmic();
        final boolean date = ownerChart.getSeriesAxis().isDate();
        final boolean inverted = ownerChart.getSeriesAxis().isInverted();
        final boolean crossing = ownerChart.getSeriesAxis().isCrossing();
        // rangeEnd comes before rangeStart in this argument list, and relayoutAxisLabels later
        // receives them in the same order.
        IndexUtils.layoutAxisLabels(renderContext, ownerChart.getSeriesAxis(), rangeEnd, rangeStart, hasRange, ownerChart.getSeriesAxis().categories, ownerChart.getChartType(), left, horizontalType, seriesCollection);
        IndexUtils.layoutAxis(renderContext, ownerChart.getValueAxis(), ownerChart.getValueAxis().categories, left, ownerChart.getChartType(), seriesCollection, horizontalType);
        // Flat charts fill the wall axis categories from the series names before the wall label
        // measurements below read the category count.
        if (flatType) {
            populateItems(ownerChart);
        }
        // A non-empty rectangle is inset by padding on every side. For example, 40,58 sized
        // 550x312 becomes 43,61 sized 544x306. The plot is then positioned against the inset
        // rectangle.
        if (!MathUtils2.isEmptyRect(left)) {
            left.setLeft(left.getLeft() + SignatureLayout.padding);
            left.setTop(left.getTop() + SignatureLayout.padding);
            left.setWidth(left.getWidth() - 2 * SignatureLayout.padding);
            left.setHeight(left.getHeight() - 2 * SignatureLayout.padding);
            ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
        }
        MathUtil.normalizeTickLayout(ownerChart);
        // The wall axis title is placed only for flat charts whose wall title is visible and whose
        // wall axis is enabled.
        if (flatType && ownerChart.getWallAxis().getLabel().isVisible() && ownerChart.getWallAxis().isEnabled()) {
            final PlotArea[] holder = { left };
            placeAnnotation(renderContext, ownerChart.getWallAxis(), holder);
            left = holder[0];
        }
        final boolean labelIncluded = false;
        // The rotation angle in 45-degree steps: 100 gives 2. The switches below treat octants 0,
        // 3, 4, 7 and 8 as one group and 1, 2, 5 and 6 as the other; any other value falls to
        // default and changes nothing.
        final int octant = ownerChart.getRotationAngle() / 45;
        // When isHidden() is true, the title table is measured. titleHeight is the cell height
        // plus what calculateHeight returns, so a 60x20 cell and 15 give 35. The calculated part
        // is stored as the required height, so the re-check near the end can detect growth.
        if (!MathUtils2.isEmptyRect(left) && ownerChart.isHidden()) {
            IndexUtils.prepareAxisTitle(ownerChart);
            final SizeF2 measureCell = TableDrawer.measureCell(renderContext, ownerChart.getTitleLabel());
            ownerChart.getTitleLabel().setSize(measureCell);
            final int calculateHeight = TableDrawer.calculateHeight(renderContext, ownerChart.getTitleLabel(), left);
            ownerChart.getTitleLabel().setRequiredHeight(calculateHeight);
            final int titleHeight = measureCell.getHeight() + calculateHeight;
            ownerChart.getTitleLabel().bounds.setHeight(titleHeight);
            getAxisCorners(ownerChart);
            // For rotated charts that are not horizontal, octants 0, 3, 4, 7 and 8 trade
            // titleHeight plus padding in height and the cell width at the left. Octants 1, 2, 5
            // and 6 put the title under the rectangle, indented by the cell width. Unrotated or
            // horizontal charts use that second placement through the branches after the switch.
            if (ownerChart.getRotation() > 0 && !horizontalType) {
                switch (octant) {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                    case 8: {
                        // In grow mode the rectangle extends downward and leftward by the title
                        // size; in shrink mode the same amounts are taken off.
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            left.setHeight(left.getHeight() + titleHeight + SignatureLayout.padding);
                            left.setLeft(left.getLeft() - measureCell.getWidth());
                            left.setWidth(left.getWidth() + measureCell.getWidth());
                            break;
                        }
                        left.setHeight(left.getHeight() - (titleHeight + SignatureLayout.padding));
                        left.setLeft(left.getLeft() + measureCell.getWidth());
                        left.setWidth(left.getWidth() - measureCell.getWidth());
                        break;
                    }
                    case 1:
                    case 2:
                    case 5:
                    case 6: {
                        // The title's top is taken from the rectangle's bottom before the height
                        // changes in grow mode, but after the height shrinks in shrink mode.
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            ownerChart.getTitleLabel().bounds.setLeft(left.getLeft() + measureCell.getWidth());
                            ownerChart.getTitleLabel().bounds.setTop(left.getBottom());
                            ownerChart.getTitleLabel().bounds.setWidth(left.getWidth() - measureCell.getWidth());
                            left.setHeight(left.getHeight() + titleHeight);
                            break;
                        }
                        left.setHeight(left.getHeight() - titleHeight);
                        ownerChart.getTitleLabel().bounds.setLeft(left.getLeft() + measureCell.getWidth());
                        ownerChart.getTitleLabel().bounds.setTop(left.getBottom());
                        ownerChart.getTitleLabel().bounds.setWidth(left.getWidth() - measureCell.getWidth());
                        break;
                    }
                    default:
                        break;
                }
            }
            else if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                ownerChart.getTitleLabel().bounds.setLeft(left.getLeft() + measureCell.getWidth());
                ownerChart.getTitleLabel().bounds.setTop(left.getBottom());
                ownerChart.getTitleLabel().bounds.setWidth(left.getWidth() - measureCell.getWidth());
                left.setHeight(left.getHeight() + titleHeight);
            }
            else {
                left.setHeight(left.getHeight() - titleHeight);
                ownerChart.getTitleLabel().bounds.setLeft(left.getLeft() + measureCell.getWidth());
                ownerChart.getTitleLabel().bounds.setTop(left.getBottom());
                ownerChart.getTitleLabel().bounds.setWidth(left.getWidth() - measureCell.getWidth());
            }
            // In shrink mode the plot is positioned again once, after all title adjustments.
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
            }
        }
        final int maxColumnCount = seriesCollection.getMaxColumnCount();
        final SizeF2 wallLabelSize = MathUtil.measureLabels(renderContext, ownerChart.getWallAxis(), left);
        // Integer arithmetic with the multiplication first. Font size 12 with clip height 1000
        // gives 12*1000/4000 = 3, which is added to the wall label size as an extra margin.
        final int wallFontSize = ownerChart.getWallAxis().getTextStyle().getFontSize() * ownerChart.getClipBounds().getHeight() / 4000;
        // Room for the wall tick labels is checked only for a non-empty rectangle, a wall axis
        // whose type is not 3 and which is enabled, and a chart that is not horizontal.
        if (!MathUtils2.isEmptyRect(left) && ownerChart.getWallAxis().getType() != 3 && ownerChart.getWallAxis().isEnabled() && !horizontalType) {
            SizeF2 wallTitleSize = new SizeF2(0, 0);
            if (ownerChart.getWallAxis().isEnabled()) {
                wallTitleSize = ownerChart.getWallAxis().getLabel().getOptions().bounds.getSize();
            }
            if (!horizontalType) {
                // lowerIndex picks whichever of the two wall corners has the larger Y.
                final PointF2[] wallCorners = getWallCorners(ownerChart);
                int lowerIndex = 0;
                if (wallCorners[0].getY() < wallCorners[1].getY()) {
                    lowerIndex = 1;
                }
                // The vertical drop between the wall corners per category. With no categories the
                // float division gives infinity or NaN instead of throwing.
                final float abs = Math.abs((wallCorners[1].getY() - wallCorners[0].getY()) / ownerChart.getWallAxis().categories.size());
                final int required = wallLabelSize.getHeight() + wallFontSize;
                if (ownerChart.getRotation() > 0) {
                    // When the wall edge is level, the shortfall is required minus the space
                    // between the bottom, less the title height, and the corner Y. For example,
                    // bottom 400, title height 20 and corner Y 360 leave 20; with required 30 the
                    // height changes by 10.
                    if (wallCorners[0].getY() == wallCorners[1].getY()) {
                        if (left.getBottom() - wallTitleSize.getHeight() - (int)wallCorners[0].getY() < required) {
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                left.setHeight(left.getHeight() + (required - (left.getBottom() - wallTitleSize.getHeight() - (int)wallCorners[0].getY())));
                            }
                            else {
                                left.setHeight(left.getHeight() - (required - (left.getBottom() - wallTitleSize.getHeight() - (int)wallCorners[0].getY())));
                            }
                        }
                    }
                    else {
                        // labelExtent is the same object as wallLabelSize, so this widening stays
                        // in effect for the wall title placement at the end. The widening depends
                        // on the value axis type.
                        final SizeF2 labelExtent = wallLabelSize;
                        if (ownerChart.getValueAxis().getType() != 3) {
                            labelExtent.setWidth(labelExtent.getWidth() + wallFontSize);
                        }
                        // The width needed is the title width plus the label box width projected
                        // by computeTextExtent.
                        final int requiredWidth = wallTitleSize.getWidth() + computeTextExtent(ownerChart, labelExtent);
                        // Octants 0, 4 and 8 need room to the right of the midpoint of the corner
                        // X values; octants 3 and 7 need room to its left. The cast applies to the
                        // absolute sum before the integer halving, so 100.6 and 200.7 give 301 and
                        // then 150.
                        switch (octant) {
                            case 0:
                            case 4:
                            case 8: {
                                if (left.getRight() - (int)Math.abs(wallCorners[0].getX() + wallCorners[1].getX()) / 2 < requiredWidth) {
                                    final int shift = requiredWidth - (left.getRight() - (int)Math.abs(wallCorners[0].getX() + wallCorners[1].getX()) / 2);
                                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                        left.setWidth(left.getWidth() + shift);
                                        break;
                                    }
                                    left.setWidth(left.getWidth() - shift);
                                }
                                break;
                            }
                            case 3:
                            case 7: {
                                if ((int)Math.abs(wallCorners[0].getX() + wallCorners[1].getX()) / 2 - left.getLeft() < requiredWidth) {
                                    final int shift = requiredWidth - ((int)Math.abs(wallCorners[0].getX() + wallCorners[1].getX()) / 2 - left.getLeft());
                                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                        left.setLeft(left.getLeft() - shift);
                                        left.setWidth(left.getWidth() + shift);
                                        break;
                                    }
                                    left.setLeft(left.getLeft() + shift);
                                    left.setWidth(left.getWidth() - shift);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // The per-category drop scaled by the sine of the rotation. A drop of 20
                        // at rotation 30 gives 10, which is added to the space below the lower
                        // corner before it is compared with the label height.
                        final float slope = abs * (float)Math.sin(ownerChart.getRotation() * 3.141592653589793 / 180.0);
                        if ((int)(left.getBottom() - wallCorners[lowerIndex].getY() + slope) < wallLabelSize.getHeight()) {
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                left.setHeight(left.getHeight() + wallLabelSize.getHeight() - (int)(left.getBottom() - wallCorners[lowerIndex].getY() + slope));
                            }
                            else {
                                left.setHeight(left.getHeight() - (wallLabelSize.getHeight() - (int)(left.getBottom() - wallCorners[lowerIndex].getY() + slope)));
                            }
                        }
                    }
                }
            }
            // Shrink mode positions the plot again after the wall checks; grow mode leaves that to
            // the overflow check and the final swap.
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, left, false);
            }
        }
        // In grow mode the series and value axis growth is first tried by clampToPage and
        // clampWithOffset against a copy of the rectangle. If either one has to clamp the
        // rectangle to the page edges, the legend area is marked as overflowing and the plot is
        // positioned with the clamped rectangle.
        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
            final PlotArea original = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
            final boolean keepChanges = false;
            final PlotArea[] holder = { left };
            boolean clamped = clampToPage(ownerChart, holder, original, seriesCollection, horizontalType, labelIncluded, octant, keepChanges);
            left = holder[0];
            // clampWithOffset runs only when clampToPage did not clamp, so the clamped value it
            // receives as keepChanges is always false here.
            if (!clamped) {
                final SizeF2 valueLabelBounds = MathUtil.measureLabelBounds(ownerChart.getRenderContext(), ownerChart.getValueAxis(), left, innerBounds, maxColumnCount, horizontalType, seriesCollection.getItem(0));
                // Rounded by adding 0.5 before truncating: 4.2 + 10 + 1 + 0.5 = 15.7 gives 15.
                // With two series entries the gap is then multiplied by entries plus one, 15 + 30
                // = 45.
                int labelGap = (int)(ownerChart.getValueAxis().getTextStyle().getPlotWidth() + ownerChart.getValueAxis().getTextWidth() + ownerChart.getValueAxis().getOffsetX() + 0.5);
                if (ownerChart.getSeriesCollection().getEntries() != null) {
                    labelGap += labelGap * ownerChart.getSeriesCollection().getEntries().length;
                }
                final PlotArea[] offsetHolder = { left };
                clamped = clampWithOffset(ownerChart, offsetHolder, original, seriesCollection, horizontalType, labelIncluded, octant, maxColumnCount, clamped, valueLabelBounds, labelGap);
                left = offsetHolder[0];
            }
            if (clamped) {
                ownerChart.getLegendArea().setOverflow(true);
                ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
            }
        }
        // The series tick label size is measured once. It is used for the room checks here and
        // again when the axis titles are aligned at the end.
        final SizeF2 seriesLabelSize = MathUtil.measureAxisLabels(renderContext, ownerChart.getSeriesAxis(), seriesCollection.getItem(0), horizontalType);
        // Room for the series tick labels, for a non-empty rectangle, an enabled series axis and a
        // type other than 3. measureAxis runs first so the origin and corners read below reflect
        // the axis.
        if (!MathUtils2.isEmptyRect(left) && ownerChart.getSeriesAxis().getType() != 3 && ownerChart.getSeriesAxis().isEnabled()) {
            IndexUtils.measureAxis(ownerChart.getSeriesAxis(), ownerChart.getValueAxis(), seriesCollection, ownerChart);
            if (!horizontalType) {
                final PointF2 origin = getSeriesAxisOrigin(ownerChart);
                // When the series axis origin lies left of the plot's left limit, the labels need
                // room left of the origin. The distance excludes the series title width, and the
                // required width drops by the title font width when isHidden() is true. Otherwise
                // the room to the right of the origin is checked.
                if (origin.getX() < ownerChart.getPrimaryLines().getLeftLimit()) {
                    int distance = (int)(origin.getX() - left.getLeft());
                    if (!labelIncluded) {
                        distance -= ownerChart.getSeriesAxis().getLabel().getOptions().bounds.getSize().getWidth();
                    }
                    int required = seriesLabelSize.getWidth();
                    if (ownerChart.isHidden()) {
                        required -= ownerChart.getTitleLabel().getFontSize().getWidth();
                    }
                    if (distance < required) {
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            left.setLeft(left.getLeft() - required);
                            left.setWidth(left.getWidth() + required);
                        }
                        else {
                            left.setLeft(left.getLeft() + required);
                            left.setWidth(left.getWidth() - required);
                        }
                    }
                }
                else if ((int)(left.getRight() - origin.getX()) < seriesLabelSize.getWidth()) {
                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        left.setWidth(left.getWidth() + seriesLabelSize.getWidth());
                    }
                    else {
                        left.setWidth(left.getWidth() - seriesLabelSize.getWidth());
                    }
                }
                // For non-negative rotation only octants 1, 2, 5 and 6 check half the label height
                // below the origin; a label height of 25 gives 12. Negative rotation checks the
                // top and then always changes the height by half the label height.
                if (ownerChart.getRotation() >= 0) {
                    switch (octant) {
                        case 1:
                        case 2:
                        case 5:
                        case 6: {
                            if (left.getBottom() - origin.getY() < seriesLabelSize.getHeight() / 2) {
                                if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                    left.setHeight(left.getHeight() + seriesLabelSize.getHeight() / 2);
                                    break;
                                }
                                left.setHeight(left.getHeight() - seriesLabelSize.getHeight() / 2);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                else {
                    if (origin.getY() - ownerChart.getPrimaryLines().getHeight() - left.getTop() < seriesLabelSize.getHeight() / 2) {
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            left.setTop(left.getTop() - seriesLabelSize.getHeight() / 2);
                        }
                        else {
                            left.setTop(left.getTop() + seriesLabelSize.getHeight() / 2);
                        }
                    }
                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        left.setHeight(left.getHeight() + seriesLabelSize.getHeight() / 2);
                    }
                    else {
                        left.setHeight(left.getHeight() - seriesLabelSize.getHeight() / 2);
                    }
                }
            }
            else {
                final PointF2[] axisCorners = getAxisCorners(ownerChart);
                final int height = seriesLabelSize.getHeight();
                if (ownerChart.getSeriesAxis().alignment == 1) {
                    if (left.getBottom() - (int)axisCorners[0].getY() < height) {
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            left.getHeight();
                            left.setHeight(left.getHeight() + (height - (left.getBottom() - (int)axisCorners[0].getY())));
                        }
                        else {
                            left.setHeight(left.getHeight() - (height - (left.getBottom() - (int)axisCorners[0].getY())));
                        }
                    }
                }
                else if (ownerChart.getSeriesAxis().alignment == 2) {
                    final float plotHeight = ownerChart.getPrimaryLines().getHeight();
                    if ((int)(axisCorners[2].getY() - plotHeight) - left.getPadding() < height) {
                        final int shift = height - ((int)(axisCorners[2].getY() - plotHeight) - left.getPadding());
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            left.getHeight();
                            left.setTop(left.getTop() - shift);
                            left.setHeight(left.getHeight() + shift);
                        }
                        else {
                            left.setTop(left.getTop() + shift);
                            left.setHeight(left.getHeight() - shift);
                        }
                    }
                }
            }
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
            }
        }
        // The label bounds are measured on a copy whose width is the horizontal span between axis
        // corners 0 and 1; for example, 120.4 and 480.9 give 360.
        final PointF2[] axisCorners = getAxisCorners(ownerChart);
        final PlotArea copyRect = MathUtils2.copyRect(left);
        copyRect.setWidth((int)Math.abs(axisCorners[0].getX() - axisCorners[1].getX()));
        final SizeF2 valueLabelSize = MathUtil.measureLabelBounds(renderContext, ownerChart.getValueAxis(), copyRect, innerBounds, maxColumnCount, horizontalType, seriesCollection.getItem(0));
        // The same rounded gap formula as the overflow check above, scaled by series entries plus
        // one.
        int gap = (int)(ownerChart.getValueAxis().getTextStyle().getPlotWidth() + ownerChart.getValueAxis().getTextWidth() + ownerChart.getValueAxis().getOffsetX() + 0.5);
        if (ownerChart.getSeriesCollection().getEntries() != null) {
            gap += gap * ownerChart.getSeriesCollection().getEntries().length;
        }
        // Room for the value tick labels, for a non-empty rectangle and a type other than 3. The
        // corners used below were computed before this measureAxis call.
        if (!MathUtils2.isEmptyRect(left) && ownerChart.getValueAxis().getType() != 3 && ownerChart.getValueAxis().isEnabled()) {
            IndexUtils.measureAxis(ownerChart.getValueAxis(), ownerChart.getSeriesAxis(), seriesCollection, ownerChart);
            SizeF2 valueTitleSize = new SizeF2(0, 0);
            if (ownerChart.getValueAxis().getLabel().isVisible()) {
                valueTitleSize = ownerChart.getValueAxis().getLabel().getOptions().bounds.getSize();
            }
            if (!horizontalType) {
                final PointF2[] corners = axisCorners;
                int lowerIndex = 0;
                if (corners[0].getY() < corners[1].getY()) {
                    lowerIndex = 1;
                }
                // The vertical drop per column; a maxColumnCount of zero gives infinity or NaN in
                // float arithmetic.
                final float abs = Math.abs((corners[1].getY() - corners[0].getY()) / maxColumnCount);
                final int required = valueLabelSize.getHeight() + gap;
                // Negative rotation makes no change for non-horizontal value labels.
                if (ownerChart.getRotation() >= 0) {
                    if (corners[0].getY() == corners[1].getY()) {
                        // Compared with the wall check, the level case also subtracts the title
                        // table height and requires padding beyond label height plus gap.
                        if (left.getBottom() - valueTitleSize.getHeight() - (int)corners[0].getY() - ownerChart.getTitleLabel().bounds.getHeight() < required + SignatureLayout.padding) {
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                left.setHeight(left.getHeight() + (required + SignatureLayout.padding - (left.getBottom() - valueTitleSize.getHeight() - (int)corners[0].getY() - ownerChart.getTitleLabel().bounds.getHeight())));
                            }
                            else {
                                left.setHeight(left.getHeight() - (required + SignatureLayout.padding - (left.getBottom() - valueTitleSize.getHeight() - (int)corners[0].getY() - ownerChart.getTitleLabel().bounds.getHeight())));
                            }
                        }
                    }
                    else {
                        // labelExtent is the same object as valueLabelSize. The gap added here
                        // therefore stays on valueLabelSize, which alignLabel receives at the end.
                        final SizeF2 labelExtent = valueLabelSize;
                        if (ownerChart.getValueAxis().getType() != 3) {
                            labelExtent.setWidth(labelExtent.getWidth() + gap);
                        }
                        final int requiredWidth = valueTitleSize.getWidth() + computeTextExtent(ownerChart, labelExtent);
                        // The octant groups are the reverse of the wall axis: octants 1 and 5 need
                        // room left of the corner midpoint, and octants 2 and 6 need room to its
                        // right.
                        switch (octant) {
                            case 1:
                            case 5: {
                                if ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - left.getLeft() < requiredWidth) {
                                    final int shift = requiredWidth - ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - left.getLeft());
                                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                        left.setLeft(left.getLeft() - shift);
                                        left.setWidth(left.getWidth() + shift);
                                        break;
                                    }
                                    left.setLeft(left.getLeft() + shift);
                                    left.setWidth(left.getWidth() - shift);
                                }
                                break;
                            }
                            case 2:
                            case 6: {
                                if (left.getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 < requiredWidth) {
                                    final int shift = requiredWidth - (left.getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2);
                                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                        left.setWidth(left.getWidth() + shift);
                                        break;
                                    }
                                    left.setWidth(left.getWidth() - shift);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        final float slope = abs * (float)Math.sin(ownerChart.getRotation() * 3.141592653589793 / 180.0);
                        if ((int)(left.getBottom() - corners[lowerIndex].getY() + slope) < valueLabelSize.getHeight()) {
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                left.setHeight(left.getHeight() + (valueLabelSize.getHeight() - (int)(left.getBottom() - corners[lowerIndex].getY() + slope)));
                            }
                            else {
                                left.setHeight(left.getHeight() - (valueLabelSize.getHeight() - (int)(left.getBottom() - corners[lowerIndex].getY() + slope)));
                            }
                        }
                    }
                }
            }
            else {
                // Horizontal charts need label width plus gap left of the origin corner. If
                // growing leftward would cross 0 or the right limit, the growth is undone,
                // overflow is flagged, and the rectangle is then shifted right and narrowed by
                // required, the same as in shrink mode.
                final PointF2 origin = getOriginCorner(ownerChart);
                final int required = valueLabelSize.getWidth() + gap;
                if ((int)(origin.getX() - left.getLeft()) < required) {
                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        left.setLeft(left.getLeft() - required);
                        left.setWidth(left.getWidth() + required);
                        if (left.getLeft() < 0 || left.getRight() > ownerChart.getRightLimit()) {
                            left.setLeft(left.getLeft() + required);
                            left.setWidth(left.getWidth() - required);
                            ownerChart.getLegendArea().setOverflow(true);
                            left.setLeft(left.getLeft() + required);
                            left.setWidth(left.getWidth() - required);
                        }
                    }
                    else {
                        left.setLeft(left.getLeft() + required);
                        left.setWidth(left.getWidth() - required);
                    }
                }
            }
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
            }
        }
        // Shrink mode is captured once here and used by both label offset steps below.
        final boolean fixedLegend = ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag();
        if (!MathUtils2.isEmptyRect(left) && ownerChart.getSeriesAxis().isEnabled() && ownerChart.getSeriesAxis().getType() != 3) {
            // computeLabelOffsets fills the series axis labelOffsetX and labelOffsetY, which are
            // read right after. The margins are applied only for horizontal types.
            MathUtil.computeLabelOffsets(renderContext, ownerChart.getSeriesAxis(), firstSeries, horizontalType);
            final float labelOffsetX = ownerChart.getSeriesAxis().labelOffsetX;
            final float labelOffsetY = ownerChart.getSeriesAxis().labelOffsetY;
            if (horizontalType) {
                // In fixed mode the rectangle is narrowed so that labelOffsetX fits between it and
                // the left of plotBounds, and labelOffsetY fits before the right of plotBounds.
                // For example, left 50, plotBounds left 40 and offset 18 give a shift of 8.
                if (fixedLegend) {
                    if (left.getLeft() - plotBounds.getLeft() < labelOffsetX) {
                        final int shift = (int)(labelOffsetX - (left.getLeft() - plotBounds.getLeft()));
                        left.setLeft(left.getLeft() + shift);
                        left.setWidth(left.getWidth() - shift);
                    }
                    if (plotBounds.getRight() - left.getRight() < labelOffsetY) {
                        final int shift = (int)(labelOffsetY - (plotBounds.getRight() - left.getRight()));
                        left.setWidth(left.getWidth() - shift);
                    }
                }
                else {
                    // Otherwise the chart's own left and right fields are widened. left + right is
                    // used as the right edge, so moving left back by shift and adding shift to
                    // right keeps that edge where it was.
                    if (left.getLeft() - ownerChart.left < labelOffsetX) {
                        final int shift = (int)(labelOffsetX - (left.getLeft() - ownerChart.left));
                        ownerChart.left -= shift;
                        ownerChart.right += shift;
                    }
                    if (ownerChart.left + ownerChart.right - left.getRight() < labelOffsetY) {
                        final int shift = (int)(labelOffsetY - (ownerChart.left + ownerChart.right - left.getRight()));
                        ownerChart.right += shift;
                    }
                }
            }
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
            }
        }
        // The value axis offsets get the same treatment, but only for non-horizontal charts and
        // only when one of the offsets is positive.
        if (!MathUtils2.isEmptyRect(left) && ownerChart.getValueAxis().isEnabled() && ownerChart.getValueAxis().getType() != 3 && (ownerChart.getValueAxis().labelOffsetX > 0.0f || ownerChart.getValueAxis().labelOffsetY > 0.0f)) {
            final float labelOffsetX = ownerChart.getValueAxis().labelOffsetX;
            final float labelOffsetY = ownerChart.getValueAxis().labelOffsetY;
            if (!horizontalType) {
                if (fixedLegend) {
                    if (left.getLeft() - plotBounds.getLeft() < labelOffsetX) {
                        final int shift = (int)(labelOffsetX - (left.getLeft() - plotBounds.getLeft()));
                        left.setLeft(left.getLeft() + shift);
                        left.setWidth(left.getWidth() - shift);
                    }
                    if (plotBounds.getRight() - left.getRight() < labelOffsetY) {
                        final int shift = (int)(labelOffsetY - (plotBounds.getRight() - left.getRight()));
                        left.setWidth(left.getWidth() - shift);
                    }
                }
                else {
                    if (left.getLeft() - ownerChart.left < labelOffsetX) {
                        final int shift = (int)(labelOffsetX - (left.getLeft() - ownerChart.left));
                        ownerChart.left -= shift;
                        ownerChart.right += shift;
                    }
                    if (ownerChart.left + ownerChart.right - left.getRight() < labelOffsetY) {
                        final int shift = (int)(labelOffsetY - (ownerChart.left + ownerChart.right - left.getRight()));
                        ownerChart.right += shift;
                    }
                }
            }
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
            }
        }
        final PointF2[] wallCorners = getWallCorners(ownerChart);
        if (wallCorners[0].getY() == wallCorners[1].getY()) {
            MathUtil.measureLabels(renderContext, ownerChart.getWallAxis(), left);
        }
        // After all the adjustments the title height is calculated again for the current
        // rectangle. Only growth beyond the stored required height is applied: stored 15 and new
        // 22 give a growth of 7, while a smaller result changes nothing.
        if (!MathUtils2.isEmptyRect(left) && ownerChart.isHidden()) {
            final int calculateHeight = TableDrawer.calculateHeight(renderContext, ownerChart.getTitleLabel(), left);
            if (calculateHeight > ownerChart.getTitleLabel().getRequiredHeight()) {
                final int growth = calculateHeight - ownerChart.getTitleLabel().getRequiredHeight();
                ownerChart.getTitleLabel().setRequiredHeight(calculateHeight);
                ownerChart.getTitleLabel().bounds.setHeight(ownerChart.getTitleLabel().bounds.getHeight() + growth);
                getAxisCorners(ownerChart);
                if (ownerChart.getRotation() > 0 && !horizontalType) {
                    switch (octant) {
                        case 0:
                        case 3:
                        case 4:
                        case 7:
                        case 8: {
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                left.setHeight(left.getHeight() + (growth + SignatureLayout.padding));
                            }
                            else {
                                left.setHeight(left.getHeight() - (growth + SignatureLayout.padding));
                            }
                            // In these octants the value axis type becomes 3. alignLabel then
                            // places the value title against the label box without adding the gap
                            // extent.
                            ownerChart.getValueAxis().setType(3);
                            ownerChart.getValueAxis().setGap(2);
                            ownerChart.getValueAxis().setIndex(2);
                            break;
                        }
                        case 1:
                        case 2:
                        case 5:
                        case 6: {
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                // In grow mode the title moves down by the growth; in shrink mode
                                // it moves up by the same amount.
                                ownerChart.getTitleLabel().bounds.setTop(ownerChart.getTitleLabel().bounds.getTop() + growth);
                                left.setHeight(left.getHeight() + growth);
                                break;
                            }
                            left.setHeight(left.getHeight() - growth);
                            ownerChart.getTitleLabel().bounds.setTop(ownerChart.getTitleLabel().bounds.getTop() - growth);
                            break;
                        }
                        default:
                            break;
                    }
                }
                else if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                    ownerChart.getTitleLabel().bounds.setTop(ownerChart.getTitleLabel().bounds.getTop() + growth);
                    left.setHeight(left.getHeight() + growth);
                }
                else {
                    left.setHeight(left.getHeight() - growth);
                    ownerChart.getTitleLabel().bounds.setTop(ownerChart.getTitleLabel().bounds.getTop() - growth);
                }
                if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                    ShapeGeometry5.positionShape(ownerChart, left, horizontalType);
                }
            }
        }
        // Logarithmic retry. When the saved logarithmic flag is set, there are more than 3
        // categories, and the measured axis extent exceeds the plot width (horizontal) or height,
        // the categories are cleared. The four saved flags are then set again and the labels are
        // laid out once more with the same range. A limit of 0 skips the retry.
        if (ownerChart.getSeriesAxis().isEnabled()) {
            final int axisExtent = IndexUtils.measureAxisExtent(renderContext, ownerChart.getSeriesAxis(), horizontalType, ownerChart.getSeriesCollection().getItem(0), left);
            int limit;
            if (horizontalType) {
                limit = MathUtils2.roundToInt((double)ownerChart.getPrimaryLines().getWidth());
            }
            else {
                limit = MathUtils2.roundToInt((double)ownerChart.getPrimaryLines().getHeight());
            }
            if (logarithmic && ownerChart.getSeriesAxis().categories.size() > 3 && axisExtent > limit && limit != 0) {
                ownerChart.getSeriesAxis().categories.clear();
                ownerChart.getSeriesAxis().setLogarithmic(logarithmic);
                ownerChart.getSeriesAxis().setDate(date);
                ownerChart.getSeriesAxis().setInverted(inverted);
                ownerChart.getSeriesAxis().setCrossing(crossing);
                IndexUtils.relayoutAxisLabels(renderContext, ownerChart.getSeriesAxis(), rangeEnd, rangeStart, hasRange, ownerChart.getSeriesAxis().categories, ownerChart.getSeriesCollection(), left, horizontalType);
            }
        }
        // In grow mode, except for types 45 and 48, the grown rectangle and the legend area bounds
        // swap. The legend area keeps the grown rectangle, and the bounds stored earlier become
        // the rectangle used for aligning the titles.
        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag() && ownerChart.getChartType() != 45 && ownerChart.getChartType() != 48) {
            final PlotArea swapped = new PlotArea(left.getLeft(), left.getTop(), left.getWidth(), left.getHeight());
            left = new PlotArea(ownerChart.getLegendArea().bounds.getLeft(), ownerChart.getLegendArea().bounds.getTop(), ownerChart.getLegendArea().bounds.getWidth(), ownerChart.getLegendArea().bounds.getHeight());
            ownerChart.getLegendArea().bounds = new PlotArea(swapped.getLeft(), swapped.getTop(), swapped.getWidth(), swapped.getHeight());
        }
        // The axis titles are aligned against the final rectangle, using both label sizes and the
        // gap.
        if (ownerChart.getValueAxis().getLabel().isVisible() && ownerChart.getValueAxis().isEnabled()) {
            alignLabel(ownerChart.getValueAxis(), left, horizontalType, seriesLabelSize, valueLabelSize, gap);
        }
        if (ownerChart.getSeriesAxis().getLabel().isVisible() && ownerChart.getSeriesAxis().isEnabled()) {
            alignLabel(ownerChart.getSeriesAxis(), left, horizontalType, seriesLabelSize, valueLabelSize, gap);
        }
        // The wall title uses the same width rule as the wall room check, widened by the wall font
        // size unless the wall type is 3. Level corners centre the title between them when
        // rotation is non-negative. Sloped corners put it right of the midpoint in octants 0, 4
        // and 8, or left of it by its own width in octants 3 and 7, with its top at the midpoint
        // Y.
        if (ownerChart.getWallAxis().getLabel().isVisible() && ownerChart.getWallAxis().isEnabled()) {
            final SizeF2 labelExtent = wallLabelSize;
            if (ownerChart.getWallAxis().getType() != 3) {
                labelExtent.setWidth(labelExtent.getWidth() + wallFontSize);
            }
            final PointF2[] corners = getWallCorners(ownerChart);
            if (corners[0].getY() == corners[1].getY()) {
                if (ownerChart.getRotation() >= 0) {
                    ownerChart.getWallAxis().getLabel().getOptions().bounds.setLeft((int)((corners[0].getX() + corners[1].getX()) / 2.0f - ownerChart.getWallAxis().getLabel().getOptions().bounds.getWidth() / 2));
                }
            }
            else {
                final float minX = (corners[0].getX() >= corners[1].getX()) ? corners[1].getX() : corners[0].getX();
                final float maxX = (corners[0].getX() >= corners[1].getX()) ? corners[0].getX() : corners[1].getX();
                switch (octant) {
                    case 0:
                    case 4:
                    case 8: {
                        ownerChart.getWallAxis().getLabel().getOptions().bounds.setLeft((int)(Math.abs(corners[0].getX() + corners[1].getX()) / 2.0f + computeTextExtent(ownerChart, labelExtent)));
                        break;
                    }
                    case 3:
                    case 7: {
                        ownerChart.getWallAxis().getLabel().getOptions().bounds.setLeft((int)(Math.abs(corners[0].getX() + corners[1].getX()) / 2.0f - ownerChart.getWallAxis().getLabel().getOptions().bounds.getWidth() - computeTextExtent(ownerChart, labelExtent)));
                        break;
                    }
                    default:
                        break;
                }
                ownerChart.getWallAxis().getLabel().getOptions().bounds.setTop((int)(Math.abs(corners[0].getY() + corners[1].getY()) / 2.0f));
            }
        }
        // For rotated charts that are not horizontal, in octants 0, 3, 4, 7 and 8, the title table
        // is anchored at the leftmost of axis corners 0 and 1. It moves down by the value axis
        // offset plus the bottom margin, half the offset again when series entries exist, and
        // spans the corners' horizontal distance.
        if (ownerChart.isHidden() && !horizontalType) {
            final PointF2[] corners = getAxisCorners(ownerChart);
            if (ownerChart.getRotation() > 0) {
                switch (octant) {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                    case 8: {
                        final int start = (corners[0].getX() < corners[1].getX()) ? 0 : 1;
                        ownerChart.getTitleLabel().bounds.setLeft((int)corners[start].getX());
                        ownerChart.getTitleLabel().bounds.setTop((int)corners[start].getY());
                        ownerChart.getTitleLabel().bounds.setTop(ownerChart.getTitleLabel().bounds.getTop() + (int)ownerChart.getValueAxis().offset + ownerChart.layout.margins.bottom);
                        if (ownerChart.getSeriesCollection().getEntries() != null && ownerChart.getSeriesCollection().getEntries().length > 0) {
                            ownerChart.getTitleLabel().bounds.setTop(ownerChart.getTitleLabel().bounds.getTop() + (int)ownerChart.getValueAxis().offset / 2);
                        }
                        ownerChart.getTitleLabel().bounds.setWidth((int)Math.abs(corners[1].getX() - corners[0].getX()));
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // rendered is reached only after the whole pass; the early return and every exception
        // leave it unset.
        ownerChart.rendered = true;
    }
    
    /**
     * Paints the chart from the positions layoutSignature stored, with the same early return for
     * an empty collection. Order: surfaces, per-type series layout, label positioning, axes, axis
     * titles, plot area title, title table, legend.
     */
    static void drawSignature(final ChartModel ownerChart) throws Exception {
        final RenderingContext renderContext = ownerChart.getRenderContext();
        final ShapeCollection6 seriesCollection = ownerChart.getSeriesCollection();
        if (ownerChart.getSeriesCollection().getCount() == 0 || IndexUtils.countItems(ownerChart.getSeriesCollection().getItems()) == 0) {
            return;
        }
        final boolean horizontalType = IndexUtils.isHorizontalType(ownerChart.getChartType());
        // A locked legend area skips the per-type series layout here and the title refresh in
        // finishElement.
        final boolean locked = ownerChart.getLegendArea().isLocked();
        final int maxColumnCount = ownerChart.getSeriesCollection().getMaxColumnCount();
        // The label extents are computed over the horizontal span of the primary lines (left and
        // width) and over the vertical span (top = bottom - height, and height). The width result
        // feeds types 9, 24, 31 and 53; the height result feeds types 3, 4, 5, 17, 18, 21, 27, 28,
        // 34, 43, 50 and 56.
        final float computeLabelWidth = IndexUtils.computeLabelExtent(ownerChart.getSeriesAxis(), ownerChart.getPrimaryLines().getLeft(), ownerChart.getPrimaryLines().getWidth(), horizontalType, ownerChart.getSeriesCollection());
        final double step = ownerChart.getSeriesAxis().getStep();
        final float computeLabelHeight = IndexUtils.computeLabelExtent(ownerChart.getSeriesAxis(), ownerChart.getPrimaryLines().getBottom() - ownerChart.getPrimaryLines().getHeight(), ownerChart.getPrimaryLines().getHeight(), horizontalType, ownerChart.getSeriesCollection());
        IndexUtils.fitAxis(ownerChart.getValueAxis(), ownerChart.getPrimaryLines().getBottom() - ownerChart.getPrimaryLines().getHeight(), ownerChart.getPrimaryLines().getHeight(), horizontalType, ownerChart.getSeriesCollection());
        IndexUtils.fitAxis(ownerChart.getValueAxis(), ownerChart.getPrimaryLines().getLeft(), ownerChart.getPrimaryLines().getWidth(), horizontalType, ownerChart.getSeriesCollection());
        // The legend area state is reset before its cache is read. The cache is passed to the
        // value axis drawing below.
        ownerChart.getLegendArea().resetState();
        final PlotArea cache = ownerChart.getLegendArea().cache;
        ShapeGeometry5.drawSurfaces(renderContext, ownerChart, horizontalType);
        // Six collectors, each filled by one group of chart types and consumed by its matching
        // positioning call below. Lists that no case fills are passed empty.
        final ArrayList list = new ArrayList();
        final ArrayList list2 = new ArrayList();
        final ArrayList list3 = new ArrayList();
        final ArrayList list4 = new ArrayList();
        final ArrayList list5 = new ArrayList();
        final ArrayList list6 = new ArrayList();
        final ChartOptions firstSeries = (ChartOptions)ownerChart.getSeriesCollection().getSortedItems().get(0);
        if (!locked) {
            // Types 45 and 48 go straight to PieChartRenderer.renderPieChart and fill no list.
            // Types not listed get only surfaces, axes, titles and legend.
            switch (ownerChart.getChartType()) {
                case 3: {
                    ListUtil.addAll(list6, SeriesPointCalculator.layoutBarsInOrder(renderContext, ownerChart, computeLabelHeight, step, maxColumnCount));
                    break;
                }
                case 4: {
                    ListUtil.addAll(list6, SeriesPointCalculator.layoutAreaByIndex(renderContext, ownerChart, computeLabelHeight, step, maxColumnCount, false));
                    break;
                }
                case 5: {
                    ListUtil.addAll(list6, SeriesPointCalculator.layoutAreaByIndex(renderContext, ownerChart, computeLabelHeight, step, maxColumnCount, true));
                    break;
                }
                case 9:
                case 24:
                case 31:
                case 53: {
                    ListUtil.addAll(list3, BarLabelLayout.layoutRadialLabels(renderContext, ownerChart, computeLabelWidth, step, maxColumnCount));
                    break;
                }
                case 10:
                case 25:
                case 32:
                case 54: {
                    ListUtil.addAll(list4, BarLabelLayout.layoutAxisLabels(renderContext, ownerChart, step, maxColumnCount));
                    break;
                }
                case 11:
                case 26:
                case 33:
                case 55: {
                    ListUtil.addAll(list4, BarLabelLayout.layoutRowLabels(renderContext, ownerChart, step, maxColumnCount));
                    break;
                }
                case 17:
                case 27:
                case 34:
                case 56: {
                    ListUtil.addAll(list, BarChartLayout.computeDataLabelPositions(renderContext, ownerChart, computeLabelHeight, step, maxColumnCount));
                    break;
                }
                case 18:
                case 21:
                case 28:
                case 50: {
                    ListUtil.addAll(list, BarChartLayout.layoutBarSeries(renderContext, ownerChart, computeLabelHeight, step, maxColumnCount));
                    break;
                }
                case 19:
                case 22:
                case 29:
                case 51: {
                    ListUtil.addAll(list2, BarChartLayout.layoutBarsByCategory(renderContext, ownerChart, step, maxColumnCount));
                    break;
                }
                case 20:
                case 23:
                case 30:
                case 52: {
                    ListUtil.addAll(list2, BarChartLayout.computeCategoryLabelPositions(renderContext, ownerChart, step, maxColumnCount));
                    break;
                }
                case 43: {
                    ListUtil.addAll(list5, BarChartLayout.layoutSeriesLabels(renderContext, ownerChart, computeLabelHeight, step, maxColumnCount));
                    break;
                }
                case 45:
                case 48: {
                    PieChartRenderer.renderPieChart(renderContext, ownerChart);
                    break;
                }
                default:
                    break;
            }
        }
        // The positioning calls run for every chart type, locked or not, in this fixed order.
        BarChartLayout.positionOutsideLabels(renderContext, ownerChart, list);
        BarChartLayout.positionCenteredLabels(renderContext, ownerChart, list2);
        BarLabelLayout.applyLabelPositions(renderContext, ownerChart, list3);
        BarLabelLayout.applyLeaderPositions(renderContext, ownerChart, list4);
        BarChartLayout.positionInsideLabels(renderContext, ownerChart, list5);
        BarChartLayout.layoutItems(renderContext, ownerChart, list6);
        GraphicsState graphicsState = null;
        int stateSaved = 0;
        // Render mode 4 is switched on only when the mask area and legend area fonts are both bold
        // and the mode is not already 4. The saved state is restored later only when this switch
        // happened.
        if (ownerChart.getMaskArea().getFont().isBold() && ownerChart.getLegendArea().getFont().isBold() && ownerChart.getRenderContext().getMode() != 4) {
            graphicsState = ownerChart.getRenderContext().getState();
            stateSaved = 1;
            ownerChart.getRenderContext().setMode(4, false);
        }
        // Horizontal types draw the series axis with drawValueAxis and the value axis with
        // drawCategoryAxis. The others use drawAxisLabels and drawLabels.
        if (ownerChart.getSeriesAxis().isEnabled()) {
            if (horizontalType) {
                MathUtil.drawValueAxis(renderContext, ownerChart.getSeriesAxis());
            }
            else {
                MathUtil.drawAxisLabels(renderContext, ownerChart.getSeriesAxis());
            }
        }
        if (ownerChart.getValueAxis().isEnabled()) {
            if (horizontalType) {
                MathUtil.drawCategoryAxis(renderContext, ownerChart.getValueAxis(), maxColumnCount, cache);
            }
            else {
                MathUtil.drawLabels(renderContext, ownerChart.getValueAxis(), maxColumnCount, cache, horizontalType);
            }
        }
        if (ownerChart.getWallAxis().isEnabled()) {
            MathUtil.drawRotatedLabels(renderContext, ownerChart.getWallAxis());
        }
        if (ownerChart.getMaskArea().getFont().isBold() && ownerChart.getLegendArea().getFont().isBold() && stateSaved != 0) {
            ownerChart.getRenderContext().setState(graphicsState);
        }
        // Axis titles are refreshed in the order series, value, wall, each only when visible and
        // enabled.
        if (ownerChart.getSeriesAxis().getLabel().isVisible() && ownerChart.getSeriesAxis().isEnabled()) {
            finishElement(ownerChart, renderContext, ownerChart.getSeriesAxis());
        }
        if (ownerChart.getValueAxis().getLabel().isVisible() && ownerChart.getValueAxis().isEnabled()) {
            finishElement(ownerChart, renderContext, ownerChart.getValueAxis());
        }
        if (ownerChart.getWallAxis().getLabel().isVisible() && ownerChart.getWallAxis().isEnabled()) {
            finishElement(ownerChart, renderContext, ownerChart.getWallAxis());
        }
        if (ownerChart.getPlotArea().isEnabled()) {
            ownerChart.getPlotArea().paint();
        }
        // The title table is drawn at the bounds that layoutSignature stored.
        if (ownerChart.isHidden()) {
            TableDrawer.drawTable(renderContext, ownerChart.getTitleLabel(), ownerChart.getTitleLabel().bounds.getLeft(), ownerChart.getTitleLabel().bounds.getTop(), ownerChart.getTitleLabel().bounds.getWidth(), horizontalType, false);
        }
        // The legend repeats the mode 4 switch, keyed on the legend background font. Types 48 and
        // 45, or an overlay legend, lay out data labels; the others lay out legend items.
        if (ownerChart.isVisible()) {
            GraphicsState legendState = null;
            int legendStateSaved = 0;
            if (ownerChart.getMaskArea().getFont().isBold() && ownerChart.getLegend().getBackground().getFont().isBold() && ownerChart.getRenderContext().getMode() != 4) {
                legendState = ownerChart.getRenderContext().getState();
                legendStateSaved = 1;
                ownerChart.getRenderContext().setMode(4, false);
            }
            if (ownerChart.getChartType() != 48 && ownerChart.getChartType() != 45 && !ownerChart.getLegend().overlay) {
                DataLabelLayout.layoutLegendItems(renderContext, ownerChart.getLegend(), horizontalType, firstSeries);
            }
            else {
                DataLabelLayout.layoutDataLabels(renderContext, ownerChart.getLegend(), firstSeries);
            }
            if (ownerChart.getMaskArea().getFont().isBold() && ownerChart.getLegend().getBackground().getFont().isBold() && legendStateSaved != 0) {
                ownerChart.getRenderContext().setState(legendState);
            }
        }
    }
    
    /**
     * Only types 45 and 48 are changed. For each series the data series and both axes are hidden,
     * the axis titles are cleared and the label format and offset values are zeroed. The
     * perspective is then set by the rotation: below 1 it becomes 1, above 90 it becomes 90. An
     * empty collection skips the loop but not the perspective step.
     */
    private static void normalizeRotation(final ChartModel ownerChart) {
        switch (ownerChart.getChartType()) {
            case 45:
            case 48:
                for (final ChartOptions series : (Iterable<ChartOptions>)ownerChart.getSeriesCollection()) {
                    if (series.isExploded()) {
                        series.setExploded(true);
                    }
                    ownerChart.setDataSeriesVisible(false);
                    ownerChart.getValueAxis().setVisible(false);
                    ownerChart.getValueAxis().getLabel().setText("");
                    ownerChart.getSeriesAxis().setVisible(false);
                    ownerChart.getSeriesAxis().getLabel().setText("");
                    ownerChart.getValueAxis().getLabelFormat().setValue(0);
                    ownerChart.getValueAxis().getLabelOffset().setValue(0);
                    ownerChart.getSeriesAxis().getLabelFormat().setValue(0);
                    ownerChart.getSeriesAxis().getLabelOffset().setValue(0);
                }
                if (ownerChart.getRotation() < 1) {
                    ownerChart.setPerspective(1);
                }
                if (ownerChart.getRotation() > 90) {
                    ownerChart.setPerspective(90);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns the calculator's corners in the order 0, 1, 3, 2, so index 2 here is calculator
     * corner 3. The elements are the same point objects the calculator returned.
     */
    static PointF2[] getAxisCorners(final ChartModel chartModel) {
        final PointF2[] calculateCorners = CornerCalculator.calculateCorners(chartModel);
        final PointF2[] array = new PointF2[4];
        MathUtils2.initArray(array);
        array[0] = calculateCorners[0];
        array[1] = calculateCorners[1];
        array[2] = calculateCorners[3];
        array[3] = calculateCorners[2];
        return array;
    }
    
    /**
     * Returns the two corners along the wall: calculator corners 1 and 2 when the rotation angle
     * is below 180, otherwise 0 and 3.
     */
    static PointF2[] getWallCorners(final ChartModel chartModel) {
        final PointF2[] calculateCorners = CornerCalculator.calculateCorners(chartModel);
        final PointF2[] array = new PointF2[2];
        MathUtils2.initArray(array);
        if (chartModel.getRotationAngle() < 180) {
            array[0] = calculateCorners[1];
            array[1] = calculateCorners[2];
        }
        else {
            array[0] = calculateCorners[0];
            array[1] = calculateCorners[3];
        }
        return array;
    }
    
    /**
     * The origin corner is calculator corner 0 below 180 degrees and corner 3 from 180 on.
     */
    static PointF2 getOriginCorner(final ChartModel chartModel) {
        final PointF2[] calculateCorners = CornerCalculator.calculateCorners(chartModel);
        PointF2 corner;
        if (chartModel.getRotationAngle() < 180) {
            corner = calculateCorners[0];
        }
        else {
            corner = calculateCorners[3];
        }
        return corner;
    }
    
    /**
     * Picks a corner from the half-turn (angle below or from 180), whether the axis kind is 1, and
     * whether the axis is reversed. Below 180, kind other than 1 gives 0 (3 when reversed) and
     * kind 1 gives 3 (0 when reversed); from 180 on these are swapped. With b false, a reversed
     * axis of kind 3 returns corner 2 (below 180) or 1 directly, skipping the X fit.
     */
    static PointF2 getAxisOrigin(final Axis axis, final boolean b) {
        final ChartModel ownerChart = axis.getOwnerChart();
        IndexUtils.isHorizontalType(ownerChart.getChartType());
        final ShapeCollection6 seriesCollection = ownerChart.getSeriesCollection();
        final PointF2[] calculateCorners = CornerCalculator.calculateCorners(ownerChart);
        PointF2 corner;
        if (ownerChart.getRotationAngle() < 180) {
            if (axis.getAxisKind() != 1) {
                if (!axis.isReversed()) {
                    corner = calculateCorners[0];
                }
                else {
                    corner = calculateCorners[3];
                    if (!b && axis.getAxisKind() == 3) {
                        return calculateCorners[2];
                    }
                }
            }
            else if (!axis.isReversed()) {
                corner = calculateCorners[3];
            }
            else {
                corner = calculateCorners[0];
                if (!b && axis.getAxisKind() == 3) {
                    return calculateCorners[2];
                }
            }
        }
        else if (axis.getAxisKind() != 1) {
            if (!axis.isReversed()) {
                corner = calculateCorners[3];
            }
            else {
                corner = calculateCorners[0];
                if (axis.getAxisKind() == 3) {
                    corner = calculateCorners[0];
                }
                if (!b && axis.getAxisKind() == 3) {
                    return calculateCorners[1];
                }
            }
        }
        else if (!axis.isReversed()) {
            corner = calculateCorners[0];
        }
        else {
            corner = calculateCorners[3];
            if (axis.getAxisKind() == 3) {
                corner = calculateCorners[0];
            }
            if (!b && axis.getAxisKind() == 3) {
                return calculateCorners[1];
            }
        }
        // The chosen corner's X is replaced by the value axis fit over the plot width. This
        // changes the point object itself.
        corner.setX(IndexUtils.fitAxis(ownerChart.getValueAxis(), corner.getX(), ownerChart.getPrimaryLines().getWidth(), false, seriesCollection));
        return corner;
    }
    
    /**
     * A series axis of type 2 uses the value axis origin with b true. Otherwise the corner follows
     * the alignment: below 180 degrees alignment 1 gives 0 and anything else 2; from 180 on
     * alignment 2 gives 1 and anything else 3.
     */
    static PointF2 getSeriesAxisOrigin(final ChartModel chartModel) {
        final Axis valueAxis = chartModel.getValueAxis();
        final Axis seriesAxis = chartModel.getSeriesAxis();
        if (seriesAxis.getType() == 2) {
            return getAxisOrigin(valueAxis, true);
        }
        final PointF2[] calculateCorners = CornerCalculator.calculateCorners(chartModel);
        PointF2 corner;
        if (chartModel.getRotationAngle() < 180) {
            if (seriesAxis.alignment == 1) {
                corner = calculateCorners[0];
            }
            else {
                corner = calculateCorners[2];
            }
        }
        else if (seriesAxis.alignment == 2) {
            corner = calculateCorners[1];
        }
        else {
            corner = calculateCorners[3];
        }
        return corner;
    }
    
    /**
     * Refreshes the axis title unless the legend area is locked.
     */
    private static void finishElement(final ChartModel chartModel, final RenderingContext renderingContext, final Axis axis) throws Exception {
        if (chartModel.getLegendArea().isLocked()) {
            return;
        }
        axis.getLabel().refresh();
    }
    
    // Width of a label box projected onto the rotated axis direction.
    private static int computeTextExtent(final ChartModel chartModel, final SizeF2 sizeF2) {
        // The angle is folded into 0..45: 60 becomes 30 and 100 becomes 10. In octants 1, 2, 5 and
        // 6 width and height swap roles. A 40x10 box at 60 degrees gives 10 + (int)(40 * sin 30°)
        // = 30.
        int angle = chartModel.getRotationAngle() % 90;
        if (angle >= 45) {
            angle = 90 - angle;
        }
        int primary;
        int secondary;
        switch (chartModel.getRotationAngle() / 45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8: {
                primary = sizeF2.getWidth();
                secondary = sizeF2.getHeight();
                break;
            }
            default: {
                primary = sizeF2.getHeight();
                secondary = sizeF2.getWidth();
                break;
            }
        }
        return primary + (int)(secondary * Math.sin(angle * 3.141592653589793 / 180.0));
    }
    
    /**
     * Sizes one axis title and takes the room it needs from the rectangle in the holder.
     * outerBounds is the fixed reference for the left-side check and for the level-corner
     * placement of non-horizontal charts. The plot is positioned afterwards in both orientations.
     */
    private static void fitLabel(final RenderingContext renderingContext, final Axis axis, final PlotArea outerBounds, final PlotArea[] bounds, boolean horizontal) throws Exception {
        // The incoming orientation is kept because it is flipped for axis type 1. Only the
        // level-corner branch reads it, to choose which bottom edge the title sits on.
        final boolean originalHorizontal = horizontal;
        SizeF2.reset();
        final ChartModel ownerChart = axis.getOwnerChart();
        if (axis.getAxisType() == 1) {
            horizontal = !horizontal;
        }
        if (horizontal) {
            final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.8f);
            final SizeF2 measure = axis.getLabel().measure(maxSize);
            axis.getLabel().getOptions().bounds.setSize(measure);
            final PointF2 origin = getOriginCorner(ownerChart);
            // Left of the plot's left limit, the title width is reserved only when the distance
            // from the origin to the outer left edge is too small. On the right side the title is
            // placed against the right edge, vertically centred, and the width shrinks.
            if (origin.getX() < ownerChart.getPrimaryLines().getLeftLimit()) {
                if ((int)(origin.getX() - outerBounds.getLeft()) < measure.getWidth()) {
                    bounds[0].setLeft(bounds[0].getLeft() + measure.getWidth());
                    bounds[0].setWidth(bounds[0].getWidth() - measure.getWidth());
                }
            }
            else if ((int)(bounds[0].getRight() - origin.getX()) < measure.getWidth()) {
                axis.getLabel().getOptions().bounds.setLeft(bounds[0].getRight() - measure.getWidth());
                axis.getLabel().getOptions().bounds.setTop(bounds[0].getTop() + (bounds[0].getHeight() - measure.getHeight()) / 2);
                bounds[0].setWidth(bounds[0].getWidth() - measure.getWidth());
            }
            ShapeGeometry5.positionShape(ownerChart, bounds[0], horizontal);
        }
        else {
            final PointF2[] corners = getAxisCorners(ownerChart);
            // Unrotated: the title sits padding above the bottom. For example, bottom 400, corner
            // Y 390 and title height 20 leave 10, which is below 23, so the height shrinks by 13.
            if (ownerChart.getRotation() == 0) {
                final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
                final SizeF2 measure = axis.getLabel().measure(maxSize);
                axis.getLabel().getOptions().bounds.setSize(measure);
                axis.getLabel().getOptions().bounds.setTop(bounds[0].getBottom() - measure.getHeight() - SignatureLayout.padding);
                final int distance = bounds[0].getBottom() - (int)corners[0].getY();
                if (distance < measure.getHeight() + SignatureLayout.padding) {
                    bounds[0].setHeight(bounds[0].getHeight() - (measure.getHeight() + SignatureLayout.padding - distance));
                }
            }
            else if (ownerChart.getRotation() > 0) {
                if (corners[0].getY() == corners[1].getY()) {
                    final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
                    final SizeF2 measure = axis.getLabel().measure(maxSize);
                    axis.getLabel().getOptions().bounds.setSize(measure);
                    if (originalHorizontal) {
                        axis.getLabel().getOptions().bounds.setTop(bounds[0].getBottom() - measure.getHeight() - SignatureLayout.padding);
                    }
                    else {
                        // A title oriented across the original direction sits 4 * padding (12)
                        // above the outer reference's bottom instead of the rectangle's.
                        axis.getLabel().getOptions().bounds.setTop(outerBounds.getBottom() - measure.getHeight() - SignatureLayout.padding * 4);
                    }
                    final int distance = bounds[0].getBottom() - (int)corners[0].getY();
                    if (distance < measure.getHeight() + SignatureLayout.padding) {
                        bounds[0].setHeight(bounds[0].getHeight() - (measure.getHeight() + SignatureLayout.padding - distance));
                    }
                }
                else {
                    // Sloped corners allow only 30% of the rectangle for the title. Octants 1 and
                    // 5 move the left edge, octants 2 and 6 cut the width, then the space below
                    // the corner midpoint Y is checked.
                    final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.3f, bounds[0].getHeight() * 0.3f);
                    final SizeF2 measure = axis.getLabel().measure(maxSize);
                    axis.getLabel().getOptions().bounds.setSize(measure);
                    switch (ownerChart.getRotationAngle() / 45) {
                        case 1:
                        case 5: {
                            if ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - bounds[0].getLeft() < measure.getWidth()) {
                                final int shift = measure.getWidth() - ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - bounds[0].getLeft());
                                bounds[0].setLeft(bounds[0].getLeft() + shift);
                                bounds[0].setWidth(bounds[0].getWidth() - shift);
                            }
                            break;
                        }
                        case 2:
                        case 6: {
                            if (bounds[0].getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 < measure.getWidth()) {
                                final int shift = measure.getWidth() - (bounds[0].getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2);
                                bounds[0].setWidth(bounds[0].getWidth() - shift);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    if (bounds[0].getBottom() - (int)Math.abs(corners[0].getY() + corners[1].getY()) / 2 < measure.getHeight()) {
                        bounds[0].setHeight(bounds[0].getHeight() - (measure.getHeight() + SignatureLayout.padding - (bounds[0].getBottom() - (int)Math.abs(corners[0].getY() + corners[1].getY()) / 2)));
                    }
                }
            }
            ShapeGeometry5.positionShape(ownerChart, bounds[0], horizontal);
        }
    }
    
    /**
     * Sizes and places the wall axis title with the same rules as fitLabel for unrotated, level
     * and sloped corners, but with grow and shrink modes. An empty rectangle is left alone. The
     * plot is positioned again only for positive rotation in shrink mode.
     */
    private static void placeAnnotation(final RenderingContext renderingContext, final Axis axis, final PlotArea[] bounds) throws Exception {
        if (MathUtils2.isEmptyRect(bounds[0])) {
            return;
        }
        SizeF2.reset();
        final ChartModel ownerChart = axis.getOwnerChart();
        final PointF2[] corners = getWallCorners(ownerChart);
        if (ownerChart.getRotation() == 0) {
            final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
            final SizeF2 measure = axis.getLabel().measure(maxSize);
            axis.getLabel().getOptions().bounds.setSize(measure);
            axis.getLabel().getOptions().bounds.setTop(bounds[0].getBottom() - measure.getHeight() - SignatureLayout.padding);
            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                final int distance = bounds[0].getBottom() - (int)corners[0].getY();
                if (distance < measure.getHeight() + SignatureLayout.padding) {
                    bounds[0].setHeight(bounds[0].getHeight() + measure.getHeight() + SignatureLayout.padding - distance);
                }
            }
            else {
                final int distance = bounds[0].getBottom() - (int)corners[0].getY();
                if (distance < measure.getHeight() + SignatureLayout.padding) {
                    bounds[0].setHeight(bounds[0].getHeight() - (measure.getHeight() + SignatureLayout.padding - distance));
                }
            }
        }
        else if (ownerChart.getRotation() > 0) {
            if (corners[0].getY() == corners[1].getY()) {
                final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.8f, bounds[0].getHeight() * 0.7f);
                final SizeF2 measure = axis.getLabel().measure(maxSize);
                axis.getLabel().getOptions().bounds.setSize(measure);
                axis.getLabel().getOptions().bounds.setTop(bounds[0].getBottom() - measure.getHeight() - SignatureLayout.padding);
                if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                    final int distance = bounds[0].getBottom() - (int)corners[0].getY();
                    if (distance < measure.getHeight() + SignatureLayout.padding) {
                        bounds[0].setHeight(bounds[0].getHeight() + measure.getHeight() + SignatureLayout.padding - distance);
                    }
                }
                else {
                    final int distance = bounds[0].getBottom() - (int)corners[0].getY();
                    if (distance < measure.getHeight() + SignatureLayout.padding) {
                        bounds[0].setHeight(bounds[0].getHeight() - (measure.getHeight() + SignatureLayout.padding - distance));
                    }
                }
            }
            else {
                final SizeF3 maxSize = new SizeF3(bounds[0].getWidth() * 0.3f, bounds[0].getHeight() * 0.3f);
                final SizeF2 measure = axis.getLabel().measure(maxSize);
                axis.getLabel().getOptions().bounds.setSize(measure);
                // The octant groups match the wall room check in layoutSignature: octants 0, 4 and
                // 8 on the right of the corner midpoint, octants 3 and 7 on its left.
                switch (ownerChart.getRotationAngle() / 45) {
                    case 0:
                    case 4:
                    case 8: {
                        if (bounds[0].getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 < measure.getWidth()) {
                            final int shift = measure.getWidth() - (bounds[0].getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2);
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                bounds[0].setWidth(bounds[0].getWidth() + shift);
                                break;
                            }
                            bounds[0].setWidth(bounds[0].getWidth() - shift);
                        }
                        break;
                    }
                    case 3:
                    case 7: {
                        if ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - bounds[0].getLeft() < measure.getWidth()) {
                            final int shift = measure.getWidth() - ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - bounds[0].getLeft());
                            if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                bounds[0].setLeft(bounds[0].getLeft() - shift);
                                bounds[0].setWidth(bounds[0].getWidth() + shift);
                                break;
                            }
                            bounds[0].setLeft(bounds[0].getLeft() + shift);
                            bounds[0].setWidth(bounds[0].getWidth() - shift);
                        }
                        break;
                    }
                    default:
                        break;
                }
                if (bounds[0].getBottom() - (int)Math.abs(corners[0].getY() + corners[1].getY()) / 2 < measure.getHeight()) {
                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        bounds[0].setHeight(bounds[0].getHeight() + (measure.getHeight() + SignatureLayout.padding) - (bounds[0].getBottom() - (int)Math.abs(corners[0].getY() + corners[1].getY()) / 2));
                    }
                    else {
                        bounds[0].setHeight(bounds[0].getHeight() - (measure.getHeight() + SignatureLayout.padding - (bounds[0].getBottom() - (int)Math.abs(corners[0].getY() + corners[1].getY()) / 2)));
                    }
                }
            }
            if (ownerChart.getLegendArea().isManual() || !ownerChart.isHiddenFlag()) {
                ShapeGeometry5.positionShape(ownerChart, bounds[0], false);
            }
        }
        else {
            // A negative rotation clears the wall title text.
            axis.getLabel().setText("");
        }
    }
    
    /**
     * Positions an axis title once the rectangle is final; its size is not changed. Axis type 1
     * uses the series label size and the other orientation. Other axes use the value label size,
     * widened in place by the gap unless the axis type is 3.
     */
    private static void alignLabel(final Axis axis, final PlotArea plotArea, final boolean horizontal, final SizeF2 seriesLabelSize, final SizeF2 valueLabelSize, final int gap) {
        boolean alongAxis = horizontal;
        SizeF2.reset();
        final ChartModel ownerChart = axis.getOwnerChart();
        SizeF2 extent;
        if (axis.getAxisType() == 1) {
            extent = seriesLabelSize;
            alongAxis = !horizontal;
        }
        else {
            extent = valueLabelSize;
            if (axis.getType() != 3) {
                extent.setWidth(extent.getWidth() + gap);
            }
        }
        // Along the axis, a title left of the plot's left limit goes to the left of the origin,
        // past the label extent. Otherwise it goes right of the origin only if it fits before the
        // rectangle's right edge. In both cases it is centred vertically on the origin Y less half
        // the plot height.
        if (alongAxis) {
            final SizeF2 labelSize = axis.getLabel().getOptions().bounds.getSize();
            final PointF2 origin = getOriginCorner(ownerChart);
            if (origin.getX() < ownerChart.getPrimaryLines().getLeftLimit()) {
                axis.getLabel().getOptions().bounds.setLeft((axis.getType() == 3) ? ((int)(origin.getX() - labelSize.getWidth())) : ((int)(origin.getX() - extent.getWidth() - labelSize.getWidth())));
                axis.getLabel().getOptions().bounds.setTop((int)(origin.getY() - ownerChart.getPrimaryLines().getHeight() / 2.0f - labelSize.getHeight() / 2));
            }
            else if ((int)(plotArea.getRight() - origin.getX()) >= labelSize.getWidth()) {
                axis.getLabel().getOptions().bounds.setLeft((axis.getType() == 3) ? ((int)origin.getX()) : ((int)(origin.getX() + extent.getWidth())));
                axis.getLabel().getOptions().bounds.setTop((int)(origin.getY() - ownerChart.getPrimaryLines().getHeight() / 2.0f - labelSize.getHeight() / 2));
            }
        }
        else {
            final PointF2[] corners = getAxisCorners(ownerChart);
            if (corners[0].getY() == corners[1].getY()) {
                if (ownerChart.getRotation() >= 0) {
                    axis.getLabel().getOptions().bounds.setLeft((int)((corners[0].getX() + corners[1].getX()) / 2.0f - axis.getLabel().getOptions().bounds.getWidth() / 2));
                }
            }
            else {
                final float minX = (corners[0].getX() >= corners[1].getX()) ? corners[1].getX() : corners[0].getX();
                final float maxX = (corners[0].getX() >= corners[1].getX()) ? corners[0].getX() : corners[1].getX();
                // Across sloped corners, rotation angles in 45..89 or 225..269 put the title left
                // of the corner midpoint, by its width and the projected extent. All other angles
                // put it right of the midpoint by the extent. The top is at the midpoint Y.
                if ((ownerChart.getRotationAngle() >= 45 && ownerChart.getRotationAngle() < 90) || (ownerChart.getRotationAngle() >= 225 && ownerChart.getRotationAngle() < 270)) {
                    axis.getLabel().getOptions().bounds.setLeft((int)(Math.abs(corners[0].getX() + corners[1].getX()) / 2.0f - axis.getLabel().getOptions().bounds.getWidth() - computeTextExtent(ownerChart, extent)));
                }
                else {
                    axis.getLabel().getOptions().bounds.setLeft((int)(Math.abs(corners[0].getX() + corners[1].getX()) / 2.0f + computeTextExtent(ownerChart, extent)));
                }
                axis.getLabel().getOptions().bounds.setTop((int)(Math.abs(corners[0].getY() + corners[1].getY()) / 2.0f));
            }
        }
    }
    
    /**
     * Appends each sorted series' category name to the wall axis categories, so calling it twice
     * adds the names twice. It then sets the origin to 0, the max to the series count, the min
     * from the axis count and the step to half the axis length.
     */
    private static void populateItems(final ChartModel chartModel) {
        final Axis wallAxis = chartModel.getWallAxis();
        final ArrayList categories = chartModel.getWallAxis().categories;
        final List sortedItems = chartModel.getSeriesCollection().getSortedItems();
        for (int i = 0; i < sortedItems.size(); ++i) {
            ListUtil.addAll(categories, ((ChartOptions)sortedItems.get(i)).getCategoryName());
        }
        wallAxis.setOrigin(0.0);
        wallAxis.setMax((double)sortedItems.size());
        wallAxis.setMin((double)wallAxis.getCount());
        wallAxis.setStep(wallAxis.getLength() / 2.0);
    }
    
    /**
     * Chart types 4 and 5 get palette index 20; other types are left alone.
     */
    private static void applyDefaultSize(final ChartModel chartModel) {
        if (chartModel.getChartType() == 4 || chartModel.getChartType() == 5) {
            chartModel.setPaletteIndex(20);
        }
    }
    
    /**
     * Repeats the series label room checks, but only tries growth, in grow mode. Each growth is
     * checked against the page: left or top below 0, or right or bottom past the chart limits. On
     * the first overflow the edge is clamped and true is returned at once. When keepChanges is
     * false, a growth that fits points the holder back at original instead.
     */
    private static boolean clampToPage(final ChartModel ownerChart, final PlotArea[] bounds, final PlotArea original, final ShapeCollection6 seriesCollection, final boolean horizontal, final boolean labelIncluded, final int octant, final boolean keepChanges) throws Exception {
        final SizeF2 labelSize = MathUtil.measureAxisLabels(ownerChart.getRenderContext(), ownerChart.getSeriesAxis(), seriesCollection.getItem(0), horizontal);
        if (!MathUtils2.isEmptyRect(bounds[0]) && ownerChart.getSeriesAxis().getType() != 3 && ownerChart.getSeriesAxis().isEnabled()) {
            IndexUtils.measureAxis(ownerChart.getSeriesAxis(), ownerChart.getValueAxis(), seriesCollection, ownerChart);
            if (!horizontal) {
                final PointF2 origin = getOriginCorner(ownerChart);
                if (origin.getX() < ownerChart.getPrimaryLines().getLeftLimit()) {
                    int distance = (int)(origin.getX() - bounds[0].getLeft());
                    if (!labelIncluded) {
                        distance -= ownerChart.getSeriesAxis().getLabel().getOptions().bounds.getSize().getWidth();
                    }
                    int required = labelSize.getWidth();
                    if (ownerChart.isHidden()) {
                        required -= ownerChart.getTitleLabel().getFontSize().getWidth();
                    }
                    if (distance < required && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        bounds[0].setLeft(bounds[0].getLeft() - required);
                        bounds[0].setWidth(bounds[0].getWidth() + required);
                        if (bounds[0].getLeft() < 0) {
                            bounds[0].setLeft(0);
                            // Clamping at the left keeps the original right edge: left 20 with
                            // width 300 becomes left 0 with width 320.
                            bounds[0].setWidth(original.getWidth() + original.getLeft());
                            return true;
                        }
                        if (!keepChanges) {
                            bounds[0] = original;
                        }
                    }
                }
                else if ((int)(bounds[0].getRight() - origin.getX()) < labelSize.getWidth() && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                    bounds[0].setWidth(bounds[0].getWidth() + labelSize.getWidth());
                    if (bounds[0].getRight() > ownerChart.getRightLimit()) {
                        bounds[0].setWidth(ownerChart.getRightLimit() - bounds[0].getLeft());
                        return true;
                    }
                    if (!keepChanges) {
                        bounds[0] = original;
                    }
                }
                if (ownerChart.getRotation() >= 0) {
                    switch (octant) {
                        case 1:
                        case 2:
                        case 5:
                        case 6: {
                            if (bounds[0].getBottom() - origin.getY() < labelSize.getHeight() / 2 && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                bounds[0].setHeight(bounds[0].getHeight() + labelSize.getHeight() / 2);
                                if (bounds[0].getBottom() > ownerChart.getBottomLimit()) {
                                    bounds[0].setHeight(ownerChart.getBottomLimit() - bounds[0].getTop());
                                    return true;
                                }
                                if (!keepChanges) {
                                    bounds[0] = original;
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                else {
                    if (origin.getY() - ownerChart.getPrimaryLines().getHeight() - bounds[0].getTop() < labelSize.getHeight() / 2 && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        bounds[0].setTop(bounds[0].getTop() - labelSize.getHeight() / 2);
                        if (bounds[0].getTop() < 0) {
                            bounds[0].setTop(0);
                            bounds[0].setHeight(original.getHeight() + original.getTop());
                            return true;
                        }
                        if (!keepChanges) {
                            bounds[0] = original;
                        }
                    }
                    // For negative rotation this growth by half the label height runs whenever
                    // grow mode is on, without a room check.
                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        bounds[0].setHeight(bounds[0].getHeight() + labelSize.getHeight() / 2);
                        if (bounds[0].getBottom() > ownerChart.getBottomLimit()) {
                            bounds[0].setHeight(ownerChart.getBottomLimit() - bounds[0].getTop());
                            return true;
                        }
                        if (!keepChanges) {
                            bounds[0] = original;
                        }
                    }
                }
            }
            else {
                final PointF2[] corners = getAxisCorners(ownerChart);
                final int height = labelSize.getHeight();
                if (ownerChart.getSeriesAxis().alignment == 1) {
                    if (bounds[0].getBottom() - (int)corners[0].getY() < height && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                        bounds[0].setHeight(bounds[0].getHeight() + (height - (bounds[0].getBottom() - (int)corners[0].getY())));
                        if (bounds[0].getBottom() > ownerChart.getBottomLimit()) {
                            bounds[0].setHeight(ownerChart.getBottomLimit() - bounds[0].getTop());
                            return true;
                        }
                        if (!keepChanges) {
                            bounds[0] = original;
                        }
                    }
                }
                else if (ownerChart.getSeriesAxis().alignment == 2) {
                    final float plotHeight = ownerChart.getPrimaryLines().getHeight();
                    if ((int)(corners[2].getY() - plotHeight) - bounds[0].getPadding() < height) {
                        final int shift = height - ((int)(corners[2].getY() - plotHeight) - bounds[0].getPadding());
                        if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            bounds[0].setTop(bounds[0].getTop() - shift);
                            bounds[0].setHeight(bounds[0].getHeight() + shift);
                            if (bounds[0].getTop() < 0) {
                                bounds[0].setTop(0);
                                bounds[0].setHeight(original.getHeight() + original.getTop());
                                return true;
                            }
                            if (!keepChanges) {
                                bounds[0] = original;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Repeats the value label room checks in trial form, with the same clamp-or-revert rule as
     * clampToPage and labelSize widened in place by the gap. Horizontal charts check only the room
     * left of the origin corner.
     */
    private static boolean clampWithOffset(final ChartModel ownerChart, final PlotArea[] bounds, final PlotArea original, final ShapeCollection6 seriesCollection, final boolean horizontal, final boolean labelIncluded, final int octant, final int maxColumnCount, final boolean keepChanges, final SizeF2 labelSize, final int gap) throws Exception {
        if (ownerChart.getValueAxis().getType() != 3 && ownerChart.getValueAxis().isEnabled()) {
            SizeF2 titleSize = new SizeF2(0, 0);
            if (ownerChart.getValueAxis().getLabel().isVisible()) {
                titleSize = ownerChart.getValueAxis().getLabel().getOptions().bounds.getSize();
            }
            if (!horizontal) {
                final PointF2[] corners = getAxisCorners(ownerChart);
                int lowerIndex = 0;
                if (corners[0].getY() < corners[1].getY()) {
                    lowerIndex = 1;
                }
                final float abs = Math.abs((corners[1].getY() - corners[0].getY()) / maxColumnCount);
                final int required = labelSize.getHeight() + gap;
                if (ownerChart.getRotation() >= 0) {
                    if (corners[0].getY() == corners[1].getY()) {
                        if (bounds[0].getBottom() - titleSize.getHeight() - (int)corners[0].getY() < required && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            bounds[0].setHeight(bounds[0].getHeight() + (required - (bounds[0].getBottom() - titleSize.getHeight() - (int)corners[0].getY())));
                            if (bounds[0].getBottom() > ownerChart.getBottomLimit()) {
                                bounds[0].setHeight(ownerChart.getBottomLimit() - bounds[0].getTop());
                                return true;
                            }
                            if (!keepChanges) {
                                bounds[0] = original;
                            }
                        }
                    }
                    else {
                        final SizeF2 extent = labelSize;
                        if (ownerChart.getValueAxis().getType() != 3) {
                            extent.setWidth(extent.getWidth() + gap);
                        }
                        final int requiredWidth = titleSize.getWidth() + computeTextExtent(ownerChart, extent);
                        switch (octant) {
                            case 1:
                            case 5: {
                                if ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - bounds[0].getLeft() < requiredWidth) {
                                    final int shift = requiredWidth - ((int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 - bounds[0].getLeft());
                                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                        bounds[0].setLeft(bounds[0].getLeft() - shift);
                                        bounds[0].setWidth(bounds[0].getWidth() + shift);
                                        if (bounds[0].getLeft() < 0) {
                                            bounds[0].setLeft(0);
                                            bounds[0].setWidth(original.getWidth() + original.getLeft());
                                            return true;
                                        }
                                        if (!keepChanges) {
                                            bounds[0] = original;
                                        }
                                    }
                                }
                                break;
                            }
                            case 2:
                            case 6: {
                                if (bounds[0].getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2 < requiredWidth) {
                                    final int shift = requiredWidth - (bounds[0].getRight() - (int)Math.abs(corners[0].getX() + corners[1].getX()) / 2);
                                    if (!ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                                        bounds[0].setWidth(bounds[0].getWidth() + shift);
                                        if (bounds[0].getRight() > ownerChart.getRightLimit()) {
                                            bounds[0].setWidth(ownerChart.getRightLimit() - bounds[0].getLeft());
                                            return true;
                                        }
                                        if (!keepChanges) {
                                            bounds[0] = original;
                                        }
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        final float slope = abs * (float)Math.sin(ownerChart.getRotation() * 3.141592653589793 / 180.0);
                        if ((int)(bounds[0].getBottom() - corners[lowerIndex].getY() + slope) < labelSize.getHeight() && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                            bounds[0].setHeight(bounds[0].getHeight() + (labelSize.getHeight() - (int)(bounds[0].getBottom() - corners[lowerIndex].getY() + slope)));
                            if (bounds[0].getBottom() > ownerChart.getBottomLimit()) {
                                bounds[0].setHeight(ownerChart.getBottomLimit() - bounds[0].getTop());
                                return true;
                            }
                            if (!keepChanges) {
                                bounds[0] = original;
                            }
                        }
                    }
                }
            }
            else {
                final PointF2 origin = getOriginCorner(ownerChart);
                final int required = labelSize.getWidth() + gap;
                if ((int)(origin.getX() - bounds[0].getLeft()) < required && !ownerChart.getLegendArea().isManual() && ownerChart.isHiddenFlag()) {
                    bounds[0].setLeft(bounds[0].getLeft() - required);
                    bounds[0].setWidth(bounds[0].getWidth() + required);
                    if (bounds[0].getLeft() < 0) {
                        bounds[0].setLeft(0);
                        bounds[0].setWidth(original.getWidth() + original.getLeft());
                        // After a left overflow is clamped, the series checks run once more on the
                        // clamped rectangle with keepChanges true. True is returned whatever that
                        // call reports.
                        clampToPage(ownerChart, bounds, original, seriesCollection, horizontal, labelIncluded, octant, true);
                        return true;
                    }
                    if (!keepChanges) {
                        bounds[0] = original;
                    }
                }
            }
        }
        return false;
    }
}
