/*
 * Lays out and draws the box of a 3-D chart. positionShape sizes and places the chart's inner area
 * inside the plot area p, setting its width, height, depth, X and Y. It works from the depth, gap
 * and height percents, the category and series counts, elevation and rotation. drawSurfaces then
 * takes the eight cube corners and fills the floor and walls, adds major and minor gridline
 * segments for each axis through drawGridLines, and outlines the floor. It then renders the wall
 * foregrounds and draws a shifted category axis line. drawSurfaces reads the inner area's size, so
 * positionShape needs to have run for the same chart first. The flag z picks one of two
 * orientations, which differ in how depth is derived and in which cube faces act as floor and
 * walls.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.drawing.drawing2d.GraphicsPath2;

final class ShapeGeometry5 {
    /**
     * Changes only the chart's inner area and reads p without changing it. In orientation z the
     * depth is derived from the inner height rather than the inner width.
     */
    static void positionShape(Chart chart, PlotArea p, boolean z) {
        if (!isHiddenShape(chart)) {
            // Percents become fractions. For example, depth 100, gap depth 150 and gap width 150
            // give s = 1.0, r = 1.5 and t = 1.5.
            double s = chart.getDepthPercent() / 100.0;
            double r = chart.getGapDepthPercent() / 100.0;
            double t = chart.getGapWidthPercent() / 100.0;
            int g = 0;
            int h = chart.getSeriesCollection().getCategoryCount();
            int count = chart.getSeriesCollection().getCount();
            // For the chart types listed in isAlignedType, the series count used in the ratio
            // below is taken as 1. h stays the category count.
            if (isAlignedType(chart.getChartType())) {
                count = 1;
            }
            int categories;
            // With category type 2, the category count comes from MathUtil.diffDates over the axis
            // min and max in base units, not from h.
            if (chart.getCategoryAxis().getCategoryType() == 2) {
                if (isSpecialType(chart.getChartType())) {
                    // For the isSpecialType types, when the axis does not cross between categories
                    // and there is no data table, the raw date difference is used, with 1 as the
                    // lowest value. Otherwise the difference plus one is used, capped at h.
                    if (!chart.getCategoryAxis().isCrossBetweenCategories() && !chart.hasDataTable()) {
                        categories = MathUtil.diffDates(chart.getCategoryAxis().getBaseUnit(), (int) chart.getCategoryAxis().getMaxValue(), (int) chart.getCategoryAxis().getMinValue(), chart.getDateSystem());
                        if (categories == 0) {
                            categories = 1;
                        }
                    } else {
                        categories = MathUtil.diffDates(chart.getCategoryAxis().getBaseUnit(), (int) chart.getCategoryAxis().getMaxValue(), (int) chart.getCategoryAxis().getMinValue(), chart.getDateSystem()) + 1;
                        if (categories > h) {
                            categories = h;
                        }
                    }
                } else {
                    // Other types with date categories use the difference plus one with no cap.
                    categories = MathUtil.diffDates(chart.getCategoryAxis().getBaseUnit(), (int) chart.getCategoryAxis().getMaxValue(), (int) chart.getCategoryAxis().getMinValue(), chart.getDateSystem()) + 1;
                }
            } else if (isSpecialType(chart.getChartType())) {
                // The same rule without dates: h categories count as h - 1 when the axis does not
                // cross between categories and there is no data table. The floor of 1 makes h = 1
                // give 1 rather than 0.
                if (!chart.getCategoryAxis().isCrossBetweenCategories() && !chart.hasDataTable()) {
                    categories = h - 1;
                    if (categories == 0) {
                        categories = 1;
                    }
                } else {
                    categories = h;
                }
            } else {
                categories = h;
            }
            double spacing = 0.0;
            // ratio of the plot width to its depth
            double ratio;
            // Width-to-depth ratio of the box. Non-flat types use categories * (series + gap
            // width) / (depth + gap depth * depth), so 4 categories, 2 series, t = 1.5, s = 1 and
            // r = 1.5 give 4 * 3.5 / 2.5 = 5.6. Flat types use categories / (series * depth), here
            // 4 / 2 = 2.
            if (!isFlatType(chart)) {
                ratio = categories * (count + t) / (s + r * s);
            } else {
                ratio = categories / (count * s);
            }
            // Elevation and rotation enter only as sines of the degree angles converted to
            // radians. Elevation uses the magnitude of its sine, and rotation is taken mod 180, so
            // 200 degrees acts like 20.
            double abs = Math.abs(Math.sin(chart.getElevation() * 3.141592653589793 / 180.0));
            int rotation = chart.getRotation() % 90;
            if (rotation >= 45) {
                int complement = 90 - rotation;
            }
            double sin = Math.sin(chart.getRotation() % 180 * 3.141592653589793 / 180.0);
            // With right-angle axes, the box keeps the plot's own height-to-width proportion
            // before any scaling.
            if (chart.isRightAngleAxes()) {
                float scale = 1.0f;
                // A single series of type 17, 27, 34 or 56 scales the fitted height to 67%. Types
                // 3, 4 and 5 without a data table scale it to 65%.
                if (chart.getSeriesCollection().getCount() == 1 && (chart.getChartType() == 17 || chart.getChartType() == 27 || chart.getChartType() == 34 || chart.getChartType() == 56)) {
                    scale = 0.67f;
                } else if ((chart.getChartType() == 3 || chart.getChartType() == 5 || chart.getChartType() == 4) && !chart.hasDataTable()) {
                    scale = 0.65f;
                }
                double left = 0.0;
                double top = 0.0;
                double right = 0.0;
                double bottom = 0.0;
                double width1;
                double width2;
                // width1 is the width at which the box width plus its rotated depth (depth * sin)
                // fills the plot width. width2 is the width at which the box height plus its
                // elevated depth (depth * abs) fills the plot height. In z the depth comes from
                // the height, so the two equations change form.
                if (!z) {
                    width1 = p.getWidth() / (1.0 + sin / ratio);
                    width2 = p.getHeight() * p.getWidth() / (p.getWidth() * abs / ratio + p.getHeight());
                } else {
                    width1 = p.getWidth() * p.getWidth() / (p.getHeight() * sin / ratio + p.getWidth());
                    width2 = p.getWidth() / (1.0 + abs / ratio);
                }
                double height1 = width1 * p.getHeight() / p.getWidth();
                double height2 = width2 * p.getHeight() / p.getWidth();
                // The smaller height is kept so the box fits both ways. For example, !z, W = 400,
                // H = 300, ratio = 2 and both sines 0.5 give width1 = 320 and width2 = 300, with
                // heights 240 and 225. That yields 300 by 225, and 225 + 150 * 0.5 = 300.
                if (height1 < height2) {
                    chart.getInnerArea().setWidth((float) width1);
                    chart.getInnerArea().setHeight((float) height1);
                } else {
                    chart.getInnerArea().setWidth((float) width2);
                    chart.getInnerArea().setHeight((float) height2);
                }
                // The scale is applied after fitting. In z the depth below follows the scaled
                // height, while otherwise it follows the unscaled width.
                chart.getInnerArea().setHeight(chart.getInnerArea().getHeight() * scale);
                chart.getInnerArea().setDepth(!z ? (float) (chart.getInnerArea().getWidth() / ratio) : (float) (chart.getInnerArea().getHeight() / ratio));
                // The data table height is removed only after the depth is fixed, so the depth
                // does not shrink with it.
                if (chart.hasDataTable()) {
                    chart.getInnerArea().setHeight(chart.getInnerArea().getHeight() - chart.getDataTable().bounds.getHeight());
                }
                // The box is centred horizontally. Y is set to p's Y plus p's height minus half
                // the spare height, which is the larger-y edge of the centred box.
                chart.getInnerArea().setX(p.getX() + (p.getWidth() - chart.getInnerArea().getWidth()) / 2.0f);
                chart.getInnerArea().setY(p.getY() + p.getHeight() - (p.getHeight() - chart.getInnerArea().getHeight()) / 2.0f);
            } else {
                // Without right-angle axes the height follows the chart's height percent. s2 is
                // height over width in the default orientation and width over height in z.
                double s2 = chart.getHeightPercent() / 100.0;
                // Same reductions as above, except that type 43 also gets 65% and the 65% for
                // types 3, 4 and 5 applies with or without a data table.
                if (chart.getSeriesCollection().getCount() == 1 && (chart.getChartType() == 17 || chart.getChartType() == 27 || chart.getChartType() == 34 || chart.getChartType() == 56)) {
                    s2 *= 0.67f;
                } else if (chart.getChartType() != 3 && chart.getChartType() != 5 && chart.getChartType() != 4) {
                    if (chart.getChartType() == 43) {
                        s2 *= 0.65f;
                    }
                } else {
                    s2 *= 0.65f;
                }
                double left = 0.0;
                double top = 0.0;
                double right = 0.0;
                double bottom = 0.0;
                double width1;
                double width2;
                // The same two fits, with the height tied to the width through s2. For example,
                // !z, W = 400, H = 300, s2 = 0.5, ratio = 2 and both sines 0.5 give width1 = 320
                // and width2 = 300 / 0.75 = 400. The heights are 160 and 200, so the box is 320 by
                // 160.
                if (!z) {
                    width1 = p.getWidth() / (1.0 + sin / ratio);
                    width2 = p.getHeight() / (s2 + abs / ratio);
                } else {
                    width1 = p.getWidth() / (1.0 + sin / ratio / s2);
                    width2 = p.getHeight() * s2 / (1.0 + abs / ratio);
                }
                double height1;
                double height2;
                if (!z) {
                    height1 = width1 * s2;
                    height2 = width2 * s2;
                } else {
                    height1 = width1 / s2;
                    height2 = width2 / s2;
                }
                if (height1 < height2) {
                    chart.getInnerArea().setWidth((float) width1);
                    chart.getInnerArea().setHeight((float) height1);
                } else {
                    chart.getInnerArea().setWidth((float) width2);
                    chart.getInnerArea().setHeight((float) height2);
                }
                // Depth again comes from the width, or from the height in z, divided by the same
                // ratio.
                chart.getInnerArea().setDepth(!z ? (float) (chart.getInnerArea().getWidth() / ratio) : (float) (chart.getInnerArea().getHeight() / ratio));
                chart.getInnerArea().setX(p.getX() + (p.getWidth() - chart.getInnerArea().getWidth()) / 2.0f);
                // The box is anchored on p.getBottom(), and no data table height is removed in
                // this branch.
                chart.getInnerArea().setY(p.getBottom() - (p.getHeight() - chart.getInnerArea().getHeight()) / 2.0f);
            }
        }
    }

    /**
     * Chart types for which positionShape counts the series as 1 when computing the ratio.
     */
    private static boolean isAlignedType(int chartType) {
        switch (chartType) {
            case 10:
            case 11:
            case 19:
            case 20:
            case 22:
            case 23:
            case 25:
            case 26:
            case 29:
            case 30:
            case 32:
            case 33:
            case 51:
            case 52:
            case 54:
            case 55:
                return true;
            default:
                return false;
        }
    }

    /**
     * Chart types whose category count in positionShape can drop by one when the axis does not
     * cross between categories and there is no data table.
     */
    private static boolean isSpecialType(int chartType) {
        switch (chartType) {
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
     * Draws nothing for types 45 and 48 or when the chart style is hidden. Each call adds the
     * eight corners to the inner area's points list.
     */
    static void drawSurfaces(RenderContext3 graphics, Chart chart, boolean z) throws Exception {
        if (!isHiddenShape(chart) && !chart.getStyle().isHidden()) {
            // Indexes 0 to 7 are read below, so at least eight corners are required.
            PointF2[] corners = StackSumCalculator.getCubePoints(chart);
            for (int i = 0; i <= 7; i++) {
                PointF2 pointF2 = new PointF2(corners[i].getX(), corners[i].getY());
                ListUtil.add(chart.getInnerArea().points, pointF2);
            }
            // Buffer reused for every drawGridLines call. That method steps along points[0] to
            // points[1] and shifts points[0], points[2] and points[4] by the same offset to form
            // each two-segment gridline.
            PointF2[] points = new PointF2[6];
            LabelBuilder.initPoints(points);
            // Floor and side wall backgrounds are rendered shaded with this factor, and the back
            // wall unshaded.
            float shade = 0.7f;
            // In z the floor is face 0-3-7-4 and the side wall is 0-1-2-3. In the other
            // orientation these swap, and the side wall moves to 1-2-6-5 once rotation reaches
            // 180. The back wall is 2-3-7-6 in every case.
            if (z) {
                // Here the floor is filled at elevation 0 too, while the other orientation and
                // drawFloorOutline need an elevation above 0.
                if (chart.getElevation() >= 0) {
                    GraphicsPath2 floorPath = new GraphicsPath2();
                    floorPath.addPolygon(new PointF2[]{corners[0], corners[3], corners[7], corners[4]});
                    chart.getFloor().getForeground().renderShaded(floorPath, shade);
                    floorPath.dispose();
                }
                GraphicsPath2 sidePath = new GraphicsPath2();
                sidePath.addPolygon(new PointF2[]{corners[0], corners[1], corners[2], corners[3]});
                chart.getSideWall().getBackground().renderShaded(sidePath, shade);
                GraphicsPath2 backPath = new GraphicsPath2();
                backPath.addPolygon(new PointF2[]{corners[2], corners[3], corners[7], corners[6]});
                chart.getBackWall().getBackground().render(backPath);
                // Reversed plot order swaps the two ends of the axis direction, so gridline
                // offsets are measured from the other end.
                if (!chart.getValueAxis().isPlotOrderReversed()) {
                    points[0] = corners[0];
                    points[1] = corners[1];
                    points[2] = corners[3];
                    points[3] = corners[2];
                    points[4] = corners[7];
                    points[5] = corners[6];
                } else {
                    points[0] = corners[1];
                    points[1] = corners[0];
                    points[2] = corners[2];
                    points[3] = corners[3];
                    points[4] = corners[6];
                    points[5] = corners[7];
                }
                // In z only the value and category axes get gridlines; the other orientation adds
                // the series axis as well.
                drawGridLines(graphics, chart.getValueAxis(), points);
                if (!chart.getCategoryAxis().isPlotOrderReversed()) {
                    points[0] = corners[0];
                    points[1] = corners[4];
                    points[2] = corners[3];
                    points[3] = corners[7];
                    points[4] = corners[2];
                    points[5] = corners[6];
                } else {
                    points[0] = corners[4];
                    points[1] = corners[0];
                    points[2] = corners[7];
                    points[3] = corners[3];
                    points[4] = corners[6];
                    points[5] = corners[2];
                }
                drawGridLines(graphics, chart.getCategoryAxis(), points);
                // The floor outline and wall foregrounds follow the gridline pass. The foregrounds
                // reuse the same wall paths, so those paths are disposed only afterwards.
                drawFloorOutline(graphics, chart, corners, z);
                chart.getBackWall().getForeground().render(backPath);
                chart.getSideWall().getForeground().render(sidePath);
                backPath.dispose();
                sidePath.dispose();
            } else {
                GraphicsPath2 sidePath = null;
                GraphicsPath2 backPath = null;
                // The floor fill here needs a positive elevation.
                if (chart.getElevation() > 0) {
                    GraphicsPath2 floorPath = new GraphicsPath2();
                    floorPath.addPolygon(new PointF2[]{corners[0], corners[1], corners[2], corners[3]});
                    chart.getFloor().getForeground().renderShaded(floorPath, shade);
                    floorPath.dispose();
                }
                // From 180 degrees on, the value axis gridlines run along corners 1 to 5 on the
                // moved side wall instead of 0 to 4.
                if (chart.getRotation() < 180) {
                    sidePath = new GraphicsPath2();
                    sidePath.addPolygon(new PointF2[]{corners[0], corners[3], corners[7], corners[4]});
                    chart.getSideWall().getBackground().renderShaded(sidePath, shade);
                    backPath = new GraphicsPath2();
                    backPath.addPolygon(new PointF2[]{corners[2], corners[3], corners[7], corners[6]});
                    chart.getBackWall().getBackground().render(backPath);
                    if (!chart.getValueAxis().isPlotOrderReversed()) {
                        points[0] = corners[0];
                        points[1] = corners[4];
                        points[2] = corners[3];
                        points[3] = corners[7];
                        points[4] = corners[2];
                        points[5] = corners[6];
                    } else {
                        points[0] = corners[4];
                        points[1] = corners[0];
                        points[2] = corners[7];
                        points[3] = corners[3];
                        points[4] = corners[6];
                        points[5] = corners[2];
                    }
                    drawGridLines(graphics, chart.getValueAxis(), points);
                    if (!chart.getCategoryAxis().isPlotOrderReversed()) {
                        points[0] = corners[0];
                        points[1] = corners[1];
                        points[2] = corners[3];
                        points[3] = corners[2];
                        points[4] = corners[7];
                        points[5] = corners[6];
                    } else {
                        points[0] = corners[1];
                        points[1] = corners[0];
                        points[2] = corners[2];
                        points[3] = corners[3];
                        points[4] = corners[6];
                        points[5] = corners[7];
                    }
                    drawGridLines(graphics, chart.getCategoryAxis(), points);
                    if (!chart.getSeriesAxis().isPlotOrderReversed()) {
                        points[0] = corners[1];
                        points[1] = corners[2];
                        points[2] = corners[0];
                        points[3] = corners[3];
                        points[4] = corners[4];
                        points[5] = corners[7];
                    } else {
                        points[0] = corners[2];
                        points[1] = corners[1];
                        points[2] = corners[3];
                        points[3] = corners[0];
                        points[4] = corners[7];
                        points[5] = corners[4];
                    }
                    drawGridLines(graphics, chart.getSeriesAxis(), points);
                } else {
                    sidePath = new GraphicsPath2();
                    sidePath.addPolygon(new PointF2[]{corners[1], corners[2], corners[6], corners[5]});
                    chart.getSideWall().getBackground().renderShaded(sidePath, shade);
                    backPath = new GraphicsPath2();
                    backPath.addPolygon(new PointF2[]{corners[2], corners[3], corners[7], corners[6]});
                    chart.getBackWall().getBackground().render(backPath);
                    if (!chart.getValueAxis().isPlotOrderReversed()) {
                        points[0] = corners[1];
                        points[1] = corners[5];
                        points[2] = corners[2];
                        points[3] = corners[6];
                        points[4] = corners[3];
                        points[5] = corners[7];
                    } else {
                        points[0] = corners[5];
                        points[1] = corners[1];
                        points[2] = corners[6];
                        points[3] = corners[2];
                        points[4] = corners[7];
                        points[5] = corners[3];
                    }
                    drawGridLines(graphics, chart.getValueAxis(), points);
                    if (!chart.getCategoryAxis().isPlotOrderReversed()) {
                        points[0] = corners[0];
                        points[1] = corners[1];
                        points[2] = corners[3];
                        points[3] = corners[2];
                        points[4] = corners[7];
                        points[5] = corners[6];
                    } else {
                        points[0] = corners[1];
                        points[1] = corners[0];
                        points[2] = corners[2];
                        points[3] = corners[3];
                        points[4] = corners[6];
                        points[5] = corners[7];
                    }
                    drawGridLines(graphics, chart.getCategoryAxis(), points);
                    if (!chart.getSeriesAxis().isPlotOrderReversed()) {
                        points[0] = corners[1];
                        points[1] = corners[2];
                        points[2] = corners[0];
                        points[3] = corners[3];
                        points[4] = corners[4];
                        points[5] = corners[7];
                    } else {
                        points[0] = corners[2];
                        points[1] = corners[1];
                        points[2] = corners[3];
                        points[3] = corners[0];
                        points[4] = corners[7];
                        points[5] = corners[4];
                    }
                    drawGridLines(graphics, chart.getSeriesAxis(), points);
                }
                drawFloorOutline(graphics, chart, corners, z);
                chart.getBackWall().getForeground().render(backPath);
                chart.getSideWall().getForeground().render(sidePath);
                backPath.dispose();
                sidePath.dispose();
            }
            // A nonzero crossing offset of the value axis draws the category axis line again at
            // that offset. In z it is a vertical line at cornerPoints[2] shifted by +offset in x.
            // Otherwise it is the segment from cornerPoints[2] to cornerPoints[3] shifted by
            // -offset in y.
            int offset = getCrossOffset(chart.getValueAxis(), z);
            if (offset != 0) {
                PointF2[] cornerPoints = ChartGeometry.getCornerPoints(chart);
                if (z) {
                    chart.getCategoryAxis().getAxisLine().drawLine(cornerPoints[2].getX() + offset, cornerPoints[2].getY(), cornerPoints[2].getX() + offset, cornerPoints[2].getY() - chart.getInnerArea().getHeight());
                } else {
                    chart.getCategoryAxis().getAxisLine().drawLine(cornerPoints[2].getX(), cornerPoints[2].getY() - offset, cornerPoints[3].getX(), cornerPoints[3].getY() - offset);
                }
            }
        }
    }

    /**
     * Distance of the crossing point from the axis start, as the crossing's share of the min-max
     * range times the inner height, or the inner width in z. It is measured from max when the plot
     * order is reversed. For example, min 0, max 100, crossing at 25 and height 200 give 50, or
     * 150 reversed. Log axes use toLogScale values, and the result is truncated to int.
     */
    private static int getCrossOffset(Axis axis, boolean z) {
        Chart chart = axis.getChart();
        double cross = axis.isLogarithmic() ? axis.toLogScale(axis.getCrossesAt()) : axis.getCrossesAt();
        double max = axis.isLogarithmic() ? axis.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
        double min = axis.isLogarithmic() ? axis.toLogScale(axis.getMinValue()) : axis.getMinValue();
        double distance;
        if (axis.isPlotOrderReversed()) {
            distance = max - cross;
        } else {
            distance = cross - min;
        }
        float i = chart.getInnerArea().getHeight();
        if (z) {
            i = chart.getInnerArea().getWidth();
        }
        return (int) (distance / (max - min) * i);
    }

    /**
     * Outlines the same floor face that drawSurfaces fills, but only for positive elevation.
     */
    private static void drawFloorOutline(RenderContext3 graphics, Chart chart, PointF2[] points, boolean z) {
        if (chart.getElevation() > 0) {
            GraphicsPath2 graphicsPath2 = new GraphicsPath2();
            if (z) {
                graphicsPath2.addLine(points[0], points[3]);
                graphicsPath2.addLine(points[3], points[7]);
                graphicsPath2.addLine(points[7], points[4]);
                graphicsPath2.addLine(points[4], points[0]);
            } else {
                graphicsPath2.addLine(points[0], points[1]);
                graphicsPath2.addLine(points[1], points[2]);
                graphicsPath2.addLine(points[2], points[3]);
                graphicsPath2.addLine(points[3], points[0]);
            }
            chart.getFloor().getOutline().render(graphicsPath2);
            graphicsPath2.dispose();
        }
    }

    /**
     * Maps axis values linearly onto the edge from points[0] to points[1]. Each unit of value
     * moves stepX and stepY, so min 0, max 10 and edge x from 100 to 200 give stepX 10, and the
     * value 4 sits 40 along.
     */
    private static void drawGridLines(RenderContext3 graphics, Axis axis, PointF2[] points) {
        Chart chart = axis.getChart();
        int j = axis.getBaseUnit();
        double max = axis.isLogarithmic() ? axis.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
        double min = axis.isLogarithmic() ? axis.toLogScale(axis.getMinValue()) : axis.getMinValue();
        double majorUnit = axis.isLogarithmic() ? axis.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();
        double minorUnit = axis.isLogarithmic() ? axis.toLogScale(axis.getMinorUnit()) : axis.getMinorUnit();
        double span;
        // For scale type 0 with category type 2 the span counts base date units and adds one. If
        // diffDates returns 3, the span is 4.
        if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
            span = MathUtil.diffDates(j, (int) max, (int) min, chart.getDateSystem()) + 1;
        } else {
            span = max - min;
        }
        double stepX = (points[1].getX() - points[0].getX()) / span;
        double stepY = (points[1].getY() - points[0].getY()) / span;
        // Major lines start at min on numeric axes but one major unit after min on date axes. They
        // stop once the value passes max, so min 0, max 10 and unit 2.5 give 0, 2.5, 5, 7.5 and
        // 10.
        if (axis.getMajorGridLines().isVisible() && majorUnit > 0.0) {
            double value;
            if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
                value = MathUtil.addDateUnits(axis.getBaseUnit(), axis.getMajorUnitScale(), (int) majorUnit, (int) min, chart.getDateSystem());
            } else {
                value = min;
            }
            // Three points are copied once and moved to each gridline position. Each gridline is
            // added as two segments, start to middle and middle to end.
            PointF2 start = LabelBuilder.copyPoint(points[0]);
            PointF2 middle = LabelBuilder.copyPoint(points[2]);
            PointF2 end = LabelBuilder.copyPoint(points[4]);
            while (value <= max || axis.getScaleType() == 0 && axis.getCategoryType() == 2 && value <= max) {
                double distance;
                if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
                    distance = MathUtil.diffDates(j, (int) value, (int) min, chart.getDateSystem());
                } else {
                    distance = value - min;
                }
                // All three base corners shift by the same amount, distance times step, so each
                // gridline stays parallel to the face edges.
                start.setX(points[0].getX() + (float) (stepX * distance));
                start.setY(points[0].getY() + (float) (stepY * distance));
                middle.setX(points[2].getX() + (float) (stepX * distance));
                middle.setY(points[2].getY() + (float) (stepY * distance));
                end.setX(points[4].getX() + (float) (stepX * distance));
                end.setY(points[4].getY() + (float) (stepY * distance));
                axis.getMajorGridLines().addSegment(start, middle);
                axis.getMajorGridLines().addSegment(middle, end);
                if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
                    value = MathUtil.addDateUnits(axis.getBaseUnit(), axis.getMajorUnitScale(), (int) majorUnit, (int) value, chart.getDateSystem());
                } else {
                    value += majorUnit;
                }
            }
        }
        // Minor lines skip min itself and begin one minor unit in. For example, min 0, max 1 and
        // unit 0.25 give 0.25, 0.5, 0.75 and 1.
        if (axis.getMinorGridLines().isVisible() && minorUnit > 0.0) {
            double value;
            if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
                value = MathUtil.addDateUnits(axis.getBaseUnit(), axis.getMinorUnitScale(), (int) minorUnit, (int) min, chart.getDateSystem());
            } else {
                value = min + minorUnit;
            }
            PointF2 start = LabelBuilder.copyPoint(points[0]);
            PointF2 middle = LabelBuilder.copyPoint(points[2]);
            PointF2 end = LabelBuilder.copyPoint(points[4]);
            while (value <= max || axis.getScaleType() == 0 && axis.getCategoryType() == 2 && value <= max) {
                double distance;
                if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
                    distance = MathUtil.diffDates(j, (int) value, (int) min, chart.getDateSystem());
                } else {
                    distance = value - min;
                }
                start.setX(points[0].getX() + (float) (stepX * distance));
                start.setY(points[0].getY() + (float) (stepY * distance));
                middle.setX(points[2].getX() + (float) (stepX * distance));
                middle.setY(points[2].getY() + (float) (stepY * distance));
                end.setX(points[4].getX() + (float) (stepX * distance));
                end.setY(points[4].getY() + (float) (stepY * distance));
                axis.getMinorGridLines().addSegment(start, middle);
                axis.getMinorGridLines().addSegment(middle, end);
                if (axis.getScaleType() == 0 && axis.getCategoryType() == 2) {
                    value = MathUtil.addDateUnits(axis.getBaseUnit(), axis.getMinorUnitScale(), (int) minorUnit, (int) value, axis.getChart().getDateSystem());
                } else {
                    value += minorUnit;
                }
            }
        }
    }

    /**
     * Chart types that get neither an inner area layout nor surfaces.
     */
    private static boolean isHiddenShape(Chart chart) {
        switch (chart.getChartType()) {
            case 45:
            case 48:
                return true;
            default:
                return false;
        }
    }

    /**
     * Chart types that use categories / (series * depth) as the width-to-depth ratio in
     * positionShape.
     */
    static boolean isFlatType(Chart chart) {
        switch (chart.getChartType()) {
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
}
