/*
 * Static helpers for drawing chart values: a zoom percentage from the plot size, stacking of point
 * values clamped to axis bounds, log conversion of point values, and Y-ordered point lists.
 * Stacking works through one-element arrays that the caller passes in and reads back after the
 * call. insertSorted and insertOrdered keep a point list and an index list in step, and
 * clearMatchedEntries later nulls entries by index without removing them, so the two lists stay
 * aligned. The path tests widen a two- or three-segment line with a pen, store that pen in slot 0
 * of a caller list and report false once the outline meets any given path or pie sector. Colors
 * are resolved through a copied transform list or reduced to a weighted gray.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.MathHelper;
import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.spreadsheet.engine.rendering.graphics.RenderContext3;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has only static methods and no fields, so each result depends solely on the arguments
 * and the objects they reference.
 */
class ValueRenderer {
    /**
     * Starts from 250 and subtracts the percentage by which the plot exceeds a 480 by 288
     * reference, using width when horizontal and height otherwise. For example, a horizontal width
     * of 720 is 50 percent over, giving 200, while 1440 would give 50 and is raised to the floor
     * of 100. Sizes at or below the reference keep 250.
     */
    static float fitZoomPercent(PlotSize size, boolean horizontal) throws Exception {
        SizeF3 referenceSize = new SizeF3(480.0f, 288.0f);
        float zoom = 250.0f;
        if (horizontal) {
            if (size.getWidth() > referenceSize.getWidth()) {
                zoom -= (size.getWidth() - referenceSize.getWidth()) / referenceSize.getWidth() * 100.0f;
            }
        }
        else if (size.getHeight() > referenceSize.getHeight()) {
            zoom -= (size.getHeight() - referenceSize.getHeight()) / referenceSize.getHeight() * 100.0f;
        }
        if (zoom < 100.0f) {
            zoom = 100.0f;
        }
        return zoom;
    }
    
    // Stacks value[0] on top of the preceding series values, clamping the running total to [minValue, maxValue].
    static boolean allocateFlow(final double[] value, final double[] total, final List series, final int seriesCount, final int pointIndex, final double maxValue, final double minValue) {
        // value and total are one-element arrays used as in/out results: afterwards value[0] holds
        // the part of the value that fits and total[0] the top of the stack, and false means
        // nothing could be placed.
        total[0] = 0.0;
        // A zero value takes this branch, so it is checked against maxValue only.
        if (value[0] >= 0.0) {
            // A positive value has no room when the upper bound is at or below zero, so it is
            // dropped and the stack top reported as zero.
            if ((value[0] > 0.0 && maxValue <= 0.0) || (value[0] == 0.0 && maxValue < 0.0)) {
                value[0] = 0.0;
                total[0] = 0.0;
                return false;
            }
            // Only non-negative values of the first seriesCount series at pointIndex add to this
            // stack; null points and negative values are skipped. Example: maxValue 10 with
            // earlier values 6 and 6 pins total at 10, sets value to 0 and returns false.
            for (int i = 0; i < seriesCount; ++i) {
                final ShapeProperties2 point = ((ChartElementProperties) series.get(i)).getPoints().get(pointIndex);
                if (point != null) {
                    final double pointValue = point.getYValue();
                    if (pointValue >= 0.0) {
                        if (total[0] + pointValue <= maxValue) {
                            total[0] += pointValue;
                        }
                        else {
                            total[0] = maxValue;
                            value[0] = 0.0;
                            return false;
                        }
                    }
                }
            }
            // Example: earlier values 3 and 4 give total 7; a value of 5 would reach 12, so value
            // is cut to 3 and total set to 10, and the call still returns true.
            if (value[0] + total[0] <= maxValue) {
                total[0] += value[0];
            }
            else {
                value[0] = maxValue - total[0];
                total[0] = maxValue;
            }
        }
        else {
            // A negative value has no room when the lower bound is at or above zero, so it is
            // dropped with a zero total.
            if ((value[0] < 0.0 && minValue >= 0.0) || (value[0] == 0.0 && minValue > 0.0)) {
                value[0] = 0.0;
                total[0] = 0.0;
                return false;
            }
            // Mirrors the positive branch: only negative values are summed, and passing minValue
            // pins the total there and drops the value.
            for (int j = 0; j < seriesCount; ++j) {
                final ShapeProperties2 point = ((ChartElementProperties) series.get(j)).getPoints().get(pointIndex);
                if (point != null) {
                    final double pointValue = point.getYValue();
                    if (pointValue < 0.0) {
                        if (total[0] + pointValue >= minValue) {
                            total[0] += pointValue;
                        }
                        else {
                            total[0] = minValue;
                            value[0] = 0.0;
                            return false;
                        }
                    }
                }
            }
            if (value[0] + total[0] >= minValue) {
                total[0] += value[0];
            }
            else {
                value[0] = minValue - total[0];
                total[0] = minValue;
            }
        }
        return true;
    }
    
