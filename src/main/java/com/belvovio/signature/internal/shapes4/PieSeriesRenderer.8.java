/*
 * Moves the data-label rectangles of a chart series in place so that labels of neighbouring points
 * stop overlapping, then keeps each moved label inside the chart's plot area. The one method first
 * collects a leading run of point indices whose labels sit next to each other, where points
 * between them count only if their label has zero width or height. If the run stops early, the
 * method moves the rest of the indices in front of the run. It then picks a middle label, branches
 * on that label's octant to nudge it and chain the labels on either side away from it with a fixed
 * 2-unit spacing, and ends with a clamp pass over the group.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.rendering.drawing.charts.model.base.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import java.util.ArrayList;

final class PieSeriesRenderer {
    /**
     * Static and not final, so any assignment changes the value for every later call in the class.
     */
    private static float gapRatio = 0.05f;
    /**
     * Static and mutable like gapRatio; it is read once per call into a local.
     */
    private static float labelRadiusRatio = 0.6f;

    // Moves the data labels of a run of neighbouring points apart so they do not overlap,
    // then keeps every moved label inside the plot area.
    private static void spreadGroupedLabels(final ChartSeries chartSeries, final ArrayList<Integer> items, final PlotArea vb, final PlotArea va, final ArrayList list) {
        // The bounds used in every branch and in the final clamp come from the series' own chart,
        // not from the vb or va arguments.
        final PlotArea plotArea = chartSeries.getChart().plotArea;
        // With zero or one index there is nothing to separate; returning here also keeps
        // items.get(0) below from running on an empty list.
        if (items.size() <= 1) {
            return;
        }
        final float radiusRatio = PieSeriesRenderer.labelRadiusRatio;
        // Gap kept between a moved label and the neighbour it was pushed away from.
        final float spacing = 2.0f;
        final ArrayList<Integer> run = new ArrayList<Integer>();
        ListUtil.add(run, items.get(0));
        int i = 1;
        // Stops at the first index that cannot join the run; i then marks where the run ended, or
        // equals items.size() if every index joined.
        while (i < items.size()) {
            final int last = run.get(run.size() - 1);
            final int next = items.get(i);
            // Indices that differ by exactly one always join the run; larger jumps go through the
            // emptiness scan below.
            if (next != last + 1) {
                // the run continues only if every point in between has an empty label
                int gap = last + 1;
                while (gap < next) {
                    final DataLabelFormat label = chartSeries.getPoints().get(gap).getDataLabel();
                    // A label counts as blocking only when both its width and height are nonzero;
                    // a zero in either one lets the scan continue.
                    if (label.fill.getWidth() != 0.0f && label.fill.getHeight() != 0.0f) {
                        break;
                    }
                    ++gap;
                }
                // gap reached next only if no blocking label was found, so the run carries on
                // across the hidden points.
                if (gap != next) {
                    break;
                }
                ListUtil.add(run, items.get(i));
            }
            else {
                ListUtil.add(run, items.get(i));
            }
            ++i;
        }
        final ArrayList<Integer> group = new ArrayList<Integer>();
        // Example: items [3,4,9,10] with a visible label at 6 gives run [3,4] and i = 2, so group
        // becomes [9,10,3,4]. If every index joined, group is items unchanged.
        if (i == items.size()) {
            ListUtil.addAll(group, items);
        }
        else {
            for (int j = i; j < items.size(); ++j) {
                ListUtil.add(group, items.get(j));
            }
            ListUtil.addAll(group, run);
        }
        // Sizes 3, 4 and 5 give middle 1, 2 and 2. Size 2 gives 0, so the first label is the
        // anchor and only one label follows it.
        int middle = group.size() / 2;
        if (group.size() == 2) {
            middle = 0;
        }
        // Octant values outside 1 to 8 fall through with no case, leaving only the final clamp
        // pass to run.
        switch (chartSeries.getPoints().get(group.get(middle)).getDataLabel().getOctant()) {
            // The middle label moves up by half its height, or stops at the top edge, and right by
            // half its width, or stops flush with the right edge.
            case 1: {
                DataLabelFormat label = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                if (label.fill.getY() > plotArea.getTop()) {
                    if (label.fill.getY() - label.fill.getHeight() / 2.0f > plotArea.getTop()) {
                        label.fill.setY(label.fill.getY() - label.fill.getHeight() / 2.0f);
                    }
                    else {
                        label.fill.setY(plotArea.getTop());
                    }
                }
                if (label.fill.getRight() < plotArea.getRight()) {
                    if (label.fill.getRight() + label.fill.getWidth() / 2.0f < plotArea.getRight()) {
                        label.fill.setX(label.fill.getX() + label.fill.getWidth() / 2.0f);
                    }
                    else {
                        label.fill.setX(plotArea.getRight() - label.fill.getWidth());
                    }
                }
                // Walks from the middle back to index 0, each time using the label just placed as
                // the reference. Each label is moved left until its right edge sits 2 left of the
                // reference's X, then raised by its full height, but not above the top.
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    // Example: reference X 100 and current x 60 with width 50, so its right edge
                    // is 110; abs is 10, the new x is 48, and the right edge lands at 98.
                    final float abs = Math.abs(label.fill.getX() - current.fill.getRight());
                    current.fill.setX(current.fill.getX() - (abs + spacing));
                    label = current;
                    if (label.fill.getY() > plotArea.getTop()) {
                        if (label.fill.getY() - label.fill.getHeight() > plotArea.getTop()) {
                            label.fill.setY(label.fill.getY() - label.fill.getHeight());
                        }
                        else {
                            label.fill.setY(plotArea.getTop());
                        }
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Labels after the middle are each pushed down until their Y sits 2 below the
                // previous label's bottom. Each is then shifted right by half its width, or set
                // flush with the right edge.
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getBottom() - current.fill.getY());
                    current.fill.setY(current.fill.getY() + (abs + spacing));
                    previous = current;
                    if (previous.fill.getRight() < plotArea.getRight()) {
                        if (previous.fill.getRight() + previous.fill.getWidth() / 2.0f < plotArea.getRight()) {
                            previous.fill.setX(previous.fill.getX() + previous.fill.getWidth() / 2.0f);
                        }
                        else {
                            previous.fill.setX(plotArea.getRight() - previous.fill.getWidth());
                        }
                    }
                }
                break;
            }
            // Mirror of octant 1: the middle label moves down by half its height and left by half
            // its width, each limited by the plot's bottom and left edges.
            case 5: {
                final DataLabelFormat label = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                if (label.fill.getBottom() < plotArea.getBottom()) {
                    if (label.fill.getBottom() + label.fill.getHeight() / 2.0f < plotArea.getBottom()) {
                        label.fill.setY(label.fill.getY() + label.fill.getHeight() / 2.0f);
                    }
                    else {
                        label.fill.setY(plotArea.getBottom() - label.fill.getHeight());
                    }
                }
                if (label.fill.getX() > plotArea.getLeft()) {
                    if (label.fill.getX() + label.fill.getWidth() / 2.0f > plotArea.getLeft()) {
                        label.fill.setX(label.fill.getX() - label.fill.getWidth() / 2.0f);
                    }
                    else {
                        label.fill.setX(plotArea.getLeft() + label.fill.getWidth());
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Labels before the middle are chained rightward, each one's X set 2 past the
                // previous label's right edge. Each is then lowered by a full height, or stops at
                // the bottom edge.
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getRight() - current.fill.getX());
                    current.fill.setX(current.fill.getX() + (abs + spacing));
                    previous = current;
                    if (previous.fill.getBottom() < plotArea.getBottom()) {
                        if (previous.fill.getBottom() + previous.fill.getHeight() < plotArea.getBottom()) {
                            previous.fill.setY(previous.fill.getY() + previous.fill.getHeight());
                        }
                        else {
                            previous.fill.setY(plotArea.getBottom() - previous.fill.getHeight());
                        }
                    }
                }
                previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Labels after the middle are stacked upward, with each bottom moved to 2 above
                // the previous label's Y, and then shifted a full width left.
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getY() - current.fill.getBottom());
                    current.fill.setY(current.fill.getY() - (abs + spacing));
                    previous = current;
                    if (previous.fill.getX() > plotArea.getLeft()) {
                        if (previous.fill.getX() + previous.fill.getWidth() > plotArea.getLeft()) {
                            previous.fill.setX(previous.fill.getX() - previous.fill.getWidth());
                        }
                        else {
                            previous.fill.setX(plotArea.getLeft() + previous.fill.getWidth());
                        }
                    }
                }
                break;
            }
            // Every label of the group first shifts right by half its width, or stops flush with
            // the right edge. The labels before and after the middle are then stacked above and
            // below it.
            case 2: {
                chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                for (int j = 0; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    if (current.fill.getRight() < plotArea.getRight()) {
                        if (current.fill.getRight() + current.fill.getWidth() / 2.0f < plotArea.getRight()) {
                            current.fill.setX(current.fill.getX() + current.fill.getWidth() / 2.0f);
                        }
                        else {
                            current.fill.setX(plotArea.getRight() - current.fill.getWidth());
                        }
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Example: reference Y 100 and current Y 90 with height 20, so its bottom is 110;
                // abs is 10, the new Y is 78, and its bottom lands at 98, 2 above the reference.
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getY() - current.fill.getBottom());
                    current.fill.setY(current.fill.getY() - (abs + spacing));
                    previous = current;
                }
                previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Each later label is pushed down so its Y starts 2 below the bottom of the label
                // placed before it.
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getBottom() - current.fill.getY());
                    current.fill.setY(current.fill.getY() + (abs + spacing));
                    previous = current;
                }
                break;
            }
            // Like octant 2 but shifted left, and the stacking directions swap: labels after the
            // middle go upward and labels before it go downward.
            case 6: {
                chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                for (int j = 0; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    if (current.fill.getX() > plotArea.getLeft()) {
                        if (current.fill.getX() + current.fill.getWidth() / 2.0f > plotArea.getLeft()) {
                            current.fill.setX(current.fill.getX() - current.fill.getWidth() / 2.0f);
                        }
                        else {
                            current.fill.setX(plotArea.getLeft() + current.fill.getWidth());
                        }
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getY() - current.fill.getBottom());
                    current.fill.setY(current.fill.getY() - (abs + spacing));
                    previous = current;
                }
                previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getBottom() - current.fill.getY());
                    current.fill.setY(current.fill.getY() + (abs + spacing));
                    previous = current;
                }
                break;
            }
            // The middle label moves up by half its height and left by half its width, within the
            // plot's top and left edges.
            case 7: {
                DataLabelFormat label = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                if (label.fill.getY() > plotArea.getTop()) {
                    if (label.fill.getY() - label.fill.getHeight() / 2.0f > plotArea.getTop()) {
                        label.fill.setY(label.fill.getY() - label.fill.getHeight() / 2.0f);
                    }
                    else {
                        label.fill.setY(plotArea.getTop());
                    }
                }
                if (label.fill.getX() > plotArea.getLeft()) {
                    if (label.fill.getX() + label.fill.getWidth() / 2.0f > plotArea.getLeft()) {
                        label.fill.setX(label.fill.getX() - label.fill.getWidth() / 2.0f);
                    }
                    else {
                        label.fill.setX(plotArea.getLeft() + label.fill.getWidth());
                    }
                }
                // Earlier labels stack downward from the middle, each starting 2 below the
                // previous bottom, and each also shifts a full width left.
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(label.fill.getBottom() - current.fill.getY());
                    current.fill.setY(current.fill.getY() + (abs + spacing));
                    label = current;
                    if (label.fill.getX() > plotArea.getLeft()) {
                        if (label.fill.getX() + label.fill.getWidth() > plotArea.getLeft()) {
                            label.fill.setX(label.fill.getX() - label.fill.getWidth());
                        }
                        else {
                            label.fill.setX(plotArea.getLeft() + label.fill.getWidth());
                        }
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Later labels are chained rightward 2 past the previous right edge, and each is
                // raised by a full height or stops at the top edge.
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getRight() - current.fill.getX());
                    current.fill.setX(current.fill.getX() + (abs + spacing));
                    previous = current;
                    if (previous.fill.getY() > plotArea.getTop()) {
                        if (previous.fill.getY() - previous.fill.getHeight() > plotArea.getTop()) {
                            previous.fill.setY(previous.fill.getY() - previous.fill.getHeight());
                        }
                        else {
                            previous.fill.setY(plotArea.getTop());
                        }
                    }
                }
                break;
            }
            // The middle label may shift half a width right and is then raised a full height.
            // Labels before it chain leftward, and labels after it chain rightward.
            case 8: {
                DataLabelFormat label = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // The half-width shift happens only when tangentAngle lies strictly between -3π/2
                // and 0 radians and the group has more than two labels.
                if (label.tangentAngle < 0.0 && label.tangentAngle > -4.71238898038469 && group.size() > 2) {
                    label.fill.setX(label.fill.getX() + label.fill.getWidth() / 2.0f);
                }
                if (label.fill.getY() > plotArea.getTop()) {
                    if (label.fill.getY() - label.fill.getHeight() > plotArea.getTop()) {
                        label.fill.setY(label.fill.getY() - label.fill.getHeight());
                    }
                    else {
                        label.fill.setY(plotArea.getTop());
                    }
                }
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(label.fill.getX() - current.fill.getRight());
                    current.fill.setX(current.fill.getX() - (abs + spacing));
                    label = current;
                }
                // A vertical re-spacing of the labels before the middle needs at least two of
                // them; middle - 1 is then at least 1, so the division below is by a positive
                // number.
                if (middle >= 2) {
                    chartSeries.getPoints().get(group.get(group.size() - 1)).getDataLabel();
                    final float minStep = 0.0f;
                    // Example: middle 3, with the label just before the middle at Y 200 and the
                    // plot top at 50, gives a step of (200 - 50) / 2 = 75.
                    final float step = (chartSeries.getPoints().get(group.get(middle - 1)).getDataLabel().fill.getY() - plotArea.getTop()) / (middle - 1);
                    DataLabelFormat previous = chartSeries.getPoints().get(group.get(0)).getDataLabel();
                    // Walks from group[0] toward the middle. A label whose bottom is within step
                    // of the previous label's Y moves up by that gap plus 2; otherwise, when step
                    // is positive, it moves up by exactly step.
                    for (int j = 1; j < middle; ++j) {
                        final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                        final float abs = Math.abs(previous.fill.getY() - current.fill.getBottom());
                        if (abs < step) {
                            current.fill.setY(current.fill.getY() - (abs + spacing));
                        }
                        else if (step > minStep) {
                            current.fill.setY(current.fill.getY() - step);
                        }
                        previous = current;
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getRight() - current.fill.getX());
                    current.fill.setX(current.fill.getX() + (abs + spacing));
                    previous = current;
                }
                // Needs at least two labels after the middle, which only happens for groups of
                // five or more; middle is then at least 2, so middle - 1 is nonzero.
                if (group.size() - (middle + 1) >= 2) {
                    previous = chartSeries.getPoints().get(group.get(group.size() - 1)).getDataLabel();
                    final float minStep = 0.0f;
                    final float step = (chartSeries.getPoints().get(group.get(middle + 1)).getDataLabel().fill.getY() - plotArea.getTop()) / (middle - 1);
                    // Runs from the second-to-last label back toward the middle, comparing each
                    // with the label after it, using the same gap-or-step rule as the loop before
                    // the middle.
                    for (int j = group.size() - 2; j > middle; --j) {
                        final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                        final float abs = Math.abs(previous.fill.getY() - current.fill.getBottom());
                        if (abs < step) {
                            current.fill.setY(current.fill.getY() - (abs + spacing));
                        }
                        else if (step > minStep) {
                            current.fill.setY(current.fill.getY() - step);
                        }
                        previous = current;
                    }
                    break;
                }
                break;
            }
            // The middle label moves down by half its height and right by half its width, within
            // the bottom and right edges.
            case 3: {
                final DataLabelFormat label = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                if (label.fill.getBottom() < plotArea.getBottom()) {
                    if (label.fill.getBottom() + label.fill.getHeight() / 2.0f < plotArea.getBottom()) {
                        label.fill.setY(label.fill.getY() + label.fill.getHeight() / 2.0f);
                    }
                    else {
                        label.fill.setY(plotArea.getBottom() - label.fill.getHeight());
                    }
                }
                if (label.fill.getRight() < plotArea.getRight()) {
                    if (label.fill.getRight() + label.fill.getWidth() / 2.0f < plotArea.getRight()) {
                        label.fill.setX(label.fill.getX() + label.fill.getWidth() / 2.0f);
                    }
                    else {
                        label.fill.setX(plotArea.getRight() - label.fill.getWidth());
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Earlier labels stack upward, each ending 2 above the previous label's Y, and
                // each shifts right by half its width or stops flush with the right edge.
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getY() - current.fill.getBottom());
                    current.fill.setY(current.fill.getY() - (abs + spacing));
                    previous = current;
                    if (previous.fill.getRight() < plotArea.getRight()) {
                        if (previous.fill.getRight() + previous.fill.getWidth() / 2.0f < plotArea.getRight()) {
                            previous.fill.setX(previous.fill.getX() + previous.fill.getWidth() / 2.0f);
                        }
                        else {
                            previous.fill.setX(plotArea.getRight() - previous.fill.getWidth());
                        }
                    }
                }
                previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Later labels stack downward from the middle, each starting 2 below the previous
                // bottom.
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getBottom() - current.fill.getY());
                    current.fill.setY(current.fill.getY() + (abs + spacing));
                    previous = current;
                }
                break;
            }
            // Counterpart of octant 8 on the lower side: the middle may shift half a width left,
            // drops a full height, and the chains and re-spacing run downward instead of up.
            case 4: {
                DataLabelFormat label = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // The shift needs tangentAngle above -π/2 and more than two labels in the group.
                if (label.tangentAngle > -1.5707963267948966 && group.size() > 2) {
                    label.fill.setX(label.fill.getX() - label.fill.getWidth() / 2.0f);
                }
                if (label.fill.getBottom() < plotArea.getBottom()) {
                    if (label.fill.getBottom() + label.fill.getHeight() < plotArea.getBottom()) {
                        label.fill.setY(label.fill.getY() + label.fill.getHeight());
                    }
                    else {
                        label.fill.setY(plotArea.getBottom() - label.fill.getHeight());
                    }
                }
                // Labels before the middle are chained rightward, each X set 2 past the previous
                // label's right edge.
                for (int j = middle - 1; j >= 0; --j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(label.fill.getRight() - current.fill.getX());
                    current.fill.setX(current.fill.getX() + (abs + spacing));
                    label = current;
                }
                if (middle >= 2) {
                    chartSeries.getPoints().get(group.get(group.size() - 1)).getDataLabel();
                    final float minStep = 0.0f;
                    final DataLabelFormat boundary = chartSeries.getPoints().get(group.get(middle - 1)).getDataLabel();
                    // Example: the plot bottom at 500, the label before the middle with its bottom
                    // at 380, and middle 3 give a step of (500 - 380) / 2 = 60.
                    final float step = (plotArea.getBottom() - boundary.fill.getBottom()) / (middle - 1);
                    DataLabelFormat previous = chartSeries.getPoints().get(group.get(0)).getDataLabel();
                    // Moves each label toward the bottom: down by the gap to the previous bottom
                    // plus 2 when that gap is under step, otherwise down by step if step is
                    // positive.
                    for (int j = 1; j < middle; ++j) {
                        final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                        final float abs = Math.abs(previous.fill.getBottom() - current.fill.getY());
                        if (abs < step) {
                            current.fill.setY(current.fill.getY() + (abs + spacing));
                        }
                        else if (step > minStep) {
                            current.fill.setY(current.fill.getY() + step);
                        }
                        previous = current;
                    }
                }
                DataLabelFormat previous = chartSeries.getPoints().get(group.get(middle)).getDataLabel();
                // Labels after the middle are chained leftward, each right edge ending 2 left of
                // the previous label's X.
                for (int j = middle + 1; j < group.size(); ++j) {
                    final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                    final float abs = Math.abs(previous.fill.getX() - current.fill.getRight());
                    current.fill.setX(current.fill.getX() - (abs + spacing));
                    previous = current;
                }
                if (group.size() - (middle + 1) >= 2) {
                    previous = chartSeries.getPoints().get(group.get(group.size() - 1)).getDataLabel();
                    final float minStep = 0.0f;
                    final DataLabelFormat boundary = chartSeries.getPoints().get(group.get(middle + 1)).getDataLabel();
                    final float step = (plotArea.getBottom() - boundary.fill.getBottom()) / (middle - 1);
                    // Walks backward from the second-to-last label to just after the middle,
                    // applying the downward gap-or-step rule against the label after it.
                    for (int j = group.size() - 2; j > middle; --j) {
                        final DataLabelFormat current = chartSeries.getPoints().get(group.get(j)).getDataLabel();
                        final float abs = Math.abs(previous.fill.getBottom() - current.fill.getY());
                        if (abs < step) {
                            current.fill.setY(current.fill.getY() + (abs + spacing));
                        }
                        else if (step > minStep) {
                            current.fill.setY(current.fill.getY() + step);
                        }
                        previous = current;
                    }
                    break;
                }
                break;
            }
        }
        // Final clamp for every label of the group, whatever branch ran. The right and bottom
        // checks come after the left and top checks, so for a label larger than the plot area the
        // right and bottom edges decide its position.
        for (int j = 0; j < group.size(); ++j) {
            final DataLabelFormat label = chartSeries.getPoints().get(group.get(j)).getDataLabel();
            if (label.fill.getX() < plotArea.getLeft()) {
                label.fill.setX(plotArea.getLeft());
            }
            if (label.fill.getY() < plotArea.getTop()) {
                label.fill.setY(plotArea.getTop());
            }
            // Sets X so the right edge touches the plot's right edge; the width is kept, not
            // shrunk.
            if (label.fill.getRight() > plotArea.getRight()) {
                label.fill.setX(plotArea.getRight() - label.fill.getWidth());
            }
            // Same for height: Y is set so the bottom edge meets the plot's bottom edge.
            if (label.fill.getBottom() > plotArea.getBottom()) {
                label.fill.setY(plotArea.getBottom() - label.fill.getHeight());
            }
        }
    }

}
