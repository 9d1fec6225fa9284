/*
 * Positions the axis label layouts on the four sides of a chart's plot area. arrange measures the
 * plot area and lays out each present side layout. It compares the parent layout's side offsets
 * and spacings with the free space around the plot area and sets the shared changed flag. That
 * flag decides whether labels are re-laid out by horizontal adjustment or aligned to the axis
 * gaps. arrangeItems later reads the same flag to trim the final bounds, so arrange must run first
 * in a pass.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF2;
import com.belvovio.signature.internal.slides.internal.runtime.Operators;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Represents the chart value layout.
 */
class ChartLabelLayout extends ShapeLayoutBase
{
    /**
     * Initializes a new instance of the {@link ChartLabelLayout} class.
     *
     * @param parentLayout  The parent layout.
     * @param context   The context.
     */
    public ChartLabelLayout(PlotAreaLayout parentLayout, ChartLayoutArranger context)
    {
        super(parentLayout, context);
    }

    /**
     * Performs chart values positioning.
     *
     * @param availableSize The size of the area available for element positioning.
     */
    @Override
    void arrange(ValueRange availableSize)
    {
        // The plot area bounds are computed into these locals through single-element holder
        // arrays, then copied back. This works even if calculateElementBounds replaces the array
        // slot with a new object.
        PointF2 plotAreaLocation = new PointF2();
        SizeF2 plotAreaSize = new SizeF2();
        PointF2[] plotAreaLocation_ref = new PointF2[] { plotAreaLocation };
        SizeF2[] plotAreatSize_ref = new SizeF2[] { plotAreaSize };
        this.getContext().calculateElementBounds(getChart().getPlotArea(), plotAreaLocation_ref, plotAreatSize_ref);
        plotAreaLocation_ref[0].copyTo(plotAreaLocation);
        plotAreatSize_ref[0].copyTo(plotAreaSize);

        // Top and left layouts get half the available width and the plot area height. Bottom and
        // right layouts get the plot area width and half the available height.
        if (this.getTopLayout() != null)
            this.getTopLayout().layout(new ValueRange(availableSize.getWidth() / 2, plotAreaSize.getHeight()));
        if (this.getLeftLayout() != null)
            this.getLeftLayout().layout(new ValueRange(availableSize.getWidth() / 2, plotAreaSize.getHeight()));
        if (this.getBottomLayout() != null)
            this.getBottomLayout().layout(new ValueRange(plotAreaSize.getWidth(), availableSize.getHeight() / 2));
        if (this.getRightLayout() != null)
            this.getRightLayout().layout(new ValueRange(plotAreaSize.getWidth(), availableSize.getHeight() / 2));

        // Each vertical offset is the larger of the side offset and, when spacing is positive,
        // spacing plus padding. For example, with side offset 10, spacing 12 and padding 5, the
        // top offset is max(10, 17) = 17. When spacing is 0, only the side offset counts.
        float topOffset = MathUtil.max(getParentLayout().getSideOffset(3),
            getParentLayout().getSideSpacing(3) > 0 ? getParentLayout().getSideSpacing(3) + getContext().padding : 0);
        float bottomOffset = MathUtil.max(getParentLayout().getSideOffset(0),
            getParentLayout().getSideSpacing(0) > 0 ? getParentLayout().getSideSpacing(0) + getContext().padding : 0);
        float leftOffset = getParentLayout().getSideSpacing(1);
        float rightOffset = getParentLayout().getSideSpacing(2);

        // Any side needing more room than the gap between the plot area and the chart edge sets
        // the flag. For example, with chart width 600, plot x 40 and plot width 500, the right gap
        // is 60, so a right offset of 70 sets changed.
        changed = false;
        if (leftOffset > plotAreaLocation.getX())
            changed = true;
        else if (rightOffset > getChart().getWidth() - (plotAreaLocation.getX() + plotAreaSize.getWidth()))
            changed = true;
        else if (topOffset > plotAreaLocation.getY())
            changed = true;
        else if (bottomOffset > getChart().getHeight() - (plotAreaLocation.getY() + plotAreaSize.getHeight()))
            changed = true;

        if (getTopLayout() != null && getTopLayout().isVisible())
        {
            // Tick label positions 1 and 0 always force the adjustment path for a visible top
            // layout.
            if (getTopLayout().getChart().getAxisSettings().getTickLabelPosition() == 1
                || getTopLayout().getChart().getAxisSettings().getTickLabelPosition() == 0)
            {
                this.changed = true;
            }
            // Only an AxisLabelsLayout can be measured. A widest label wider than the left spacing
            // also forces adjustment.
            if (Operators.is(getTopLayout(), AxisLabelsLayout.class)
                && Operators.as(this.getTopLayout(), AxisLabelsLayout.class).measureMaxLabelExtent(availableSize) > leftOffset)
            {
                this.changed = true;
            }
        }

        if (getLeftLayout() != null && getLeftLayout().isVisible())
        {
            if (getLeftLayout().getChart().getAxisSettings().getTickLabelPosition() == 1
                || getLeftLayout().getChart().getAxisSettings().getTickLabelPosition() == 0)
                this.changed = true;
        }
        if (changed)
        {
            // Copies are passed, so the helpers work on their own point and size instances.
            adjustLabelsHorizontally(plotAreaLocation.copy(), plotAreaSize.copy());
        }
        else
        {
            alignLabelsToAxis(plotAreaLocation.copy(), plotAreaSize.copy(), availableSize);
        }
    }