    /**
     * Adds magnitudes across every series in the list at pointIndex, skipping null points; values
     * 3 and -4 give 7.
     */
    static double sumAbsoluteValues(final List series, final int pointIndex) {
        double sum = 0.0;
        for (int i = 0; i < series.size(); ++i) {
            final ShapeProperties2 point = ((ChartElementProperties) series.get(i)).getPoints().get(pointIndex);
            if (point != null) {
                sum += Math.abs(point.getYValue());
            }
        }
        return sum;
    }
    
    /**
     * Both axis bounds are multiplied by scale before stacking; an axis from -20 to 100 with scale
     * 0.5 clamps to -10 and 50.
     */
    static boolean allocateScaledFlow(final double[] value, final double[] total, final List series, final int seriesCount, final int pointIndex, final AxisScale axis, final double scale) {
        return allocateFlow(value, total, series, seriesCount, pointIndex, axis.getMaxValue() * scale, axis.getMinValue() * scale);
    }
    
    // Converts point values to logarithmic form for axes that use a log scale; non-positive values are marked invalid.
    static void applyRounding(final AxisScale categoryAxis, final AxisScale valueAxis, final SeriesCollectionView seriesCollectionView, final ChartElementProperties chartElementProperties) {
        // Chart types accepted by isFirstKindCode are left unchanged on both axes.
        if (isFirstKindCode(chartElementProperties.getType())) {
            return;
        }
        // X values are converted only when the category axis is logarithmic and the type is
        // accepted by isTailCode.
        if (categoryAxis.isLogScale() && isTailCode(chartElementProperties.getType())) {
            for (int i = 0; i < seriesCollectionView.getCount(); ++i) {
                for (int j = 0; j < seriesCollectionView.get(i).getPoints().getCount(); ++j) {
                    final ShapeProperties2 point = seriesCollectionView.get(i).getPoints().get(j);
                    if (point != null) {
                        if (point.getXValue() > 0.0) {
                            point.setXValue(MathHelper.log(point.getXValue(), categoryAxis.getLogBase()));
                        }
                        else if (point.hasXValue()) {
                            point.setInvalid(true);
                        }
                    }
                }
            }
            // Extra points of an AxisContext2 view get their start and end values converted as
            // well; non-positive start or end values stay as they are and nothing is marked
            // invalid.
            if (seriesCollectionView instanceof AxisContext2) {
                final AxisContext2 axisContext2 = (AxisContext2)seriesCollectionView;
                if (axisContext2.hasExtraPoints()) {
                    for (int k = 0; k < axisContext2.getExtraPoints().size(); ++k) {
                        final ChartPoint chartPoint = (ChartPoint) axisContext2.getExtraPoints().get(k);
                        if (chartPoint != null) {
                            if (chartPoint.getStartValue() > 0.0) {
                                chartPoint.setStartValue(MathHelper.log(chartPoint.getStartValue(), categoryAxis.getLogBase()));
                            }
                            if (chartPoint.getEndValue() > 0.0) {
                                chartPoint.setEndValue(MathHelper.log(chartPoint.getEndValue(), categoryAxis.getLogBase()));
                            }
                        }
                    }
                }
            }
        }
        // Every Y value at or below zero, zero included, marks its point invalid, since it has no
        // logarithm.
        if (valueAxis.isLogScale()) {
            for (int l = 0; l < seriesCollectionView.getCount(); ++l) {
                for (int n = 0; n < seriesCollectionView.get(l).getPoints().getCount(); ++n) {
                    final ShapeProperties2 point = seriesCollectionView.get(l).getPoints().get(n);
                    if (point != null) {
                        if (point.getYValue() > 0.0) {
                            point.setYValue(MathHelper.log(point.getYValue(), valueAxis.getLogBase()));
                        }
                        else {
                            point.setInvalid(true);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Accepts fourteen fixed type codes; other parts of this class use it to exclude types from
     * log conversion.
     */
    static boolean isFirstKindCode(final int code) {
        switch (code) {
            case 2:
            case 5:
            case 8:
            case 11:
            case 16:
            case 20:
            case 23:
            case 26:
            case 30:
            case 33:
            case 39:
            case 42:
            case 52:
            case 55: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    static boolean isTailCode(final int code) {
        switch (code) {
            case 12:
            case 13:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Accepts exactly the same codes as isFirstKindCode.
     */
    static boolean isBoundaryCode(final int code) {
        switch (code) {
            case 2:
            case 5:
            case 8:
            case 11:
            case 16:
            case 20:
            case 23:
            case 26:
            case 30:
            case 33:
            case 39:
            case 42:
            case 52:
            case 55: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Keeps points ordered by Y with indices as a parallel list; the new point goes before the
     * first non-null entry with a larger Y, so equal Y values keep insertion order. With Ys 1, 3,
     * 5, a new Y of 3 lands at position 2, after the existing 3.
     */
    static void insertSorted(final PointF2 point, final List points, final List indices, final int index) {
        if (points.size() != 0) {
            int position;
            for (position = 0; position < points.size(); ++position) {
                if (points.get(position) != null) {
                    final PointF2 current = (PointF2) points.get(position);
                    if (point.getY() < current.getY()) {
                        points.add(position, point);
                        indices.add(position, index);
                        break;
                    }
                }
            }
            // The loop reaches the end only when no larger Y was found, so the point is appended.
            if (position == points.size()) {
                points.add(point);
                indices.add(index);
            }
        }
        else {
            points.add(point);
            indices.add(index);
        }
    }
    
    /**
     * Inserts into points and indices at the same position; both modes leave Y ascending but
     * differ on ties and nulls. With Ys 1, 3, 5 and a new Y of 3, ascending true inserts at 1,
     * before the existing 3, and false inserts at 2, after it.
     */
    static void insertOrdered(final PointF2 point, final ArrayList points, final IntList indices, final int index, final boolean ascending) {
        if (points.size() == 0) {
            ListUtil.add(points, point);
            indices.add(index);
            return;
        }
        boolean inserted = false;
        if (ascending) {
            for (int i = 0; i <= points.size() - 1; ++i) {
                // A null slot is taken by the new point, which pushes the null one place right.
                if (points.get(i) == null) {
                    points.add(i, point);
                    indices.insert(i, index);
                    inserted = true;
                    break;
                }
                final PointF2 current = (PointF2) points.get(i);
                if (point.getY() <= current.getY()) {
                    points.add(i, point);
                    indices.insert(i, index);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                ListUtil.add(points, point);
                indices.add(index);
            }
        }
        else {
            // Scans from the end and inserts just after the last entry whose Y is not larger, or
            // just after the last null.
            for (int j = points.size() - 1; j >= 0; --j) {
                if (points.get(j) == null) {
                    if (j == points.size() - 1) {
                        ListUtil.add(points, point);
                        indices.add(index);
                    }
                    else {
                        points.add(j + 1, point);
                        indices.insert(j + 1, index);
                    }
                    inserted = true;
                    break;
                }
                final PointF2 current = (PointF2) points.get(j);
                if (point.getY() >= current.getY()) {
                    if (j == points.size() - 1) {
                        ListUtil.add(points, point);
                        indices.add(index);
                    }
                    else {
                        points.add(j + 1, point);
                        indices.insert(j + 1, index);
                    }
                    inserted = true;
                    break;
                }
            }
            // No entry had a Y at or below the new one, so the point becomes the first.
            if (!inserted) {
                points.add(0, point);
                indices.insert(0, index);
            }
        }
    }
    
    /**
     * For each value in removedIndices, finds a matching position in entryIndices and sets that
     * entry to null. The search first runs forward from position i, then backward from the smaller
     * of i and the last position, so lists in matching order are found on the first probe.
     * Example: entryIndices 7, 4, 9 with removed 9 nulls entries[2]. Values with no match change
     * nothing, and an empty entryIndices makes both loops skip.
     */
    static void clearMatchedEntries(final ArrayList entries, final IntList entryIndices, final IntList removedIndices) {
        for (int i = 0; i < removedIndices.size(); ++i) {
            final int value = removedIndices.get(i);
            boolean found = false;
            for (int j = i; j < entryIndices.size(); ++j) {
                if (value == entryIndices.get(j)) {
                    // Nulling instead of removing keeps entries the same length as entryIndices,
                    // so later positions still line up; the insert methods treat these nulls
                    // specially.
                    entries.set(j, null);
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (int k = Math.min(i, entryIndices.size() - 1); k >= 0; --k) {
                    if (value == entryIndices.get(k)) {
                        entries.set(k, null);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Builds a new LineFormat2 holding the given color, appends each color transform of
     * lineFormat2 in order, and resolves the result against the workbook theme, so the color
     * receives the same adjustments as the given format. lineFormat2 itself is not modified.
     */
    static Color applyFillColor(final Chart chart, final Color color, final LineFormat2 lineFormat2) {
        final LineFormat2 lineFormat3 = new LineFormat2(true);
        lineFormat3.setColor(2, color.toArgb());
        final ColorTransformList transforms = lineFormat2.getTransforms();
        for (int i = 0; i < transforms.getCount(); ++i) {
            lineFormat3.getTransforms().addValue(transforms.get(i));
        }
        return lineFormat3.toColor(chart.getWorksheet().workbook.getTheme(), chart);
    }
    
    /**
     * list must hold at least two points. Returns true only when the widened path misses every
     * path in list2; an empty list2 gives true.
     */
    static boolean validateConnectorPath(final RenderingContext renderingContext, final ArrayList list, final LineSegment2 lineSegment2, final ArrayList list2, final ArrayList list3) {
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.addLine((PointF2) list.get(0), (PointF2) list.get(1));
        if (list.size() == 3) {
            graphicsPath2.addLine((PointF2) list.get(1), (PointF2) list.get(2));
        }
        else if (list.size() == 4) {
            graphicsPath2.addLine((PointF2) list.get(2), (PointF2) list.get(3));
        }
        // The pen is stored in slot 0 of list3, appended when the list is empty and replaced
        // otherwise, so the caller can reuse it after the call.
        if (list3.size() == 0) {
            ListUtil.add(list3, lineSegment2.createPen(graphicsPath2));
        }
        else {
            list3.set(0, lineSegment2.createPen(graphicsPath2));
        }
        // Widening turns the thin line into the area covered by the pen stroke, so the
        // intersection tests see the full line width.
        graphicsPath2.widen(((RenderContext3)list3.get(0)).getPen());
        for (int i = 0; i < list2.size(); ++i) {
            final GraphicsPath2 graphicsPath3 = (GraphicsPath2) list2.get(i);
            // A new region is built from the widened path for each obstacle and intersected with
            // that obstacle alone.
            final ClipRegion clipRegion = new ClipRegion(graphicsPath2);
            try {
                clipRegion.intersect(graphicsPath3);
                if (!renderingContext.getGraphics().isRegionEmpty(clipRegion)) {
                    return false;
                }
            }
            finally {
                // Disposal runs in finally, so the region is released on the early false return as
                // well.
                if (clipRegion != null) {
                    clipRegion.dispose();
                }
            }
        }
        return true;
    }
    
    /**
     * Works like validateConnectorPath, except that the pen comes from
     * BorderDrawer.createBorderPen for secondaryStore.
     */
    static boolean validateConnectorPathByBounds(final RenderingContext renderingContext, final ArrayList list, final SecondaryStore secondaryStore, final ArrayList list2, final ArrayList list3) {
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.addLine((PointF2) list.get(0), (PointF2) list.get(1));
        if (list.size() == 3) {
            graphicsPath2.addLine((PointF2) list.get(1), (PointF2) list.get(2));
        }
        else if (list.size() == 4) {
            graphicsPath2.addLine((PointF2) list.get(2), (PointF2) list.get(3));
        }
        if (list3.size() == 0) {
            ListUtil.add(list3, BorderDrawer.createBorderPen(secondaryStore));
        }
        else {
            list3.set(0, BorderDrawer.createBorderPen(secondaryStore));
        }
        graphicsPath2.widen(((RenderContext3)list3.get(0)).getPen());
        for (int i = 0; i < list2.size(); ++i) {
            final GraphicsPath2 graphicsPath3 = (GraphicsPath2) list2.get(i);
            final ClipRegion clipRegion = new ClipRegion(graphicsPath2);
            try {
                clipRegion.intersect(graphicsPath3);
                if (!renderingContext.getGraphics().isRegionEmpty(clipRegion)) {
                    return false;
                }
            }
            finally {
                if (clipRegion != null) {
                    clipRegion.dispose();
                }
            }
        }
        return true;
    }
    
    /**
     * Widens the bent line through points 0, 1 and 2, then tests it against each sector's pie at
     * its bounds and the same pie moved down by its depth; any overlap gives false. The pen goes
     * into slot 0 of list2, and an empty array gives true.
     */
    static boolean validateRectangles(final RenderingContext renderingContext, final ArrayList list, final LineSegment2 lineSegment2, final SectorShape[] array, final ArrayList list2) {
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.addLine((PointF2) list.get(0), (PointF2) list.get(1));
        graphicsPath2.addLine((PointF2) list.get(1), (PointF2) list.get(2));
        if (list2.size() == 0) {
            ListUtil.add(list2, lineSegment2.createPen(graphicsPath2));
        }
        else {
            list2.set(0, lineSegment2.createPen(graphicsPath2));
        }
        graphicsPath2.widen(((RenderContext3)list2.get(0)).getPen());
        for (final SectorShape sectorShape : array) {
            final GraphicsPath2 graphicsPath3 = new GraphicsPath2();
            graphicsPath3.addPie(sectorShape.getBounds().getX(), sectorShape.getBounds().getY(), sectorShape.getBounds().getWidth(), sectorShape.getBounds().getHeight(), sectorShape.getStartAngle(), sectorShape.getSweepAngle());
            final ClipRegion clipRegion = new ClipRegion(graphicsPath2);
            try {
                clipRegion.intersect(graphicsPath3);
                if (!renderingContext.getGraphics().isRegionEmpty(clipRegion)) {
                    return false;
                }
            }
            finally {
                if (clipRegion != null) {
                    clipRegion.dispose();
                }
            }
            // Same sector shifted down by its depth.
            final GraphicsPath2 graphicsPath4 = new GraphicsPath2();
            graphicsPath4.addPie(sectorShape.getBounds().getX(), sectorShape.getBounds().getY() + sectorShape.getDepth(), sectorShape.getBounds().getWidth(), sectorShape.getBounds().getHeight(), sectorShape.getStartAngle(), sectorShape.getSweepAngle());
            final ClipRegion clipRegion2 = new ClipRegion(graphicsPath2);
            try {
                clipRegion2.intersect(graphicsPath4);
                if (!renderingContext.getGraphics().isRegionEmpty(clipRegion2)) {
                    return false;
                }
            }
            finally {
                if (clipRegion2 != null) {
                    clipRegion2.dispose();
                }
            }
        }
        return true;
    }
    
    /**
     * Same tests as validateRectangles over SectorShape2 sectors, with the pen taken from
     * BorderDrawer.createBorderPen for secondaryStore.
     */
    static boolean validateShapes(final RenderingContext renderingContext, final ArrayList list, final SecondaryStore secondaryStore, final SectorShape2[] array, final ArrayList list2) {
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.addLine((PointF2) list.get(0), (PointF2) list.get(1));
        graphicsPath2.addLine((PointF2) list.get(1), (PointF2) list.get(2));
        if (list2.size() == 0) {
            ListUtil.add(list2, BorderDrawer.createBorderPen(secondaryStore));
        }
        else {
            list2.set(0, BorderDrawer.createBorderPen(secondaryStore));
        }
        graphicsPath2.widen(((RenderContext3)list2.get(0)).getPen());
        for (final SectorShape2 sectorShape2 : array) {
            final GraphicsPath2 graphicsPath3 = new GraphicsPath2();
            graphicsPath3.addPie(sectorShape2.getBounds().getX(), sectorShape2.getBounds().getY(), sectorShape2.getBounds().getWidth(), sectorShape2.getBounds().getHeight(), sectorShape2.getStartAngle(), sectorShape2.getSweepAngle());
            final ClipRegion clipRegion = new ClipRegion(graphicsPath2);
            try {
                clipRegion.intersect(graphicsPath3);
                if (!renderingContext.getGraphics().isRegionEmpty(clipRegion)) {
                    return false;
                }
            }
            finally {
                if (clipRegion != null) {
                    clipRegion.dispose();
                }
            }
            // Same sector shifted down by its depth.
            final GraphicsPath2 graphicsPath4 = new GraphicsPath2();
            graphicsPath4.addPie(sectorShape2.getBounds().getX(), sectorShape2.getBounds().getY() + sectorShape2.getDepth(), sectorShape2.getBounds().getWidth(), sectorShape2.getBounds().getHeight(), sectorShape2.getStartAngle(), sectorShape2.getSweepAngle());
            final ClipRegion clipRegion2 = new ClipRegion(graphicsPath2);
            try {
                clipRegion2.intersect(graphicsPath4);
                if (!renderingContext.getGraphics().isRegionEmpty(clipRegion2)) {
                    return false;
                }
            }
            finally {
                if (clipRegion2 != null) {
                    clipRegion2.dispose();
                }
            }
        }
        return true;
    }
    
    /**
     * Weights red, green and blue by 0.299, 0.587 and 0.114 and truncates the sum; pure red 255
     * gives 76.245, so 76. The sum is cast to a signed byte and masked back to 0 to 255, and alpha
     * is kept.
     */
    static Color toGrayscale(final Color color) {
        final byte gray = (byte)((color.getR() & 0xFF) * 0.299f + (color.getG() & 0xFF) * 0.587f + (color.getB() & 0xFF) * 0.114f);
        return Color.fromArgb(color.getA() & 0xFF, gray & 0xFF, gray & 0xFF, gray & 0xFF);
    }
}
