/*
 * Lays out the axis label layouts on the four sides of a chart's plot area and decides whether the
 * plot area must shrink to make room for them. arrange gets the plot-area bounds from the context,
 * does a first sizing pass on every side layout, then sets the inherited changed flag from spacing
 * and tick-label checks. When changed is set, positionAxis re-lays out the bottom and right
 * layouts (and sometimes top and left); otherwise adjustTickLabels fits bottom and right labels
 * into the free space. arrangeItems reads the flag set by arrange, so arrange must run first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class AxisLayout2 extends ShapeLayoutBase {
    /**
     * Extra gap added by getLabelSpacing to a nonzero explicit edge offset.
     */
    private float labelOffset = 1.5f;

    public AxisLayout2(PlotAreaLayout parent, ChartLayoutArranger context) {
        super(parent, context);
    }

    @Override
    void arrange(SizeF2 sizeLimit) {
        PointF2 location = new PointF2();
        SizeF size = new SizeF();
        // One-element arrays act as out parameters for calculateElementBounds; the results are
        // copied back into the locals just below.
        PointF2[] lArr_location = new PointF2[] {location};
        SizeF[] lArr_size = new SizeF[] {size};

        getContext().calculateElementBounds(getChart().getPlotArea(), lArr_location, lArr_size);

        lArr_location[0].copyTo(location);
        lArr_size[0].copyTo(size);

        // First pass: top and left get half the width limit and the plot height, while bottom and
        // right get the plot width and half the chart height, so each has a desired size before
        // the checks below.
        if (getTopLayout() != null)
            getTopLayout().layout(new SizeF2(sizeLimit.getWidth() / 2.0F, size.getHeight()));

        if (getLeftLayout() != null)
            getLeftLayout().layout(new SizeF2(sizeLimit.getWidth() / 2.0F, size.getHeight()));

        if (getBottomLayout() != null)
            getBottomLayout().layout(new SizeF2(size.getWidth(), getChart().getHeight() / 2.0F));

        if (getRightLayout() != null)
            getRightLayout().layout(new SizeF2(size.getWidth(), getChart().getHeight() / 2.0F));

        float spaceLeft = getParentLayout().getAutoOffset(3);
        float spaceRight = getLabelSpacing(0);

        // Set when required spacing exceeds the room around the plot area: edge 1 versus location
        // X, edge 2 versus space right of the plot, the auto offset for edge 3 versus location Y,
        // or when edge 0 spacing is below the space under the plot.
        changed = getLabelSpacing(1) > location.getX()
                || getLabelSpacing(2) > getChart().getWidth() - (location.getX() + size.getWidth())
                || spaceLeft > location.getY()
                || spaceRight < getChart().getHeight() - (location.getY() + size.getHeight());

        // restore tick mark label text on axis
        if (getBottomLayout() != null && getBottomLayout().isVisible()) {
            // Tick label positions 0 and 1 on a visible bottom axis always force the repositioning
            // path.
            if (getBottomLayout().getAxisInfo().getAxis().getTickLabelPosition() == 1
                    || getBottomLayout().getAxisInfo().getAxis().getTickLabelPosition() == 0)
                changed = true;
            // Position 2 forces it only when the space under the plot is below the context
            // padding, or when a label layout with categories and labels needs more height than
            // the auto offset for edge 0.
            if (getBottomLayout().getAxisInfo().getAxis().getTickLabelPosition() == 2
                    && (getChart().getHeight() - (location.getY() + size.getHeight()) < getContext().padding
                    || (TypeHelper.isInstance(getBottomLayout(), AxisLabelLayout.class)
                                && getBottomLayout().getAxisInfo().hasNonEmptyCategories()
                                && getBottomLayout().getAxisInfo().hasLabels()
                                && TypeHelper.asType(getBottomLayout(), AxisLabelLayout.class).getRequiredHeight(sizeLimit) > getParentLayout().getAutoOffset(0))))
                changed = true;
        }

        if (getRightLayout() != null && getRightLayout().isVisible()) {
            if (getRightLayout().getAxisInfo().getAxis().getTickLabelPosition() == 1
                    || getRightLayout().getAxisInfo().getAxis().getTickLabelPosition() == 0)
                changed = true;
        }

        // Copies are passed so the helpers cannot alter these locals.
        if (changed)
            positionAxis(location.copy(), size.copy());
        else
            adjustTickLabels(location.copy(), size.copy(), sizeLimit);
    }

    @Override
    void arrangeItems(PointF2[] positionBuffer, SizeF[] sizeBuffer) {
        float spaceLeft = getParentLayout().getAutoOffset(3);
        float spaceRight = getParentLayout().getAutoOffset(0);

        if (changed) {
            // Runs only after arrange set changed; it first shrinks the buffered bounds by the
            // spacing on edges 1 and 2 and the auto offsets on edges 3 and 0.
            adjustBounds(positionBuffer, sizeBuffer, getLabelSpacing(1),
                    getLabelSpacing(2), spaceLeft, spaceRight);

            // bring on plot area
            float left = getParentLayout().getOffset(3);
            // Moves the top down to the edge 3 offset and shrinks the height by the same amount,
            // keeping the bottom fixed: offset 30, Y 20, height 300 gives Y 30, height 290.
            if (left > positionBuffer[0].getY()) {
                sizeBuffer[0].setHeight(sizeBuffer[0].getHeight() - (left - positionBuffer[0].getY()));
                positionBuffer[0].setY(left);
            }

            // bring on chart panel
            float right = getParentLayout().getOffset(0);
            if (getBottomLayout() != null && getBottomLayout().getDesiredSize().getHeight() > 0.0F
                    && TypeHelper.isInstance(getBottomLayout(), CategoryAxisLabelLayout.class)) {
                // Part of the category label height is already inside the plot, so only the
                // smaller of desired height and labelAreaHeight is deducted.
                right -= MathUtil.min(getBottomLayout().getDesiredSize().getHeight(),
                        TypeHelper.asType(getBottomLayout(), CategoryAxisLabelLayout.class).labelAreaHeight);
            }

            // Trims the overflow plus the label overlap offset: chart 400, Y 50, height 330, right
            // 40 and overlap 5 give height 330 - (380 + 40 + 5 - 400) = 305.
            if (positionBuffer[0].getY() + sizeBuffer[0].getHeight() + right > getChart().getHeight())
                sizeBuffer[0]
                        .setHeight(sizeBuffer[0].getHeight()
                                - (positionBuffer[0].getY() + sizeBuffer[0].getHeight() + right + getLabelOverlapOffset(
                                getChart().getHeight() - (positionBuffer[0].getY() + sizeBuffer[0].getHeight()))
                                - getChart().getHeight()));
        }
    }

    private void positionAxis(PointF2 location, SizeF size) {
        // Original bounds are kept to test whether the edge 3 and edge 0 offsets fit outside the
        // first plot area.
        PointF2 preLocation = location.copy();
        SizeF preSize = size.copy();
        PointF2[] lArr_location = new PointF2[] {location};
        SizeF[] lArr_size = new SizeF[] {size};

        getContext().calculateElementBounds(getChart().getPlotArea(), lArr_location, lArr_size);
        lArr_location[0].copyTo(location);
        lArr_size[0].copyTo(size);

        if (getBottomLayout() != null)
            getBottomLayout().layout(new SizeF2(size.getWidth(), (getChart().getHeight() - location.getY()) / 2.0F));

        if (getRightLayout() != null)
            getRightLayout()
                    .layout(new SizeF2(size.getWidth(), getChart().getHeight() / 2.0F));

        if (getParentLayout().getOffset(3) > preLocation.getY()
                || getParentLayout().getOffset(0) > getChart().getHeight()
                        - (preLocation.getY() + preSize.getHeight())) {

            // Points the slots back at the local objects before the second bounds call, whose
            // result is again copied out.
            lArr_location[0] = location;
            lArr_size[0] = size;
            getContext().calculateElementBounds(getChart().getPlotArea(), lArr_location, lArr_size);
            lArr_location[0].copyTo(location);
            lArr_size[0].copyTo(size);

            // Top and left are re-laid out with the full chart width only when an offset no longer
            // fits.
            if (getTopLayout() != null)
                getTopLayout().layout(new SizeF2(getChart().getWidth(), size.getHeight()));

            if (getLeftLayout() != null)
                getLeftLayout().layout(new SizeF2(getChart().getWidth(), size.getHeight()));
        }
    }

    /**
     * Refits bottom and right layouts that want more height than the space above (placement 3) or
     * below (placement 0) the plot; below a threshold they get half the limit height instead. With
     * Y 8, threshold 10, desired 30 and limit height 300, the height is 150.
     */
    private void adjustTickLabels(PointF2 location, SizeF size, SizeF2 chartSize) {
        PointF2 preLocation = location.copy();
        SizeF preSize = size.copy();

        float positionY = preLocation.getY();
        float spaceBelow = getChart().getHeight() - (preLocation.getY() + preSize.getHeight());

        if (getBottomLayout() != null) {
            float bottomThreshold = getBottomLayout().getTickLabelOffset();
            if (getBottomLayout().getPlacement() == 3 && getBottomLayout().getDesiredSize().getHeight() > positionY)
                if (positionY < bottomThreshold)
                    getBottomLayout().layout(new SizeF2(preSize.getWidth(), chartSize.getHeight() / 2.0F));
                else
                    getBottomLayout().layout(new SizeF2(preSize.getWidth(), positionY));

            if (getBottomLayout().getPlacement() == 0
                    && getBottomLayout().getDesiredSize().getHeight() > spaceBelow)
                if (spaceBelow < bottomThreshold)
                    getBottomLayout().layout(new SizeF2(preSize.getWidth(), chartSize.getHeight() / 2.0F));
                else
                    getBottomLayout().layout(new SizeF2(preSize.getWidth(), spaceBelow));
        }

        if (getRightLayout() != null) {
            // The right layout's threshold is its label layout's minimum height, not the tick
            // label offset.
            float rightThreshold = getRightLayout().getAxisInfo().getLabelLayout().getMinHeight();
            if (getRightLayout().getPlacement() == 3
                    && getRightLayout().getDesiredSize().getHeight() > positionY)
                if (positionY < rightThreshold)
                    getRightLayout().layout(new SizeF2(preSize.getWidth(), chartSize.getHeight() / 2.0F));
                else
                    getRightLayout().layout(new SizeF2(preSize.getWidth(), positionY));

            if (getRightLayout().getPlacement() == 0
                    && getRightLayout().getDesiredSize().getHeight() > spaceBelow)
                if (spaceBelow < rightThreshold)
                    getRightLayout().layout(new SizeF2(preSize.getWidth(), chartSize.getHeight() / 2.0F));
                else
                    getRightLayout().layout(new SizeF2(preSize.getWidth(), spaceBelow));
        }
    }

    /**
     * Takes the larger of the explicit offset plus labelOffset and the auto offset plus padding,
     * each grown only if positive: offset 20 and auto offset 0 give 21.5; for edge 1 with a
     * 15-high header the result is max(27, 21.5) = 27.
     */
    private float getLabelSpacing(int edge) {
        float offset = getParentLayout().getOffset(edge);

        if (offset > 0)
            offset += labelOffset;

        float autoOffset = getParentLayout().getAutoOffset(edge);
        if (autoOffset > 0)
            autoOffset += getContext().padding;

        float spacing = MathUtil.max(offset, autoOffset);

        if (edge == 1 && getParentLayout().getHeaderLayout() != null)
            spacing = MathUtil.max(getParentLayout().getHeaderLayout().getHeight() + 12.0F, spacing);

        return spacing;
    }

    /**
     * Returns up to 10 extra units to trim when the gap under the plot is smaller than the bottom
     * labels need. With spacing 40, gap 30 and text offset 12 + 3 = 15, gap minus offset is 15,
     * capped to 10; a gap of 20 gives 5.
     */
    private float getLabelOverlapOffset(float gap) {
        if (getBottomLayout() != null) {
            float spacing = getBottomLayout().getDesiredSize().getHeight();

            if (TypeHelper.isInstance(getBottomLayout(), CategoryAxisLabelLayout.class))
                spacing -= TypeHelper.asType(getBottomLayout(), CategoryAxisLabelLayout.class).labelAreaHeight;

            // A gap at least as large as the needed spacing requires no trimming.
            if (gap >= spacing)
                return 0;

            if (getBottomLayout().getPlacement() == 0) {
                // height of a sample character plus the tick label offset
                float textOffset = getBottomLayout().getTextSize('X').getHeight()
                        + getBottomLayout().getTickLabelOffset();

                if (textOffset < gap)
                    return (gap - textOffset > 10) ? 10 : (gap - textOffset);
            }
        }

        return 0;
    }
}
