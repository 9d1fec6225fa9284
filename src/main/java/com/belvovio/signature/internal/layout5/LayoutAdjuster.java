/*
 * Adjusts a chart layout builder by adding amounts to its top, bottom, left and right values for
 * titles, legends, items and spacing. Each method reads an edge, adds to it and writes it back, so
 * repeated calls accumulate. When the left value grows, the same amount is usually added to the
 * layout context's size as well. In several switches, position codes 0 and 4 act on the same edge,
 * as do 1 and 5, 2 and 6, and 3 and 7. hasAxisAt decides whether axis labels call for extra room
 * on a side.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class LayoutAdjuster {
    /**
     * Subtracted from top by layoutItem for overlaid items. Nothing reassigns it, so it stays at
     * one unit.
     */
    private float overlayOffset = ObjectUtil.toFloat(1.0D);
    private ChartLayoutBuilder layout;

    LayoutAdjuster(ChartLayoutBuilder layout) {
        this.layout = layout;
    }

    final void nudgeDown() {
        float f = ObjectUtil.toFloat(1.0D);
        layout.setTop(layout.getTop() + f);
    }

    /**
     * Both branches only add to the edges, so calling this twice doubles the shift.
     */
    final void adjustForPosition(int position, boolean withTitle) {
        switch (withTitle ? 1 : 0) {
            case 1:
                shiftWithTitle(position);
                break;
            default:
                shiftWithoutTitle(position);
        }
    }

    /**
     * Without a title, codes 0–7 each grow one edge. Top grows by the scale factor for 6, and the
     * other edges grow by spacingFor of their current value. Any other code changes nothing.
     */
    private void shiftWithoutTitle(int position) {
        switch (position) {
            default:
                break;
            case 0:
            case 4:
                layout.setTop(layout.getTop() + ObjectUtil.getScaleFactor(6));
                break;
            case 1:
            case 5:
                layout.setBottom(layout.getBottom() + spacingFor(layout.getBottom()));
                break;
            case 2:
            case 6:
                float f1 = spacingFor(layout.getLeft());
                layout.setLeft(layout.getLeft() + f1);
                layout.getContext().setSize(layout.getContext().getSize() + f1);
                break;
            case 3:
            case 7:
                layout.setRight(layout.getRight() + spacingFor(layout.getRight()));
        }
    }

    /**
     * With a title, only codes 4 to 7 act, and each adds zero unless hasAxisAt finds labels on
     * that side. The pairing differs from shiftWithoutTitle: 4 grows bottom, 5 top, 6 right and 7
     * left.
     */
    private void shiftWithTitle(int position) {
        boolean flag = hasAxisAt(position);
        float f2;
        switch (position) {
            case 4:
                layout.setBottom(layout.getBottom() + (flag ? spacingFor(layout.getBottom()) : 0.0F));
                break;
            case 5:
                layout.setTop(layout.getTop() + (flag ? ObjectUtil.getScaleFactor(6) : 0));
                break;
            case 6:
                layout.setRight(layout.getRight() + (flag ? spacingFor(layout.getRight()) : 0.0F));
                break;
            case 7:
                f2 = flag ? spacingFor(layout.getLeft()) : 0.0F;
                layout.setLeft(layout.getLeft() + f2);
                layout.getContext().setSize(layout.getContext().getSize() + f2);
        }
    }

    /**
     * Overlaid titles and titles with zero height are skipped entirely. Otherwise, the before flag
     * picks which placement method runs.
     */
    final void layoutTitle(TitleLayout title, boolean before) throws Exception {
        switch ((title.getOverlay()) || (MathUtils.isZero(title.getTitleHeight())) ? 1 : 0) {
            case 1:
                return;
            default:
                switch (before ? 1 : 0) {
                    case 1:
                        placeTitleBefore(title);
                        break;
                    default:
                        placeTitleAfter(title);
                }
        }
    }

    private void placeTitleBefore(TitleLayout title) throws Exception {
        boolean flag;
        // f is +1 when axis labels sit on the title's side and -1 otherwise, so for codes 6 and 7
        // the margin is added to or taken from the width. For example, width 40 and margin 5 give
        // 45 with an axis and 35 without.
        float f = (flag = hasAxisAt(title.getTitlePosition())) ? 1.0F : -1.0F;
        float f1;
        switch (title.getTitlePosition()) {
            // Code 0 changes nothing here, unlike placeTitleAfter, where it grows top.
            case 0:
            default:
                break;
            case 4:
                layout.setBottom(layout.getBottom() + title.getEffectiveHeight());
                break;
            case 5:
                layout.setTop(layout.getTop() + title.getEffectiveHeight());
                layout.setBottom(layout.getBottom() + layout.margin);
                break;
            case 6:
                layout.setLeft(layout.getLeft() + layout.margin);
                layout.setRight(layout.getRight() + (title.getTitleWidth() + f * layout.margin));
                break;
            case 7:
                layout.setRight(layout.getRight() + layout.margin);
                f1 = title.getTitleWidth() + f * layout.margin;
                layout.setLeft(layout.getLeft() + f1);
                layout.getContext().setSize(layout.getContext().getSize() + f1);
        }
    }

    private void placeTitleAfter(TitleLayout title) throws Exception {
        float f;
        switch (title.getTitlePosition()) {
            default:
                break;
            case 0:
            case 4:
                layout.setTop(layout.getTop() + title.getEffectiveHeight());
                break;
            case 1:
            case 5:
                layout.setBottom(layout.getBottom() + (title.getEffectiveHeight() + layout.margin));
                break;
            case 2:
            case 6:
                f = title.getTitleWidth() + layout.margin;
                layout.setLeft(layout.getLeft() + f);
                layout.getContext().setSize(layout.getContext().getSize() + f);
                break;
            case 3:
            case 7:
                layout.setRight(layout.getRight() + (title.getTitleWidth() + layout.margin));
        }
    }

    final void layoutItem(LayoutItem2 item) {
        // Overlaid items subtract overlayOffset from top, while other items add the metrics
        // spacing.
        layout.setTop(layout.getTop() + (item.getOverlay() ? -overlayOffset : getSpacing()));
    }

    /**
     * Codes 6 and 7 only consider numeric or date axes, and 4 and 5 only consider the other axes;
     * hidden axes are skipped. Codes 7 and 4 match when labels are drawn outside, and 6 and 5 when
     * they are not. Every other code returns false.
     */
    private boolean hasAxisAt(int position) {
        for (ChartAxis axis : layout.getChart().getAxes()) {
            if (!axis.getHidden()
                    && (position != 6 && position != 7 || axis.isNumericOrDateAxis())
                    && (position != 4 && position != 5 || !axis.isNumericOrDateAxis())) {
                if ((position == 7 || position == 4) && axis.shouldDrawLabelsOutside()) {
                    return true;
                }
                if ((position == 6 || position == 5) && !axis.shouldDrawLabelsOutside()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Below the threshold, returns the gap that brings the value up to it; otherwise returns a
     * fixed 4.5. For example, with threshold 10, a value of 3 gives 7 and a value of 12 gives 4.5.
     */
    private static float spacingFor(float value) {
        float f1 = ObjectUtil.getScaleFactor(11);
        float f2;
        switch (value < f1 ? 1 : 0) {
            case 0:
                f2 = ObjectUtil.toFloat(4.5D);
                break;
            default:
                f2 = f1 - value;
        }
        return f2;
    }

    /**
     * An overlaid legend changes nothing, not even the context's legend position. Codes 3 and 5
     * also store the right-edge growth as the context's legend spacing.
     */
    final void layoutLegend(LegendLayout legend) {
        if (legend.getOverlay()) {
            return;
        }
        layout.getContext().setLegendPosition(legend.getPosition());
        float f;
        switch (legend.getPosition()) {
            case 0:
            default:
                break;
            case 4:
                layout.setTop(layout.getTop() + legend.getRequiredSize());
                break;
            case 1:
                layout.setBottom(layout.getBottom() + legend.getRequiredSize());
                break;
            case 2:
                layout.setLeft(layout.getLeft() + legendSpacing(legend));
                break;
            case 3:
            case 5:
                f = legendSpacing(legend);
                layout.setRight(layout.getRight() + f);
                layout.getContext().setLegendSpacing(f);
        }
    }

    /**
     * Codes 4 and 1 yield zero. Any other code yields max height plus spacing, with the spacing
     * scaled by 2.4 when the primary axis has its layout flag set. For example, height 20, spacing
     * 5 and the flag set give 20 + 12 = 32.
     */
    private float legendSpacing(LegendLayout legend) {
        return !isEdgePosition(legend.getPosition()) ? legend.getMaxHeight() + getSpacing() * (layout.getChart().getPrimaryAxis().isLayoutFlag() ? 2.4F : 1.0F) : 0.0F;
    }

    private static boolean isEdgePosition(int position) {
        return (position == 4) || (position == 1);
    }

    final void expandAll() {
        layout.setLeft(layout.getLeft() + getSpacing());
        layout.setTop(layout.getTop() + getSpacing());
        layout.setRight(layout.getRight() + getSpacing());
        layout.setBottom(layout.getBottom() + getSpacing());
    }

    private float getSpacing() {
        return layout.getContext().getMetrics().spacing;
    }
}