    /**
     * Recomputes the plot area and lays out top and left labels across half the chart width. If
     * the parent's left or right side offset still overflows the original gaps, it recomputes the
     * bounds again and lays out bottom and right labels with the full chart height.
     */
    private void adjustLabelsHorizontally(PointF2 location, SizeF2 size)
    {
        // The original bounds are kept because the overflow test below must use the gaps measured
        // before recalculation.
        PointF2 defaultLocation = location.copy();
        SizeF2 defaultSize = size.copy();
        PointF2[] plotAreaLocation_ref = new PointF2[] { location };
        SizeF2[] plotAreaSize_ref = new SizeF2[] { size };
        this.getContext().calculateElementBounds(getChart().getPlotArea(), plotAreaLocation_ref, plotAreaSize_ref);
        plotAreaLocation_ref[0].copyTo(location);
        plotAreaSize_ref[0].copyTo(size);

        if (this.getTopLayout() != null)
            this.getTopLayout().layout(new ValueRange(getChart().getWidth() / 2, size.getHeight()));
        if (this.getLeftLayout() != null)
            this.getLeftLayout().layout(new ValueRange(getChart().getWidth() / 2, size.getHeight()));

        if (getParentLayout().getSideOffset(1) > defaultLocation.getX()
            || getParentLayout().getSideOffset(2) > getChart().getWidth() - (defaultLocation.getX() + defaultSize.getWidth()))
        {
            // The holder slots are reset to the local objects before reuse, since the previous
            // call may have replaced them.
            plotAreaLocation_ref[0] = location;
            plotAreaSize_ref[0] = size;
            this.getContext().calculateElementBounds(getChart().getPlotArea(), plotAreaLocation_ref, plotAreaSize_ref);
            plotAreaLocation_ref[0].copyTo(location);
            plotAreaSize_ref[0].copyTo(size);

            if (this.getBottomLayout() != null)
                this.getBottomLayout().layout(new ValueRange(size.getWidth(), getChart().getHeight()));
            if (this.getRightLayout() != null)
                this.getRightLayout().layout(new ValueRange(size.getWidth(), getChart().getHeight()));
        }
    }

