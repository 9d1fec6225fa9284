/*
 * Places and draws the bubbles of a series and widens the primary axes so bubbles stay inside the
 * plot area. layoutPoints converts each point's category and value into plot coordinates, records
 * error-bar extents, and calls drawMarker. drawMarker sizes each bubble relative to the largest
 * bubble over every group (findMaxValue) and a base size taken from the plot area. renderAxes
 * takes the data extents from computeExtents, pads them by the marker radius converted into axis
 * units, extends or rebuilds the tick lists, and writes the new limits back to the axes. Tick
 * lists are kept with the maximum at index 0 and the minimum last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.charts.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.thirdparty.office.charts.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.thirdparty.office.charts.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lays out and draws the bubble markers of a series, and widens the axis scales
 * so that the bubbles fit inside the plot area.
 */
final class SeriesPointLayout {

    /**
     * Computes screen positions, draws fill and border of each bubble via RenderContext3 and
     * returns a list of {seriesIdx, pointIdx, PointF2, Axis2} entries for the drawn points.
     */
    static ArrayList layoutPoints(RenderContext3 renderer, ChartSeries series, PlotArea plotArea, float bottomY, double valAtZero, int catCount) throws Exception {
        // The renderer state captured here is handed back through addEntry at the end, so the
        // plot-area setup does not outlast this call.
        GraphicsState saved = renderer.getEntry();
        renderer.getPoint();
        renderer.setBrush(plotArea);
        Chart lineSet = series.getChart();
        // Direction 1 selects the primary axes; any other direction uses the secondary ones.
        boolean usePrimary = series.getDirection() == 1;
        Axis2 catAxis = usePrimary ? lineSet.getPrimaryCategoryAxis() : lineSet.getSecondaryCategoryAxis();
        Axis2 valueAxis = usePrimary ? lineSet.getPrimaryValueAxis() : lineSet.getSecondaryValueAxis();
        ChartGroupCollection sGroup = lineSet.getGroups();
        sGroup.getCount();
        // Logarithmic axes are moved into toLog space, including valAtZero, so the later position
        // arithmetic stays linear.
        double v0 = valueAxis.isLogarithmic() ? LabelBuilder.toLog(valueAxis.getMinimum()) : valueAxis.getMinimum();
        double vN = valueAxis.isLogarithmic() ? LabelBuilder.toLog(valueAxis.getMaximum()) : valueAxis.getMaximum();
        valAtZero = valueAxis.isLogarithmic() ? LabelBuilder.toLog(valAtZero) : valAtZero;
        double r0 = catAxis.isLogarithmic() ? LabelBuilder.toLog(catAxis.getMinimum()) : catAxis.getMinimum();
        double rN = catAxis.isLogarithmic() ? LabelBuilder.toLog(catAxis.getMaximum()) : catAxis.getMaximum();
        double catStep = catAxis.isLogarithmic() ? LabelBuilder.toLog(catAxis.getMajorUnit()) : catAxis.getMajorUnit();
        ArrayList layout = new ArrayList();
        // Pixels per category unit, e.g. width 400 over range 0..10 gives 40, so category 2.5
        // lands 100 px from the left edge, or 100 px in from the right edge when the axis is
        // reversed.
        double catScale = plotArea.getWidth() / (rN - r0);
        // Computed over every group, so bubbles in different series share one scale.
        double maxBubH = findMaxValue(sGroup);
        int idx = series.getSeriesIndex();
        ArrayList stage2 = new ArrayList();
        ItemCollection pts = series.getItems();
        float markerSize;
        for (int p = 0; p < catCount; )
         {
            DrawingShape label = pts.getItem(p);
            // A missing value adds a null to stage2 and draws nothing.
            if (label == null || label.isValueMissing())
             {
                ListUtil.add(stage2, (Object) null);
            } else if (label.isCategoryMissing() || label.getValue() > vN || label.getValue() < v0 || label.getCategory() > rN || label.getCategory() < r0)
             {
            } else {
                double px = (float) catScale * (label.getCategory() - r0);
                if (catAxis.isReversed()) {
                    px = plotArea.getX() + plotArea.getWidth() - px;
                } else {
                    px = plotArea.getX() + px;
                }
                double rawBase = bottomY;
                // Pixel height above valAtZero, e.g. range 0..100, height 200 and value 25 give
                // 50, so with bottomY 300 the marker sits at y 250 (or 350 on a reversed axis).
                double py = (label.getValue() - valAtZero) / (vN - v0) * plotArea.getHeight();
                ShapeContext xErrors = series.getXErrorBars();
                PointF2 center = new PointF2((float) px, bottomY);
                double errPlus = 0.0, errMinus = 0.0;
                float eMinus1 = 0.0f, ePlus1 = 0.0f;
                if (xErrors != null) {
                    // Mode 0 reads per-point minus and plus amounts at index p, using 0 when the
                    // list is shorter; mode 1 uses one fixed amount; mode 2 takes a percentage of
                    // the category, e.g. 10 with category 50 gives 5.
                    switch (xErrors.getShadowMode()) {
                        case 0:
                            errMinus = xErrors.getGradientStops().size() > p ? xErrors.toDouble(xErrors.getGradientStops().get(p)) : 0.0;
                            errPlus = xErrors.getEffects().size() > p ? xErrors.toDouble(xErrors.getEffects().get(p)) : 0.0;
                            break;
                        case 1:
                            errPlus = xErrors.getLineWidth();
                            errMinus = errPlus;
                            break;
                        case 2:
                            errPlus = xErrors.getLineWidth() * label.getCategory() / 100.0;
                            errMinus = errPlus;
                            break;
                    }
                    // Converts error amounts into pixels along the category scale, e.g. 5 units
                    // over range 10 with width 400 gives 200 px.
                    eMinus1 = (float) (errMinus / (rN - r0) * plotArea.getWidth());
                    ePlus1 = (float) (errPlus / (rN - r0) * plotArea.getWidth());
                    if (!valueAxis.isReversed()) {
                        center.setY(center.getY() - (float) py);
                    } else {
                        center.setY(center.getY() + (float) py);
                    }
                }
                xErrors.addPoint(center, eMinus1, ePlus1);
                ShapeContext yErrors = series.getYErrorBars();
                double errPlus2 = 0.0, errMinus2 = 0.0;
                float eMinus2 = 0.0f, ePlus2 = 0.0f;
                if (yErrors != null) {
                    switch (yErrors.getShadowMode()) {
                        case 0:
                            errMinus2 = yErrors.getGradientStops().size() > p ? yErrors.toDouble(yErrors.getGradientStops().get(p)) : 0.0;
                            errPlus2 = yErrors.getEffects().size() > p ? yErrors.toDouble(yErrors.getEffects().get(p)) : 0.0;
                            break;
                        case 1:
                            errPlus2 = yErrors.getLineWidth();
                            errMinus2 = errPlus2;
                            break;
                        case 2:
                            errPlus2 = yErrors.getLineWidth() * label.getValue() / 100.0;
                            errMinus2 = errPlus2;
                            break;
                    }
                    // Y error amounts are scaled by the value range onto the plot height.
                    eMinus2 = (float) errMinus2 / (float) (vN - v0) * plotArea.getHeight();
                    ePlus2 = (float) errPlus2 / (float) (vN - v0) * plotArea.getHeight();
                }
                yErrors.addPoint(center, eMinus2, ePlus2);
                if (!valueAxis.isReversed()) {
                    rawBase -= py;
                } else {
                    rawBase += py;
                }
                float finalY = (float) rawBase;
                PointF2 markerPos = new PointF2((float) px, finalY);
                float midx = 0.0f;
                float[] outSize = new float[] { 0.0f };
                // The base size is the shorter side of the plot area divided by 8, e.g. 400 by 200
                // gives 25.
                markerSize = getBaseMarkerSize(plotArea);
                boolean drawn = drawMarker(renderer, markerPos, series, label, maxBubH, (int) markerSize, outSize);
                midx = outSize[0];
                if (drawn) {
                    // Each entry is {series index, point index, marker position, category axis};
                    // only drawn bubbles get one.
                    Object[] entry = new Object[] { (int) idx, (int) p, (PointF2) markerPos, (Axis2) catAxis };
                    // Stores the drawn bubble's pixel width on the point.
                    label.markerSize = midx;
                    ListUtil.add(layout, (Object) entry);
                }
            }
            p++;
        }
        renderer.addEntry(saved);
        return layout;
    }

