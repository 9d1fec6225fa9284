/*
 * Lays out a vertical category axis: category slots run down the available height, and the widest
 * label sets the axis width. onLayout measures the labels and sizes the axis. When the first
 * series is not a bar or column type, it also builds one extra column of rotated labels for each
 * series group, and each column widens the axis. onPositionUpdate places the shown labels by
 * category slot, then stacks the grouped columns beside them. draw adds separator lines between
 * grouped items. The labels list, the category groups and the axis size are shared, so onLayout
 * must run before onPositionUpdate and draw.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Positions are measured along the axis height; label offsets are measured from the top.
 */
class ClusteredBarLayout extends CategoryAxis {
    ClusteredBarLayout(AxisRenderer axis) {
        super(axis);
    }

    @Override
    protected void onLayout(ValueRange availableSpace) {
        // Starting the skip at 1 lets measureAxisLabels begin with every label shown and raise the
        // skip only when labels do not fit. Without this, a skip left by an earlier layout would
        // carry over.
        if (getAxis().isSkipRequired()) {
            getAxis().setLabelSkip(1);
        }

        resetLayout();

        // A height of 1 or less leaves no room, so layout stops in the state resetLayout left.
        if (availableSpace.getHeight() <= 1F) {
            return;
        }

        setHeight(availableSpace.getHeight());

        updateCategoryLabels(availableSpace);

        resetState();

        // Measure all labels
        SizeF2 bounds = measureAxisLabels(availableSpace).copy();

        hideGroupedLabels();

        // Set dimensions
        setWidth(bounds.getWidth() + getLabelPadding());
        applyLabelSize(bounds.copy());

        layoutPosition(availableSpace);

        // Only the first series' chart type decides whether grouped label columns are built, so
        // the code assumes at least one series.
        if (!ChartTypeCharacterizer.isBarOrColumn(seriesList.get_Item(0).getChartElement().getType())) {
            layoutCategoryGroups(availableSpace);
        }
    }

    private void layoutCategoryGroups(ValueRange availableSpace) {
        getCategoryGroups().clear();

        // With no series groups, categoryGroups stays empty, so stackGroups and the separator
        // lines in draw do nothing.
        if (getAxis().getData().getSeriesGroups() == null) {
            return;
        }

        for (int g = 0; g < getAxis().getData().getSeriesGroups().length; g++) {
            List<ChartDataLabel> group = new List<ChartDataLabel>();
            getCategoryGroups().addItem(group);

            float maxWidth = 0.0F;
            // Each label in a group is measured against an equal share of the height. For example,
            // a height of 300 with 3 labels gives each label 100.
            ValueRange space = new ValueRange(availableSpace.getWidth(), availableSpace.getHeight() / getAxis().getData().getSeriesGroups()[g].size());
            for (int l = 0; l < getAxis().getData().getSeriesGroups()[g].size(); l++) {
                ChartDataLabel label = new ChartDataLabel(getAxis().getData().getSeriesGroups()[g].get_Item(l).getValue(), this);
                label.setRotation(90);
                label.setLeafCount(AxisLabelLayout4.countLeafItems(getAxis().getData().getSeriesGroups()[g].get_Item(l)));
                addChild(label);
                group.addItem(label);
                PointF4 size = label.measureLabel(space).duplicate();
                // maxWidth tracks the widest label in the group and becomes that column's width.
                if (label.measureLabel(space).coordX > maxWidth) {
                    maxWidth = size.coordX;
                }

                label.setSize(new ValueRange(size.coordX, size.coordY));
            }

            // Unless plot order is reversed, the group is reversed so stackGroups, which fills
            // from offset 0 downward, lays items in the same direction as the flipped category
            // positions.
            if (!getAxis().getOptions().isPlotOrderReversed()) {
                group.reverse();
            }

            // Set dimensions
            setWidth(getWidth32() + getLabelPadding() + maxWidth);
        }
    }

