/*
 * Lays out a chart title on a frame filled with the background of the context style. The title is
 * centred horizontally in the layout bounds and its height is reported as the title height.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

/**
 * Represents child layout for chart title.
 */
final class LayoutItem2 extends TitleLayout {

    LayoutItem2(ChartContainer title, RenderContext4 context, RectF allocatedBounds) {
        super(title, context, allocatedBounds);
    }

    @Override
    final DataLabelList createFrame() throws Exception {
        DataLabelList container = new DataLabelList();
        container.setBackground(getContext().getMetrics().getStyle().getBackground());
        return container;
    }

    @Override
    final void layoutContent(RectF currentBounds, RectF layoutBounds) throws Exception {
        // Both parameters are unused. With left 10, width 200 and title width 80, the title is
        // plotted at x 70 on the top edge.
        plotAt(getLayoutBounds().getLeft()
                + (getLayoutBounds().getWidth() - getTitleWidth()) / 2.0F, getLayoutBounds().getTop());
    }

    @Override
    final float getEffectiveHeight() throws Exception {
        return getTitleHeight();
    }
}