    private static boolean drawMarker(RenderContext3 renderer, PointF2 center, ChartSeries series, DrawingShape label, double maxBubH, int markerSize, float[] outSize) throws Exception {
        // Returns false without drawing for a zero bubble size, or for a negative one unless
        // absolute sizing takes its magnitude.
        double bubbleVal = label.getBubbleSize();
        float scale = series.getSizePercent() / 100.0f;
        int sizeMode = series.getSizeMode();
        boolean absolute = series.isAbsolute();
        if (bubbleVal == 0.0) return false;
        if (absolute) {
            bubbleVal = Math.abs(bubbleVal);
        } else {
            if (bubbleVal < 0.0) return false;
        }
        // mode 0 scales the bubble area with the value, otherwise the bubble width
        double bubViewport = sizeMode == 0 ? (Math.sqrt(bubbleVal * (Math.PI * Math.pow(markerSize, 2.0) / maxBubH) / Math.PI)) : (bubbleVal * (2 * markerSize / maxBubH) / 2.0);
        // Applies the series size percent, e.g. 50 percent halves a radius of 12.5 to 6.25.
        double axial = bubViewport * scale;
        // The drawn square has side 2 * axial and is centred on the point.
        RectangleF2 bubRect = new RectangleF2(center.getX() - (float) axial, center.getY() - (float) axial, (float) axial * 2, (float) axial * 2);
        // The point's bounds hold the centre and the radius, not the top-left corner and full
        // size.
        label.setBounds(new RectangleF2(center.getX(), center.getY(), (float) axial, (float) axial));
        // Fill type 0 draws no fill, but the border below is still drawn.
        if (label.getFillStyle().getType() != 0) {
            // A negative raw size reaches here only under absolute sizing and is filled with plain
            // white instead of the point's fill.
            if (label.getBubbleSize() > 0.0) {
                Brush2 bubbleBrush = FillFactory.createFill(label.getFillStyle(), bubRect);
                try {
                    renderer.drawTextRun(bubbleBrush, bubRect);
                } finally {
                    if (bubbleBrush != null) {
                        bubbleBrush.dispose();
                    }
                }
            } else {
                Brush2 emptyBrush = new SolidBrush2(Color.getWhite());
                try {
                    renderer.drawTextRun(emptyBrush, bubRect);
                } finally {
                    if (emptyBrush != null) {
                        emptyBrush.dispose();
                    }
                }
            }
        }
        Pen2 pen = BorderDrawer.createBorderPen(label.getLineStyle());
        try {
            renderer.drawPoint(pen, bubRect);
        } finally {
            if (pen != null) {
                pen.dispose();
            }
        }
        // The width reported back is the full diameter, 2 * axial.
        outSize[0] = bubRect.getWidth();
        return true;
    }