    /**
     * Sets each shown label's offsets from its category index, then places the grouped columns and
     * invalidates every child so the new offsets take effect.
     */
    @Override
    protected void onPositionUpdate(ValueRange bounds) {
        float y = 0;

        float coef = getAxis().getFormat().getLineWidth() / 2f;
        int first = 0;
        // With reversed plot order, or when the first series has type code 80, the shared labels
        // list is reversed in place and iteration starts at tickInterval - 1.
        if (getAxis().getOptions().isPlotOrderReversed() == true || seriesList.get_Item(0).getChartElement().getType() == 80) {
            first = getAxis().getTickInterval() - 1;
            labels.reverse();
        }
        // Only every tickInterval-th label is positioned. With interval 3 these are indexes 0, 3,
        // 6, or 2, 5, 8 when reversed; the others are not repositioned here.
        for (int i = first; i < labels.size(); i += getAxis().getTickInterval()) {
            ChartDataLabel label = labels.get_Item(i);
            // Between tick marks, a label sits at its slot centre; otherwise it sits on the tick.
            // For example, with categoryWidth 50 and i = 2, y is 125 or 100.
            if (getAxis().isBetweenTickMarks()) {
                y = getCategoryWidth() * i + getCategoryWidth() / 2f;
            } else {
                y = getCategoryWidth() * i;
            }
            float height = 0;
            // Labels with no rotation or a multiple of 90 are centred by half their height.
            // Positive angles shift by half the axis line width. Negative angles shift by their
            // height minus half the line width.
            if (getAxis().getLabelRotation() == 0
                    || getAxis().getLabelRotation() % 90 == 0) {
                height = label.getHeight31();
                y += (height / 2F);
            } else if (getAxis().getLabelRotation() > 0) {
                y += coef;
            } else {
                height = label.getHeight31();
                y -= coef;
                y += height;
            }

            // y counts up from the bottom, so the top-based offset is height - y. Orientation 1
            // right-aligns the label before the padding; any other orientation places it at the
            // padding.
            label.setOffsetY(getHeight31() - y);
            label.setOffsetX(getOrientation() == 1
                    ? getWidth32() - getLabelPadding() - label.getWidth32()
                    : getLabelPadding());
        }

        stackGroups();

        // Apply offsets
        for (ChartElement3 element : getChildren()) {
            element.invalidatePosition();
        }
    }

