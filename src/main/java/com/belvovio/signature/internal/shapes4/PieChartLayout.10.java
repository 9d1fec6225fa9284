/*
 * Places a pie chart's data labels and their leader lines. layoutLabels walks the points in order:
 * it turns each value's share into a sweep angle and sets each label's anchor, angle, bounds and
 * originalBounds. It places each label at the slice center, just inside the arc, just outside it,
 * or by a search that tests candidate rectangles against the slice shape with a clip region.
 * Angles are degrees counterclockwise with y up, and label corners are kept relative to the pie
 * center in that frame until they are flipped into screen coordinates. The leader-line methods
 * read the bounds, anchor and angle stored on each PointLabel, which holds all per-label state:
 * initLeaderLines and repositionLabels create elbows, updateLeaderLines rebuilds them from moved
 * bounds, and resetLabels restores excluded labels.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.rendering.core.charts.common.utils.FormulaCasting;
import com.belvovio.signature.internal.rendering.core.charts.common.utils.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.rendering.core.charts.common.utils.drawing.paths.GraphicsPath2;

import java.util.ArrayList;

final class PieChartLayout {
    /**
     * Label rectangles with no text are shrunk by padding + 1, that is 3 units on each side,
     * before the fit test in fitsInsideSlice, unless their point belongs to chart group type 44.
     */
    static int padding = 2;
    /**
     * Fraction of the distance argument used as the leader elbow length and as the outward push; a
     * distance of 200 gives 10.
     */
    private static float tolerance = 0.05F;
    private static float RING_RATIO = 0.6F;

    /**
     * Fraction of the radius by which inside-end labels sit inside the arc and outside-end labels
     * sit beyond it; with radius 100 these distances are 95.2 and 104.8 before the explosion
     * offset is added.
     */
    private static float labelOffsetRatio = 0.048F;
    private static float MIN_RATIO = 0.024F;

    /**
     * Keeps startAngle (counterclockwise convention) and sliceStart (the same edge, clockwise) in
     * step while walking the points once. For each point it computes the label size, mid-slice
     * angle, anchor and final bounds. Position 1 centers the label, 3 puts it inside the end, 4
     * and 9 outside the end, and any other value tries inside and then searches.
     */
    static void layoutLabels(RenderingContext context, Chart chart, RectangleF2 plotBounds, ChartOptions options)
            throws Exception {
        int styleIndex = options.getStyleIndex();
        // Absolute values are summed, so a negative value takes a slice by its magnitude; when
        // every value is zero the total stays 0 and each share becomes 0 instead of dividing by
        // zero.
        double total = 0.0;
        SeriesCollection points = options.getPoints();
        for (int i = 0; i < points.getCount(); i++) {
            total += Math.abs(points.getPointData(i).getValue());
        }
        double centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        // With a first slice angle of 0 the first slice starts at 90 degrees, straight up, and
        // later slices go clockwise as startAngle decreases.
        double startAngle = 90.0F - options.getFirstSliceAngle();
        double angleOffset = 0.0;
        // sliceStart stays equal to -startAngle, the clockwise start angle that fitsInsideSlice
        // hands to addPie.
        double sliceStart = -startAngle;
        float chartHeight = chart.getHeight();
        for (int i = 0; i < points.getCount(); i++) {
            DataPoint point = points.getDataPoint(i);
            PointLabel label = point.getLabel();
            LabelFormatter.applyFormat(chart, styleIndex, i);
            float maxLabelWidth;
            // Wrapped labels get 17.5% of the chart width as maxLabelWidth, others 20%.
            if (label.getTextBox().getTextFrame().isWrapped()) {
                maxLabelWidth = chart.getWidth() * 0.175F;
            } else {
                maxLabelWidth = chart.getWidth() * 0.2F;
            }
            double share = total == 0.0 ? 0.0 : Math.abs(points.getPointData(i).getValue()) / total;
            SizeF3 labelSize = measureLabel(context, chart.getRenderer(), styleIndex, i, share, maxLabelWidth,
                    chartHeight, 0.0);
            double sweepAngle = computeAngle(points.getPointData(i).getValue(), total);
            // The remainder keeps the mid-angle inside (-360, 360); for example startAngle 90 and
            // sweep 60 give 60 degrees. The label stores it in radians, and the leader-line
            // methods read it back from there.
            double midAngle = (startAngle - sweepAngle / 2.0) % 360.0;
            double midAngleRad = midAngle * 3.141592653589793 / 180.0;
            label.angle = midAngleRad;
            // Explosion is a percentage, so 25 becomes 0.25.
            double explosion = point.getExplosion() / 100.0F;
            double radius;
            // For chart type 44 the radius is half the plot width; otherwise it is shrunk so the
            // exploded slice still ends at the plot edge, e.g. width 200 with explosion 0.25 gives
            // radius 80 and an offset of 20.
            if (chart.getChartType() == 44) {
                radius = plotBounds.getWidth() / 2.0;
            } else {
                radius = plotBounds.getWidth() / 2.0 / (1.0 + explosion);
            }
            double explosionOffset = radius * explosion;
            // The anchor is on the outer arc of the exploded slice, relative to the center with y
            // up; anchorY is subtracted below to reach screen coordinates.
            double anchorX = (explosion + 1.0) * radius * Math.cos(midAngleRad);
            double anchorY = (explosion + 1.0) * radius * Math.sin(midAngleRad);
            // Labels 50 or more units tall get their anchor moved 32 units down on screen.
            if (labelSize.getHeight() >= 50.0F) {
                label.anchor = new PointF2((float) (centerX + anchorX), (float) (centerY - anchorY + 32.0));
            } else {
                label.anchor = new PointF2((float) (centerX + anchorX), (float) (centerY - anchorY));
            }

            double offsetX = 0.0;
            double offsetY = 0.0;
            // The loop runs at most twice: only the default case can leave placed false, and it
            // then switches to position 4, which always places the label.
            boolean placed = false;
            int position = label.getPosition();
            while (!placed) {
                switch (position) {
                    case 1: {
                        // centered in the slice
                        double distance = explosionOffset + radius * 0.5;
                        double x = distance * Math.cos(midAngleRad);
                        double y = distance * Math.sin(midAngleRad);
                        // offsetX and offsetY are the label's top-left corner relative to the
                        // center with y up, so half the width is taken from x and half the height
                        // added to y to center the box on the point halfway along the radius.
                        offsetX = x - labelSize.getWidth() / 2.0F;
                        offsetY = y + labelSize.getHeight() / 2.0F;
                        placed = true;
                        continue;
                    }
                    case 3: {
                        // just inside the slice edge
                        double distance = explosionOffset + radius * (1.0F - labelOffsetRatio);
                        double x = distance * Math.cos(midAngleRad);
                        double y = distance * Math.sin(midAngleRad);
                        double[] xs = {x};
                        double[] ys = {y};
                        // Shifts the corner so the box extends from the arc point back toward the
                        // center.
                        adjustInsideEndOffset(xs, ys, midAngle, labelSize);
                        offsetX = xs[0];
                        offsetY = ys[0];
                        placed = true;
                        continue;
                    }
                    case 4:
                    case 9: {
                        // just outside the slice edge
                        double distance = explosionOffset + radius * (1.0F + labelOffsetRatio);
                        double x = distance * Math.cos(midAngleRad);
                        double y = distance * Math.sin(midAngleRad);
                        double[] xs = {x};
                        double[] ys = {y};
                        adjustOutsideEndOffset(xs, ys, midAngle, labelSize);
                        offsetX = xs[0];
                        offsetY = ys[0];
                        placed = true;
                        continue;
                    }
                    default: {
                        // inside the slice if the label fits there, otherwise searched along the arc,
                        // falling back to outside the slice edge
                        double distance = explosionOffset + radius * (1.0F - labelOffsetRatio);
                        double x = distance * Math.cos(midAngleRad);
                        double y = distance * Math.sin(midAngleRad);
                        double[] xs = {x};
                        double[] ys = {y};
                        adjustInsideEndOffset(xs, ys, midAngle, labelSize);
                        offsetX = xs[0];
                        offsetY = ys[0];
                        // fitsInsideSlice may shrink the rectangle it receives, so a fresh one is
                        // passed and offsetX and offsetY stay untouched.
                        if (fitsInsideSlice(context, (float) sliceStart, (float) startAngle, (float) sweepAngle,
                                (float) radius, (float) explosionOffset,
                                new RectangleF2((float) offsetX, (float) offsetY, labelSize.getWidth(),
                                        labelSize.getHeight()), label)) {
                            placed = true;
                            continue;
                        }
                        PointF2 fitted = findFittingPosition(context, (float) sliceStart, (float) startAngle,
                                (float) sweepAngle, (float) radius, (float) explosionOffset, labelSize, label);
                        // No angle in the slice fits, so the loop runs again as position 4 and the
                        // label goes outside the edge.
                        if (fitted.isEmpty()) {
                            placed = false;
                            position = 4;
                            continue;
                        }
                        offsetX = fitted.getX();
                        offsetY = fitted.getY();
                        placed = true;
                        continue;
                    }
                }
            }

            // Flips the y-up offset into screen coordinates; e.g. centerY 150 and offsetY 40 give
            // a top edge at 110.
            double labelX = centerX + offsetX;
            double labelY = centerY - offsetY;
            // For position 9 the text box bounds are set, passed through chart.mapBounds and
            // relaid out, and the text box's layout location then replaces the computed one while
            // the measured size is kept.
            if (label.getPosition() == 9) {
                label.getTextBox().bounds = new PlotArea(LabelBuilder.toSingle(labelX), LabelBuilder.toSingle(labelY),
                        LabelBuilder.toSingle((double) labelSize.getWidth()),
                        LabelBuilder.toSingle((double) labelSize.getHeight()));
                PlotArea area = new PlotArea(label.getTextBox().bounds.getX(), label.getTextBox().bounds.getY(),
                        label.getTextBox().bounds.getWidth(), label.getTextBox().bounds.getHeight());
                PlotArea[] areas = {area};
                chart.mapBounds(areas);
                PlotArea mapped = areas[0];
                label.getTextBox().bounds.setX(mapped.getX());
                label.getTextBox().bounds.setY(mapped.getY());
                label.getTextBox().bounds.setWidth(mapped.getWidth());
                label.getTextBox().bounds.setHeight(mapped.getHeight());
                label.getTextBox().updateLayout();
                labelX = label.getTextBox().layoutBounds.getX();
                labelY = label.getTextBox().layoutBounds.getY();
            } else if (label.getPosition() == 0) {
            }

            RectangleF2 labelBounds = new RectangleF2((float) labelX, (float) labelY, labelSize.getWidth(),
                    labelSize.getHeight());
            // Both trackers move past this slice before the next point, in opposite directions, so
            // sliceStart keeps equal to -startAngle.
            sliceStart += sweepAngle;
            startAngle -= sweepAngle;
            if (share == 0.0) {
                // A zero-share label above the chart top is mapped through chart.mapRectangle and
                // moved to centerX plus the circle's half-chord at vertical distance dy, truncated
                // to an int.
                if (labelBounds.getY() < 0.0F) {
                    RectangleF2[] rects = {labelBounds};
                    chart.mapRectangle(rects);
                    labelBounds = rects[0];
                    double dy = centerY - labelBounds.getY() - labelBounds.getHeight();
                    labelBounds.setX((float) (centerX + (int) Math.sqrt(radius * radius - dy * dy)));
                }
                if (labelBounds.getRight() > chart.getWidth()) {
                    RectangleF2[] rects = {labelBounds};
                    chart.mapRectangle(rects);
                    labelBounds = rects[0];
                    double dy = chart.getWidth() - centerY - labelBounds.getHeight();
                    labelBounds.setX((float) (centerX + (int) Math.sqrt(radius * radius - dy * dy)));
                }
            }

            label.bounds = labelBounds;
            // A separate rectangle is needed because repositionLabels changes label.bounds in
            // place with setX and setY; resetLabels restores from this copy.
            label.originalBounds = new RectangleF2(labelBounds.getX(), labelBounds.getY(), labelBounds.getWidth(),
                    labelBounds.getHeight());
        }
    }

    /**
     * Shifts the top-left corner of an outside-end label so the box lies beyond the arc point. The
     * x shift is 0 on the right side and the full width on the left, blending linearly over
     * 35-degree bands around the bottom (-90) and the top (-270); near 90 it grows to half the
     * width. For example angle -90 gives (-72.5 + 90) * w / 35 = w/2, centering the box below the
     * pie.
     */
    private static void adjustOutsideEndOffset(double[] xs, double[] ys, double angle, SizeF3 labelSize) {
        double halfBand = 17.5;
        double band = 2.0 * halfBand;
        if (angle <= -90.0 + halfBand && angle >= -90.0 - halfBand) {
            xs[0] -= (-90.0 + halfBand - angle) * labelSize.getWidth() / band;
        } else if (angle <= -90.0 - halfBand && angle >= -270.0 + halfBand) {
            xs[0] -= (double) labelSize.getWidth();
        } else if (angle <= -270.0 + halfBand && angle >= -270.0 - halfBand) {
            xs[0] -= (angle - (-270.0 - halfBand)) * labelSize.getWidth() / band;
        } else if (angle >= 90.0 - halfBand && angle <= 90.0) {
            xs[0] -= (angle - (90.0 - halfBand)) * labelSize.getWidth() / band;
        }

        // y is the top edge with y up, so adding the height lifts the box above the point: the
        // full height over the top, none over the bottom from -135 to -45, linear blends on the
        // sides; angle 0 gives (0 + 45) * h / 90 = h/2, vertically centered.
        if (angle <= -135.0 && angle >= -225.0) {
            ys[0] += (-135.0 - angle) * labelSize.getHeight() / 90.0;
        } else if (angle <= -225.0 && angle >= -315.0 || angle <= 90.0 && angle >= 45.0) {
            ys[0] += (double) labelSize.getHeight();
        } else if (angle < -315.0 && angle >= -360.0) {
            ys[0] += (angle - -405.0) * labelSize.getHeight() / 90.0;
        } else if (angle <= 45.0 && angle >= -45.0) {
            ys[0] += (angle - -45.0) * labelSize.getHeight() / 90.0;
        }
    }

    /**
     * Mirrors the outside shift so the box extends from the arc point toward the center: the full
     * width on the right side, none on the left, with 45-degree blends around the bottom and top;
     * angle -90 gives (-90 + 112.5) * w / 45 = w/2, and angle 90 gives (112.5 - 90) * w / 45 =
     * w/2.
     */
    private static void adjustInsideEndOffset(double[] xs, double[] ys, double angle, SizeF3 labelSize) {
        if (angle >= -112.5 && angle <= -67.5) {
            xs[0] -= (angle - -112.5) * labelSize.getWidth() / 45.0;
        } else if (angle >= -292.5 && angle <= -247.5) {
            xs[0] -= (-247.5 - angle) * labelSize.getWidth() / 45.0;
        } else if (angle > 67.5 && angle <= 90.0) {
            xs[0] -= (112.5 - angle) * labelSize.getWidth() / 45.0;
        } else if (angle >= -67.5 && angle <= 67.5 || angle <= -292.5) {
            xs[0] -= (double) labelSize.getWidth();
        }

        // The full height across the lower half (-157.5 to -22.5) puts the box above the point and
        // no shift on the upper half lets it hang below, with blends near the left and right;
        // angle 0 gives 22.5 * h / 45 = h/2.
        if (angle <= 22.5 && angle >= -22.5) {
            ys[0] += (22.5 - angle) * labelSize.getHeight() / 45.0;
        } else if (angle <= -337.5) {
            ys[0] += (-337.5 - angle) * labelSize.getHeight() / 45.0;
        } else if (angle >= -202.5 && angle <= -157.5) {
            ys[0] += (angle - -202.5) * labelSize.getHeight() / 45.0;
        } else if (angle >= -157.5 && angle <= -22.5) {
            ys[0] += (double) labelSize.getHeight();
        }
    }

    // True when the label bounds lie entirely within the slice.
    private static boolean fitsInsideSlice(RenderingContext context, float sliceStart, float startAngle,
            float sweepAngle, float radius, float explosionOffset, RectangleF2 bounds, PointLabel label)
            throws Exception {
        // Works in coordinates centered on the pie with y down: the slice is built around the
        // origin and both it and the label are flipped from y-up by negating y.
        Chart chart = label.getTextBox().getChart();
        GraphicsPath2 outerPath = new GraphicsPath2();
        // The outer rectangle reaches beyond the chart, so removing the slice leaves everything
        // outside it; any part of the label overlapping what remains lies outside the slice.
        outerPath.addRectangle(new RectangleF2(-chart.getWidth() / 2, -chart.getHeight() / 2, chart.getWidth() * 3 / 2,
                chart.getHeight() * 3 / 2));
        GraphicsPath2 slicePath = new GraphicsPath2();
        // The slice is moved along its own mid-angle by the explosion offset, matching how
        // layoutLabels added explosionOffset to label distances.
        double midAngle = (startAngle - sweepAngle / 2.0F) * 3.141592653589793 / 180.0 % 6.283185307179586;
        double offsetX = explosionOffset * Math.cos(midAngle);
        double offsetY = explosionOffset * Math.sin(midAngle);
        RectangleF2 pieBounds = new RectangleF2((float) offsetX - radius, (float) offsetY + radius, 2.0F * radius,
                2.0F * radius);
        // pieBounds.getY() is the top edge with y up, so its negation is the top edge with y down;
        // sliceStart is the clockwise start angle.
        slicePath.addPie(pieBounds.getX(), -pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight(), sliceStart,
                sweepAngle);
        ClipRegion region = new ClipRegion(outerPath);
        region.exclude(slicePath);
        // Labels without text are tested on a rectangle shrunk inward: by the label paddings plus
        // 1 on each side for points in chart group type 44, otherwise by 3 on each side. The
        // caller's rectangle is changed in place.
        if (label.getTextBox().getTextFrame().getParagraphCount() == 0
                || label.getTextBox().getTextFrame().getText().isEmpty()) {
            DataPoint owner = FormulaCasting.tryCast(label.getTextBox().getOwner(), DataPoint.class);
            if (owner != null && owner.getSeries().getChartGroup().getType() == 44) {
                bounds.setX(bounds.getX() + (label.getPaddingLeft() + 1.0F));
                bounds.setY(bounds.getY() + (label.getPaddingTop() + 1.0F));
                bounds.setWidth(bounds.getWidth() - (label.getPaddingLeft() + label.getPaddingRight() + 2.0F));
                bounds.setHeight(bounds.getHeight() - (label.getPaddingTop() + label.getPaddingBottom() + 2.0F));
            } else {
                bounds.inflate(-(padding + 1), -(padding + 1));
            }
        }

        region.intersect(new RectangleF2(bounds.getX(), -bounds.getY(), bounds.getWidth(), bounds.getHeight()));
        // An empty intersection means no part of the label falls outside the slice; the region is
        // disposed on both paths.
        if (context.getGraphics().isEmpty(region)) {
            region.dispose();
            slicePath = null;
            return true;
        } else {
            region.dispose();
            slicePath = null;
            return false;
        }
    }

    // Walks along the arc in half-degree steps and returns the middle of the first run of angles
    // where the label fits inside the slice, or an empty point if there is none.
    private static PointF2 findFittingPosition(RenderingContext context, float sliceStart, float startAngle,
            float sweepAngle, float radius, float explosionOffset, SizeF3 labelSize, PointLabel label)
            throws Exception {
        // Unlike in layoutLabels this mid-angle is not reduced modulo 360; boundsAtAngle reduces
        // each tried angle itself.
        float midAngle = startAngle - sweepAngle / 2.0F;
        float shift = 0.0F;
        float fitShift = 0.0F;
        float step = -0.5F;
        int i = 0;
        // For mid-angles in the lower right (-90 to 0) or upper left (-270 to -180) the search
        // goes clockwise toward the slice end first, then counterclockwise toward its start; other
        // slices search in the opposite order.
        if (midAngle > -90.0F && midAngle < 0.0F || midAngle >= -270.0F && midAngle < -180.0F) {
            boolean found = false;
            float angle = midAngle;
            // Each step moves 0.5 degrees; shift totals the steps taken and fitShift the steps
            // that fit, and the walk stops where the first fitting run ends or at the slice edge.
            while (angle > startAngle - sweepAngle) {
                angle += step;
                RectangleF2 candidate = boundsAtAngle(radius, angle, labelSize, startAngle, sweepAngle, explosionOffset);
                shift += step;
                if (fitsInsideSlice(context, sliceStart, startAngle, sweepAngle, radius, explosionOffset, candidate,
                        label)) {
                    fitShift += step;
                    if (!found) {
                        found = true;
                    }
                    continue;
                }
                if (found) {
                    // The returned angle backs off half the fitting run from the current angle.
                    // For example from mid -45 with fits at -46.5 through -48 and a miss at -48.5,
                    // shift is -3.5 and fitShift -2.0, giving -45 - 3.5 + 1.0 = -47.5.
                    return boundsAtAngle(radius, midAngle + shift - fitShift / 2.0F, labelSize, startAngle, sweepAngle,
                            explosionOffset).getLocation();
                }
            }

            // The run was still fitting when the walk reached the slice edge.
            if (found) {
                return boundsAtAngle(radius, midAngle + shift - fitShift / 2.0F, labelSize, startAngle, sweepAngle,
                        explosionOffset).getLocation();
            }

            // Nothing fit clockwise, so the walk restarts counterclockwise from the mid-angle with
            // fresh counters and the same midpoint formula with the signs reversed.
            boolean foundBack = false;
            float backAngle = midAngle;
            float backShift = 0.0F;
            float backFitShift = 0.0F;
            while (backAngle < startAngle) {
                backAngle -= step;
                RectangleF2 candidate = boundsAtAngle(radius, backAngle, labelSize, startAngle, sweepAngle,
                        explosionOffset);
                backShift -= step;
                if (fitsInsideSlice(context, sliceStart, startAngle, sweepAngle, radius, explosionOffset, candidate,
                        label)) {
                    backFitShift -= step;
                    if (!foundBack) {
                        foundBack = true;
                    }
                    continue;
                }
                if (foundBack) {
                    return boundsAtAngle(radius, midAngle + backShift - backFitShift / 2.0F, labelSize, startAngle,
                            sweepAngle, explosionOffset).getLocation();
                }
            }

            if (foundBack) {
                return boundsAtAngle(radius, midAngle + backShift - backFitShift / 2.0F, labelSize, startAngle,
                        sweepAngle, explosionOffset).getLocation();
            }
        } else {
            // Same search in the other order: counterclockwise toward startAngle first, then
            // clockwise toward the slice end.
            boolean found = false;
            float angle = midAngle;
            while (angle < startAngle) {
                angle -= step;
                RectangleF2 candidate = boundsAtAngle(radius, angle, labelSize, startAngle, sweepAngle, explosionOffset);
                shift -= step;
                if (fitsInsideSlice(context, sliceStart, startAngle, sweepAngle, radius, explosionOffset, candidate,
                        label)) {
                    fitShift -= step;
                    if (!found) {
                        found = true;
                    }
                    continue;
                }
                if (found) {
                    return boundsAtAngle(radius, midAngle + shift - fitShift / 2.0F, labelSize, startAngle, sweepAngle,
                            explosionOffset).getLocation();
                }
            }

            if (found) {
                return boundsAtAngle(radius, midAngle + shift - fitShift / 2.0F, labelSize, startAngle, sweepAngle,
                        explosionOffset).getLocation();
            }

            boolean foundBack = false;
            float backAngle = midAngle;
            float backShift = 0.0F;
            float backFitShift = 0.0F;
            while (backAngle > startAngle - sweepAngle) {
                backAngle += step;
                RectangleF2 candidate = boundsAtAngle(radius, backAngle, labelSize, startAngle, sweepAngle,
                        explosionOffset);
                backShift += step;
                if (fitsInsideSlice(context, sliceStart, startAngle, sweepAngle, radius, explosionOffset, candidate,
                        label)) {
                    backFitShift += step;
                    if (!foundBack) {
                        foundBack = true;
                    }
                    continue;
                }
                if (foundBack) {
                    return boundsAtAngle(radius, midAngle + backShift - backFitShift / 2.0F, labelSize, startAngle,
                            sweepAngle, explosionOffset).getLocation();
                }
            }

            if (foundBack) {
                return boundsAtAngle(radius, midAngle + backShift - backFitShift / 2.0F, labelSize, startAngle,
                        sweepAngle, explosionOffset).getLocation();
            }
        }

        // Reached only when neither direction found a fitting angle; layoutLabels then falls back
        // to position 4.
        return PointF2.empty();
    }

    /**
     * Builds the inside-end rectangle for any angle in degrees, as a top-left corner relative to
     * the pie center with y up. Unlike adjustInsideEndOffset it uses hard switches with no
     * blending: on the right half the box extends left from the point and on the lower half
     * upward, so it reaches from the point toward the center.
     */
    private static RectangleF2 boundsAtAngle(double radius, double angle, SizeF3 labelSize, float startAngle,
            float sweepAngle, float explosionOffset) {
        double normalized = angle % 360.0;
        double angleRad = normalized * 3.141592653589793 / 180.0;
        double distance = radius - radius * labelOffsetRatio;
        double x = distance * Math.cos(angleRad);
        double y = distance * Math.sin(angleRad);
        if (normalized < 90.0 && normalized > -90.0 || normalized < -270.0) {
            x -= (double) labelSize.getWidth();
        }

        if (normalized > -180.0 && normalized < 0.0) {
            y += (double) labelSize.getHeight();
        }

        // The explosion shift uses the slice's own mid-angle rather than the tried angle, so every
        // candidate moves with the exploded slice exactly as fitsInsideSlice builds it.
        double midAngle = (startAngle - sweepAngle / 2.0F) * 3.141592653589793 / 180.0 % 6.283185307179586;
        double offsetX = explosionOffset * Math.cos(midAngle);
        double offsetY = explosionOffset * Math.sin(midAngle);
        return new RectangleF2((float) (x + offsetX), (float) (y + offsetY), labelSize.getWidth(),
                labelSize.getHeight());
    }

    /**
     * When options.showLeaderLines() is set, marks each label whose point has label position 9 as
     * having a leader line, and gives it a horizontal elbow if it has none yet.
     */
    static void initLeaderLines(ChartOptions options, double distance) {
        SeriesCollection points = options.getPoints();
        // Elbow length is distance times tolerance; a distance of 200 gives a 10-unit elbow.
        double elbowLength = distance * tolerance;
        double offset = elbowLength;
        ArrayList bestFitIndices = new ArrayList();
        if (options.showLeaderLines()) {
            for (int i = 0; i < points.getCount(); i++) {
                if (points.getPointData(i).getLabelOptions().getLabelPosition() == 9) {
                    ListUtil.add(bestFitIndices, Integer.valueOf(i));
                    PointLabel label = points.getDataPoint(i).getLabel();
                    label.hasLeaderLine = true;
                    // Existing elbows are kept; only empty ones are set up from the current
                    // bounds.
                    if (label.leaderElbow.isEmpty()) {
                        // Labels right of center start the leader at the middle of their left edge
                        // with the elbow further left; labels left of center use the middle of
                        // their right edge and an elbow to the right.
                        if (!label.isLeftOfCenter()) {
                            label.leaderStart = new PointF2(label.bounds.getX(),
                                    label.bounds.getY() + label.bounds.getHeight() / 2.0F);
                            label.leaderElbow = new PointF2(label.bounds.getX() - (float) elbowLength,
                                    label.leaderStart.getY());
                        } else {
                            label.leaderStart = new PointF2(label.bounds.getRight(),
                                    label.bounds.getTop() + label.bounds.getHeight() / 2.0F);
                            label.leaderElbow = new PointF2(label.bounds.getRight() + (float) elbowLength,
                                    label.leaderStart.getY());
                        }
                    }
                }
            }
        }
    }

    /**
     * For each group of point indices, moves labels that have no elbow yet outward from their
     * anchor along the stored label angle and builds their leader start and elbow. Each element of
     * groups is cast to IntList.
     */
    static void repositionLabels(ChartOptions options, double distance, ArrayList groups) {
        double elbowLength = distance * tolerance;
        double offset = elbowLength;

        for (int i = 0; i < groups.size(); i++) {
            IntList group = (IntList) groups.get(i);

            for (int j = 0; j < group.getCount(); j++) {
                PointLabel label = options.getPoints().getDataPoint(group.get(j)).getLabel();
                label.hasLeaderLine = true;
                RectangleF2 bounds = label.bounds;
                if (label.leaderElbow.isEmpty()) {
                    if (!label.isLeftOfCenter()) {
                        // The horizontal gap from the anchor is elbowLength plus offset times |cos
                        // angle|; with distance 200 and angle 0 a right-side label starts 20 units
                        // right of its anchor.
                        label.bounds.setX((float) (label.anchor.getX() + elbowLength
                                + offset * Math.abs(Math.cos(label.angle))));
                    } else {
                        label.bounds.setX((float) (label.anchor.getX() - label.bounds.getWidth() - elbowLength
                                - offset * Math.abs(Math.cos(label.angle))));
                    }

                    // Screen y grows downward, so labels below center move down by offset times
                    // |sin angle| and others move up, each box centered vertically on that height.
                    if (label.isBelowCenter()) {
                        label.bounds.setY((float) (label.anchor.getY() + offset * Math.abs(Math.sin(label.angle))
                                - label.bounds.getHeight() / 2.0F));
                    } else {
                        label.bounds.setY((float) (label.anchor.getY() - offset * Math.abs(Math.sin(label.angle))
                                - label.bounds.getHeight() / 2.0F));
                    }

                    // The leader is built from the moved bounds, so the elbow ends offset times
                    // |cos angle| beyond the anchor, 10 units for the angle-0 example.
                    if (!label.isLeftOfCenter()) {
                        label.leaderStart = new PointF2(label.bounds.getX(),
                                label.bounds.getY() + label.bounds.getHeight() / 2.0F);
                        label.leaderElbow = new PointF2(label.bounds.getX() - (float) elbowLength,
                                label.leaderStart.getY());
                    } else {
                        label.leaderStart = new PointF2(label.bounds.getRight(),
                                label.bounds.getTop() + label.bounds.getHeight() / 2.0F);
                        label.leaderElbow = new PointF2(label.bounds.getRight() + (float) elbowLength,
                                label.leaderStart.getY());
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the leader start and elbow from each grouped label's current bounds, skipping
     * indices listed in excluded; unlike repositionLabels it overwrites existing elbows and leaves
     * bounds and hasLeaderLine unchanged.
     */
    static void updateLeaderLines(ChartOptions options, double distance, ArrayList groups, IntList excluded) {
        double elbowLength = distance * tolerance;
        double offset = elbowLength;

        for (int i = 0; i < groups.size(); i++) {
            IntList group = (IntList) groups.get(i);

            for (int j = 0; j < group.getCount(); j++) {
                // look the point up among the excluded ones
                int k;
                // Linear scan: k reaches excluded.getCount() only when the index is absent, so
                // each check costs one pass over excluded.
                for (k = 0; k < excluded.getCount() && group.get(j) != excluded.get(k); k++) {
                }
                if (k == excluded.getCount()) {
                    PointLabel label = options.getPoints().getDataPoint(group.get(j)).getLabel();
                    if (!label.isLeftOfCenter()) {
                        label.leaderStart = new PointF2(label.bounds.getX(),
                                label.bounds.getY() + label.bounds.getHeight() / 2.0F);
                        label.leaderElbow = new PointF2(label.bounds.getX() - (float) elbowLength,
                                label.leaderStart.getY());
                    } else {
                        label.leaderStart = new PointF2(label.bounds.getRight(),
                                label.bounds.getTop() + label.bounds.getHeight() / 2.0F);
                        label.leaderElbow = new PointF2(label.bounds.getRight() + (float) elbowLength,
                                label.leaderStart.getY());
                    }
                }
            }
        }
    }

    /**
     * Adjusts every group through adjustGroup, then returns each excluded label to the bounds
     * layoutLabels recorded and empties its leader points.
     */
    static void resetLabels(ChartOptions options, ArrayList groups, PlotArea outerBounds, PlotArea innerBounds,
            IntList excluded) {
        for (int i = 0; i < groups.size(); i++) {
            adjustGroup(options, (IntList) groups.get(i), outerBounds, innerBounds, excluded);
        }

        // This loop runs after the groups, so excluded labels end at originalBounds whatever the
        // group pass set, and label.bounds then refers to the originalBounds object itself.
        for (int i = 0; i < excluded.getCount(); i++) {
            PointLabel label = options.getPoints().getDataPoint(excluded.get(i)).getLabel();
            label.bounds = label.originalBounds;
            label.leaderStart = PointF2.empty();
            label.leaderElbow = PointF2.empty();
        }
    }
}