    /**
     * Only series of type 12 or 13 are scanned, with magnitudes under absolute sizing; the result
     * is 0 when no such value exists.
     */
    private static double findMaxValue(ChartGroupCollection list) {
        double maxBub = 0.0;
        for (int v = 0; v < list.getCount(); )
         {
            ChartSeries series = list.getGroup(v);
            boolean absolute = series.isAbsolute();
            if (series.getType() == 12 || series.getType() == 13)
             {
                ItemCollection pts = series.getItems();
                for (int k = 0; k < pts.getCount(); )
                 {
                    DrawingShape label = pts.getItem(k);
                    if (label != null && !label.isValueMissing())
                     {
                        double bubbleVal = label.getBubbleSize();
                        if (absolute) {
                            bubbleVal = Math.abs(bubbleVal);
                        }
                        if (maxBub < bubbleVal) {
                            maxBub = bubbleVal;
                        }
                    }
                    k++;
                }
            }
            v++;
        }
        return maxBub;
    }

    static float getBaseMarkerSize(PlotArea plotArea) {
        RectangleF2 bounds = new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight());
        return getMarkerSizeOf(bounds);
    }

    static float getMarkerSizeOf(RectangleF2 bounds) {
        // Shorter side divided by 8, e.g. width 300 and height 240 give 30.
        return (bounds.getWidth() > bounds.getHeight() ? bounds.getHeight() : bounds.getWidth()) / 8.0f;
    }

    static void renderAxes(RenderContext3 r,
                           ChartGroupCollection groups, PlotArea plotArea, int pointCount,
                           boolean catMajorAuto, boolean catMinorAuto, boolean catMaxAuto, boolean catMinAuto,
                           boolean valMajorAuto, boolean valMinorAuto, boolean valMaxAuto, boolean valMinAuto) throws Exception {
        // Only the first group's chart and primary axes are adjusted; its size percent also sets
        // the padding.
        Chart chart = groups.getGroup(0).getChart();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        categoryAxis = chart.getPrimaryCategoryAxis();
        valueAxis = chart.getPrimaryValueAxis();

        double minV = valueAxis.isLogarithmic() ? LabelBuilder.toLog(valueAxis.getMinimum()) : valueAxis.getMinimum();
        double maxV = valueAxis.isLogarithmic() ? LabelBuilder.toLog(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double majorV = valueAxis.isLogarithmic() ? LabelBuilder.toLog(valueAxis.getMajorUnit()) : valueAxis.getMajorUnit();
        double minC = categoryAxis.isLogarithmic() ? LabelBuilder.toLog(categoryAxis.getMinimum()) : categoryAxis.getMinimum();
        double maxC = categoryAxis.isLogarithmic() ? LabelBuilder.toLog(categoryAxis.getMaximum()) : categoryAxis.getMaximum();
        double majorC = categoryAxis.isLogarithmic() ? LabelBuilder.toLog(categoryAxis.getMajorUnit()) : categoryAxis.getMajorUnit();

        // These half-range values are only seeds; computeExtents replaces them whenever any point
        // has a category or value.
        double catMid = (maxC - minC) / 2.0;
        double autoC = catMid;
        double valMid = (maxV - minV) / 2.0;
        double autoV = valMid;

        double[] catMaxOut = new double[] { catMid };
        double[] catMinOut = new double[] { autoC };
        double[] valMaxOut = new double[] { valMid };
        double[] valMinOut = new double[] { autoV };

        computeExtents(groups, pointCount, catMaxOut, catMinOut, valMaxOut, valMinOut);

        double dataCatMax = catMaxOut[0];
        double dataCatMin = catMinOut[0];
        double dataValMax = valMaxOut[0];
        double dataValMin = valMinOut[0];

        // Marker radius in pixels; the pads turn it into axis units, e.g. radius 25 over range 10
        // and width 400 gives 0.625.
        double markerRadius = (double) getBaseMarkerSize(plotArea) * (groups.getGroup(0).getSizePercent() / 100.0F);
        double catPad = markerRadius * (maxC - minC) / plotArea.getWidth();
        double valPad = markerRadius * (maxV - minV) / plotArea.getHeight();

        if (!valueAxis.isLogarithmic()) {
            ArrayList ticks = valueAxis.tickValues;
            boolean changed = false;
            // When the padded lowest value reaches the current minimum, the minimum drops one
            // major unit and is appended as the new last tick; the pad is recomputed for the wider
            // range.
            if (valMinAuto && dataValMin - valPad <= minV) {
                minV = LabelBuilder.subtract(minV, majorV);
                ListUtil.add(ticks, Double.valueOf(minV));
                valPad = markerRadius * (maxV - minV) / plotArea.getHeight();
                changed = true;
            }
            // Likewise the maximum grows one unit and becomes tick 0.
            if (valMaxAuto && dataValMax + valPad >= maxV) {
                double newMax = LabelBuilder.add(maxV, majorV);
                ticks.add(0, Double.valueOf(newMax));
                valPad = markerRadius * (newMax - minV) / plotArea.getHeight();
                changed = true;
            }
            // The value axis is rebuilt only when there are more than 11 ticks and the padded data
            // comes closer than 0.35 of a major unit to an end tick.
            if (valMajorAuto && valueAxis.tickValues.size() > 11) {
                double minGap = majorV * 0.35;
                if (dataValMin - valPad - (Double) ticks.get(ticks.size() - 1) < minGap || (Double) ticks.get(0) - (dataValMax + valPad) < minGap) {
                    // too many ticks: double the major unit and rebuild the tick list
                    changed = true;
                    majorV *= 2.0;
                    double first = (Double) ticks.get(0);
                    double last = (Double) ticks.get(ticks.size() - 1);
                    double step = majorV;
                    int precision = LabelBuilder.getPrecision(step);
                    ticks.clear();
                    // Rebuilds with the doubled step between the old end ticks, e.g. mode 1 with
                    // first 24, last 0, step 10 yields 24, 14, 4, -6, ending at or just below the
                    // old minimum.
                    int mode = getAxisMode(valMaxAuto, valMinAuto, first, last);
                    if (mode == 1) {
                        double tick = first;
                        while (tick > last || LabelBuilder.subtract(last, tick) < step) {
                            double rounded = LabelBuilder.round(tick, precision);
                            ListUtil.add(ticks, Double.valueOf(rounded));
                            tick = rounded - step;
                        }
                    } else if (mode == 2) {
                        double rounded;
                        for (double tick = last; tick <= first || LabelBuilder.subtract(tick, first) < step; tick = rounded + step) {
                            rounded = LabelBuilder.round(tick, precision);
                            ListUtil.add(ticks, Double.valueOf(rounded));
                        }
                        Collections.reverse(ticks);
                    } else {
                        double rounded;
                        for (double tick = 0.0; tick <= first || LabelBuilder.subtract(tick, first) < step; tick = rounded + step) {
                            rounded = LabelBuilder.round(tick, precision);
                            ListUtil.add(ticks, Double.valueOf(rounded));
                        }
                        Collections.reverse(ticks);
                        double roundedDown;
                        for (double tick = 0.0; tick > last || LabelBuilder.subtract(last, tick) < step; tick = roundedDown - step) {
                            roundedDown = LabelBuilder.round(tick, precision);
                            ListUtil.add(ticks, Double.valueOf(roundedDown));
                        }
                    }
                }
            }
            // New limits are written only for settings marked automatic and only when at least two
            // ticks remain, after which the axis layout is refreshed.
            if (changed) {
                if (ticks.size() >= 2) {
                    if (valMaxAuto) {
                        valueAxis.setMaximum(((Double) ticks.get(0)).doubleValue());
                    }
                    if (valMinAuto) {
                        valueAxis.setMinimum(((Double) ticks.get(ticks.size() - 1)).doubleValue());
                    }
                    if (valMajorAuto) {
                        valueAxis.setMajorUnit(majorV);
                    }
                    if (valMinorAuto) {
                        valueAxis.setMinorUnit(majorV / 5.0);
                    }
                }
                AxisLayout.updateValueAxis(r, valueAxis, groups.getGroup(0), false);
            }
        }
        if (!categoryAxis.isLogarithmic()) {
            ArrayList ticks = categoryAxis.tickValues;
            boolean changed = false;
            if (catMinAuto && dataCatMin - catPad <= minC) {
                minC = LabelBuilder.subtract(minC, majorC);
                ListUtil.add(ticks, Double.valueOf(minC));
                catPad = markerRadius * (maxC - minC) / plotArea.getWidth();
                changed = true;
            }
            if (catMaxAuto && dataCatMax + catPad >= maxC) {
                maxC = LabelBuilder.add(maxC, majorC);
                ticks.add(0, Double.valueOf(maxC));
                catPad = markerRadius * (maxC - minC) / plotArea.getWidth();
                changed = true;
            }
            // Adds one more unit below when the padded data span is large relative to the axis
            // span, e.g. padded max 10, padded min 1 and minimum 0.6 give 9 / 9.4, about 0.957,
            // above the limit, so a tick is added.
            if (catMinAuto) {
                int precision = LabelBuilder.getPrecision(majorC);
                if ((dataCatMin - catPad - (dataCatMax + catPad)) / (minC - (dataCatMax + catPad)) > 0.9523809523809523) {
                    double newMin = LabelBuilder.round(minC - majorC, precision);
                    ListUtil.add(ticks, Double.valueOf(newMin));
                    minC = newMin;
                    catPad = markerRadius * (maxC - minC) / plotArea.getWidth();
                    changed = true;
                }
            }
            // The same test for the maximum, measured from the padded data minimum.
            if (catMaxAuto) {
                int precision = LabelBuilder.getPrecision(majorC);
                if ((dataCatMax + catPad - (dataCatMin - catPad)) / (maxC - (dataCatMin - catPad)) > 0.9523809523809523) {
                    double newMax = LabelBuilder.round(maxC + majorC, precision);
                    ticks.add(0, Double.valueOf(newMax));
                    catPad = markerRadius * (newMax - minC) / plotArea.getWidth();
                    changed = true;
                }
            }
            // Unlike the value axis, the category axis is rebuilt whenever it has more than 11
            // ticks, without the margin test.
            if (catMajorAuto && ticks.size() > 11) {
                // too many ticks: double the major unit and rebuild the tick list
                changed = true;
                majorC *= 2.0;
                double first = (Double) ticks.get(0);
                double last = (Double) ticks.get(ticks.size() - 1);
                double step = majorC;
                int precision = LabelBuilder.getPrecision(step);
                ticks.clear();
                int mode = getAxisMode(catMaxAuto, catMinAuto, first, last);
                if (mode == 1) {
                    double tick = first;
                    while (tick > last || LabelBuilder.subtract(last, tick) < step) {
                        double rounded = LabelBuilder.round(tick, precision);
                        ListUtil.add(ticks, Double.valueOf(rounded));
                        tick = rounded - step;
                    }
                } else if (mode == 2) {
                    double rounded;
                    for (double tick = last; tick <= first || LabelBuilder.subtract(tick, first) < step; tick = rounded + step) {
                        rounded = LabelBuilder.round(tick, precision);
                        ListUtil.add(ticks, Double.valueOf(rounded));
                    }
                    Collections.reverse(ticks);
                } else {
                    double rounded;
                    for (double tick = 0.0; tick <= first || LabelBuilder.subtract(tick, first) < step; tick = rounded + step) {
                        rounded = LabelBuilder.round(tick, precision);
                        ListUtil.add(ticks, Double.valueOf(rounded));
                    }
                    Collections.reverse(ticks);
                    double roundedDown;
                    for (double tick = 0.0; tick > last || LabelBuilder.subtract(last, tick) < step; tick = roundedDown - step) {
                        roundedDown = LabelBuilder.round(tick, precision);
                        ListUtil.add(ticks, Double.valueOf(roundedDown));
                    }
                }
            }
            if (changed) {
                if (ticks.size() >= 2) {
                    if (catMaxAuto) {
                        categoryAxis.setMaximum(((Double) ticks.get(0)).doubleValue());
                    }
                    if (catMinAuto) {
                        categoryAxis.setMinimum(((Double) ticks.get(ticks.size() - 1)).doubleValue());
                    }
                    if (catMajorAuto) {
                        categoryAxis.setMajorUnit(majorC);
                    }
                    if (catMinorAuto) {
                        categoryAxis.setMinorUnit(majorC / 5.0);
                    }
                }
                AxisLayout.updateCategoryAxis(r, categoryAxis, plotArea, pointCount, false, groups.getGroup(0));
            }
        }
    }

    /**
     * Category and value extents are seeded separately from the first point that has each one, so
     * a group missing all values still contributes categories; only the first pointCount items of
     * each group are read.
     */
    private static void computeExtents(ChartGroupCollection groups, int pointCount, double[] outCatMax, double[] outCatMin, double[] outValMax, double[] outValMin) {
        int seedCat = 0;
        int seedValue = 0;
        int group = 0;
        while (group < groups.getCount()) {
            ItemCollection list = groups.getGroup(group).getItems();
            for (int cat = 0; cat < pointCount; cat++) {
                DrawingShape point = list.getItem(cat);
                if (point != null && !point.isCategoryMissing()) {
                    if (seedCat == 0) {
                        outCatMax[0] = point.getCategory();
                        outCatMin[0] = outCatMax[0];
                        seedCat = 1;
                    } else {
                        if (point.getCategory() > outCatMax[0]) {
                            outCatMax[0] = point.getCategory();
                        }
                        if (point.getCategory() < outCatMin[0]) {
                            outCatMin[0] = point.getCategory();
                        }
                    }
                }
                if (point != null && !point.isValueMissing()) {
                    if (seedValue == 0) {
                        outValMax[0] = point.getValue();
                        outValMin[0] = outValMax[0];
                        seedValue = 1;
                    } else {
                        if (point.getValue() > outValMax[0]) {
                            outValMax[0] = point.getValue();
                        }
                        if (point.getValue() < outValMin[0]) {
                            outValMin[0] = point.getValue();
                        }
                    }
                }
            }
            group++;
        }
    }

    /**
     * 1: build the ticks downwards from the first one, 2: upwards from the last one,
     * 3: in both directions from zero.
     */
    private static int getAxisMode(boolean maxAuto, boolean minAuto, double first, double last) {
        // Mode 2 is the default when only the maximum is automatic or neither is; with both
        // automatic, a zero end tick switches mode 3 to building away from zero.
        int mode = 2;
        if (maxAuto && minAuto) {
            mode = 3;
            if (first == 0) mode = 2;
            if (last == 0) mode = 1;
        } else if (!maxAuto && minAuto) {
            mode = 1;
        }
        return mode;
    }

}