    /**
     * Re-lays out top and left labels only when their label area is wider than the gap on their
     * axis side. Axis position 1 uses the left gap and 2 uses the right gap.
     */
    private void alignLabelsToAxis(PointF2 location, SizeF2 size, ValueRange availableSize)
    {
        PointF2 plotAreaLocation = location.copy();
        SizeF2 plotAreaSize = size.copy();

        float plotAreaLeft = plotAreaLocation.getX();
        // The right gap is the distance from the plot area's right edge to the chart width.
        float plotAreaRight = getChart().getWidth() - (plotAreaLocation.getX() + plotAreaSize.getWidth());

        if (this.getTopLayout() != null)
        {
            float topLabelIndent = getTopLayout().getChart().getTitleBounds().getHeight();
            if (getTopLayout().getAxisPosition() == 1 && getTopLayout().getLabelArea().getWidth() > plotAreaLeft)
            {
                // If the gap is smaller than the title height, half the available width is used
                // instead of the gap. For example, with plotAreaLeft 30, title height 40 and label
                // width 50, 50 > 30 triggers relayout and 30 < 40 selects half the available
                // width.
                if (plotAreaLeft < topLabelIndent)
                    getTopLayout().layout(new ValueRange(availableSize.getWidth() / 2, plotAreaSize.getHeight()));
                else
                    getTopLayout().layout(new ValueRange(plotAreaLeft, plotAreaSize.getHeight()));
            }
            if (getTopLayout().getAxisPosition() == 2 && getTopLayout().getLabelArea().getWidth() > plotAreaRight)
            {
                if (plotAreaRight < topLabelIndent)
                    getTopLayout().layout(new ValueRange(availableSize.getWidth() / 2, plotAreaSize.getHeight()));
                else
                    getTopLayout().layout(new ValueRange(plotAreaRight, plotAreaSize.getHeight()));
            }
        }

        if (this.getLeftLayout() != null)
        {
            float leftLabelIndent = getLeftLayout().getChart().getTitleBounds().getHeight();
            if (getLeftLayout().getAxisPosition() == 1 && getLeftLayout().getLabelArea().getWidth() > plotAreaLeft)
            {
                if (plotAreaLeft < leftLabelIndent)
                    getLeftLayout().layout(new ValueRange(availableSize.getWidth() / 2, plotAreaSize.getHeight()));
                else
                    getLeftLayout().layout(new ValueRange(plotAreaLeft, plotAreaSize.getHeight()));
            }
            if (getLeftLayout().getAxisPosition() == 2 && getLeftLayout().getLabelArea().getWidth() > plotAreaRight)
            {
                if (plotAreaRight < leftLabelIndent)
                    getLeftLayout().layout(new ValueRange(availableSize.getWidth() / 2, plotAreaSize.getHeight()));
                else
                    getLeftLayout().layout(new ValueRange(plotAreaRight, plotAreaSize.getHeight()));
            }
        }
    }

    /**
     * Updates the chart values position properties with calculated values.
     *
     * @param locations The locations.
     * @param sizes     The sizes.
     */
    @Override
    void arrangeItems(PointF2[] locations, SizeF2[] sizes)
    {
        // Left and right offsets start as spacing plus padding when spacing is positive, otherwise
        // 0.
        float padding = getContext().padding;

        float leftOffset = getParentLayout().getSideSpacing(1) > 0 ? getParentLayout().getSideSpacing(1) + padding : 0;
        float rightOffset = getParentLayout().getSideSpacing(2) > 0 ? getParentLayout().getSideSpacing(2) + padding : 0;

        if (getTopLayout() != null && getTopLayout().isVisible() && (getTopLayout().getChart().getAxisSettings()
            .getTickLabelPosition() == 1
            || getTopLayout().getChart().getAxisSettings().getTickLabelPosition() == 0))
        {
            // For a visible top layout with tick label position 1 or 0, crossing type 1 widens the
            // left offset and crossing type 2 widens the right offset to at least the parent's
            // side offset.
            if (getTopLayout().getCrossingType() == 1)
                leftOffset = MathUtil.max(leftOffset, getParentLayout().getSideOffset(1));
            if (getTopLayout().getCrossingType() == 2)
                rightOffset = MathUtil.max(rightOffset, getParentLayout().getSideOffset(2));
        }

        float topOffset = MathUtil.max(getParentLayout().getSideOffset(3),
            getParentLayout().getSideSpacing(3) > 0 ? getParentLayout().getSideSpacing(3) + padding : 0);
        float bottomOffset = MathUtil.max(getParentLayout().getSideOffset(0),
            getParentLayout().getSideSpacing(0) > 0 ? getParentLayout().getSideSpacing(0) + padding : 0);

        // Bounds are adjusted only when arrange set changed; otherwise the items keep their
        // computed positions. Only the first entry is then clamped, so locations and sizes must be
        // non-empty.
        if (changed)
        {
            adjustBounds(locations, sizes, leftOffset, rightOffset, topOffset, bottomOffset);

            // A left edge inside the left side offset is moved right and the width shrinks by the
            // same amount. For example, x 30 with offset 50 becomes x 50 with 20 less width.
            leftOffset = getParentLayout().getSideOffset(1);
            if (leftOffset > locations[0].getX())
            {
                sizes[0].setWidth(sizes[0].getWidth() - (leftOffset - locations[0].getX()));
                locations[0].setX(leftOffset);
            }

            // An item overrunning the chart's right edge plus offset is narrowed. For example, x
            // 50, width 520, offset 40 and chart width 600 give 610, so the width shrinks by 10 to
            // 510.
            rightOffset = getParentLayout().getSideOffset(2);
            if (locations[0].getX() + sizes[0].getWidth() + rightOffset > getChart().getWidth())
            {
                sizes[0].setWidth(sizes[0].getWidth()
                    - (locations[0].getX() + sizes[0].getWidth() + rightOffset - getChart().getWidth()));
            }
        }
    }
}