    /**
     * Places each group's labels in a column beside the main labels, giving each item a vertical
     * span proportional to its slot ratio.
     */
    private void stackGroups() {
        if (getCategoryGroups().size() == 0) {
            return;
        }

        // lineWidth is the height of one category slot. For example, height 300 with 6 labels
        // gives 50.
        float lineWidth = getHeight31() / labels.size();

        // Orientation 1 starts columns at the left edge and moves right; any other orientation
        // starts at the right edge and moves left.
        float offset = getOrientation() == 1 ? 0 : getWidth32();

        Iterator<List<ChartDataLabel>> resourceEnumerator = getCategoryGroups().iterator();
        try {
            while (resourceEnumerator.hasNext()) {
                List<ChartDataLabel> group = resourceEnumerator.next();
                float y = 0;

                // Find the width of the group
                float width = 0;

                for (int i = 0; i < group.size(); i++) {
                    width = MathUtil.max(group.get_Item(i).getWidth32(), width);
                }

                for (int i = 0; i < group.size(); i++) {
                    ChartDataLabel item = group.get_Item(i);
                    // An item with slot ratio 2 and a lineWidth of 50 spans 100. Its centre is at
                    // y + 50, and offsetY puts the label's middle on that centre.
                    float step = lineWidth * item.getSlotRatio();
                    float yy = y + step / 2;
                    y += step;
                    item.setOffsetY(yy - item.getHeight31() / 2);
                    item.setOffsetX(getOrientation() == 1
                            ? offset + width - item.getWidth32()
                            : offset - item.getWidth32());
                }

                // The next column starts past this one's widest label plus padding.
                offset = getOrientation() == 1
                        ? offset + width + getLabelPadding()
                        : offset - width - getLabelPadding();
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // runs even if positioning throws.
            if (TypeHelper.isInstance(resourceEnumerator, IDisposable.class)) {
                ((IDisposable) resourceEnumerator).dispose();
            }
        }
    }

    /**
     * Returns a zero size for a hidden axis or tick label position 3. Otherwise it returns the
     * laid-out size, after fitting the labels to the per-category height when a skip is required.
     */
    protected final SizeF2 measureAxisLabels(ValueRange labelRange) {
        if (!getAxis().getOptions().isVisible() || getAxis().getOptions().getTickLabelPosition() == 3) {
            return new SizeF2(0, 0);
        }

        ValueRange range = computeAxisPosition(labelRange);

        SizeF2 size = layoutSize(range).copy();
        if (getAxis().isSkipRequired()) {
            // Rotated labels, and axes that need no skip, are laid out over the full range without
            // fit checks.
            if (getAxis().getLabelRotation() != 0) {
                return layoutSize(labelRange);
            }

            // If label height is larger than available space,
            // try truncation, or try skipping if truncation fails
            if (size.getHeight() - 2 > range.getHeight()) {
                // On success the method re-measures recursively. If truncation fails and there is
                // more than one label, the skip becomes tickInterval + 1 and it re-measures. With
                // a single label, it returns the oversized size.
                if (truncateLabels(range)) {
                    // Truncation succeeded; relayout
                    return measureAxisLabels(labelRange);
                } else if (getLabelCount() > 1) {
                    // Truncation failed:
                    // increment interval and relayout labels
                    getAxis().setLabelSkip(getAxis().getTickInterval() + 1);
                    return measureAxisLabels(labelRange);
                } else {
                    return size;
                }
            } else {
                return size;
            }
        } else {
            return layoutSize(labelRange);
        }
    }

    /**
     * Returns true if at least one label text was replaced by its truncated form, and marks each
     * replaced label as truncated.
     */
    private boolean truncateLabels(ValueRange area) {
        boolean success = false;
        Iterator<ChartDataLabel> resourceEnumerator = labels.iterator();
        try {
            while (resourceEnumerator.hasNext()) {
                ChartDataLabel label = resourceEnumerator.next();

                String truncated = label.getTextFormat().getFormatData().formatter.truncate(area.getWidth(), area.getHeight(), true);
                // A label changes only when compareOrdinal returns exactly -1 for the truncated
                // text against the current text.
                if (StringHelper.compareOrdinal(truncated, label.getLabelText()) == -1) {
                    label.setText(truncated);
                    success = true;
                    label.setTruncated(true);
                }
            }
        } finally {
            if (TypeHelper.isInstance(resourceEnumerator, IDisposable.class)) {
                ((IDisposable) resourceEnumerator).dispose();
            }
        }

        return success;
    }

    @Override
    protected ValueRange computeAxisPosition(ValueRange available) {
        int totalCategories = countNonEmptyCategories();
        // With an auto-located plot area, labels may use 51% of the width minus padding; a
        // manually placed plot area gives them the whole width minus padding.
        float labelSpace = available.getWidth() * 0.51F - getLabelPadding();
        float width = available.getHeight();

        if (!TypeHelper.tryCast(getAxis().getData().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            labelSpace = available.getWidth() - getLabelPadding();
        }

        // The per-category height is the total height divided by the non-empty categories. For
        // example, 400 over 8 gives 50; with none, the full height is used.
        if (totalCategories > 0) {
            width = available.getHeight() / (float) totalCategories;
        }

        return new ValueRange(labelSpace, width);
    }

    @Override
    protected void isEffectivelyVisible() {
        refreshVisibility();
    }

    @Override
    protected void layoutPosition(ValueRange range) {
        // The offsets stay at zero whatever range is passed in.
        this.offsetX = 0;
        this.offsetY = 0;
    }

    final float getCategoryWidth() {
        // Between tick marks there are n slots; on tick marks there are n - 1 gaps. For example,
        // height 300 with 4 labels gives 75 or 100.
        return getAxis().isBetweenTickMarks() ? getHeight31() / labels.size() : getHeight31() / (labels.size() - 1);
    }

    @Override
    float valueToPosition(double value) {
        float position = 0;
        double intervalCount = getIntervalCount();
        int offset = 1;

        if (!getAxis().getOptions().isPlotOrderReversed()) {
            position = (float) ((intervalCount - value) / (intervalCount - offset) * getHeight31());
        } else {
            position = (float) ((value - offset) / (intervalCount - offset) * getHeight31());
        }

        return position;
    }

    @Override
    public SizeF2 getBounds31() {
        return computeBounds();
    }

    @Override
    protected void draw() {
        super.draw();
        // The transform built from the axis data is applied over the chart's absolute rectangle.
        // The outer finally restores it even on the early return.
        RectangleF2 bounds = new RectangleF2(getChart3().getAbsoluteX(), getChart3().getAbsoluteY(), getChart3().getWidth32(), getChart3().getHeight31());

        ShapeTransformState transform = new ShapeTransformState(getAxis().getData());
        transform.applyTransform(bounds.getBounds());
        try {
            if (getCategoryGroups().size() == 0) {
                return;
            }

            float lineWidth = getHeight31() / labels.size();

            float offset = getOrientation() == 1 ? 0 : getWidth32();

            // Draw a top line with full width
            getAxis().drawLine(getAbsoluteX(), getAbsoluteY(),
                    getAbsoluteX() + getWidth32(), getAbsoluteY());

            Iterator<List<ChartDataLabel>> resourceEnumerator = getCategoryGroups().iterator();
            try {
                while (resourceEnumerator.hasNext()) {
                    List<ChartDataLabel> group = resourceEnumerator.next();
                    float y = getAbsoluteY();

                    float width = 0;

                    for (int i = 0; i < group.size(); i++) {
                        width = MathUtil.max(group.get_Item(i).getWidth32(), width);
                    }

                    for (int i = 0; i < group.size(); i++) {
                        ChartDataLabel item = group.get_Item(i);
                        // Separator lines fall on the same cumulative slot boundaries that
                        // stackGroups used to centre the items.
                        y += lineWidth * item.getSlotRatio();
                        // Orientation 1 draws from the column's left edge to the axis' right edge;
                        // any other orientation draws from the axis' left edge to the column
                        // offset.
                        getAxis().drawLine(getOrientation() == 1 ? getAbsoluteX() + offset : getAbsoluteX(),
                                y,
                                getOrientation() == 1 ? getAbsoluteX() + getWidth32() : getAbsoluteX() + offset,
                                y);
                    }

                    offset = getOrientation() == 1
                            ? offset + width + getLabelPadding()
                            : offset - width - getLabelPadding();
                }
            } finally {
                if (TypeHelper.isInstance(resourceEnumerator, IDisposable.class)) {
                    ((IDisposable) resourceEnumerator).dispose();
                }
            }
        } finally {
            transform.restore();
        }
    }
}
