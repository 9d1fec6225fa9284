/*
 * Lays out and draws the frame behind a chart data point label. The constructor wraps a
 * DataPointLabelTextBuilder as a child. Layout sizes the frame from the cell and then lays the
 * child out, and a position update nudges the child to the right. Draw paints a bordered grey
 * rectangle at the frame's absolute bounds.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Rectangle;
import com.belvovio.signature.internal.util2.TypeHelper;

class ChartDataLabelRenderer extends ChartNode
{
    private DataPointLabelTextBuilder labelLayout;

    private ChartDataPointLevel pointLevel;

    private ChartContext chartContext;

    ChartDataLabelRenderer(ChartDataPointLevel dataPointLevel, ChartContext chartContext) {
        this.pointLevel = dataPointLevel;
        this.chartContext = chartContext;
        labelLayout = new DataPointLabelTextBuilder(this.pointLevel, chartContext);
        this.addChild(labelLayout);
    }

    @Override
    protected void onLayout(LayoutCell cell) {
        this.setWidth(cell.getWidth());
        // Height is fixed at 15 whatever the cell height; only the width follows the cell.
        this.setHeight(15.0f);
        labelLayout.layout(cell);
    }

    @Override
    protected void onPositionUpdate(LayoutCell cell) {
        // Adds to the current offset, so each call shifts the text another 3 units right of where
        // it already was.
        labelLayout.setOffsetX(labelLayout.getOffsetX() + 3.0f);
        labelLayout.invalidatePosition();
    }

    @Override
    protected void onSizeUpdate(LayoutCell cell) {
    }

    @Override
    protected void draw() {
        // Nothing is drawn unless the series' parent label layout value is exactly 0.
        if (pointLevel.getSeries().getLabels().getLayout().getParentLabelLayout() != 0) {
            return;
        }

        Rectangle rc = new Rectangle(TypeHelper.toRoundedInt(getAbsoluteX(), 13), TypeHelper.toRoundedInt(getAbsoluteY(), 13), TypeHelper.toRoundedInt(getWidth(), 13), TypeHelper.toRoundedInt(getHeight(), 13));
        // A thin black outline of width 0.15 is drawn around an opaque grey (166, 166, 166) fill.
        chartContext.getOptions().add(rc, new LineFormatData(ColorValue.getBlack().toColor(), 0.15f),
            new FillBrush(ColorValue.fromArgb(255, 166, 166, 166).toColor()));
    }
}
