/*
 * Draws the outline of one 3D chart wall or floor as four separate straight edges through the
 * chart's 3D renderer. Before drawing it works out the line colour and outline, and it returns
 * early when there is no wall or the outline is invisible. When the chart's axes are not at right
 * angles, it computes a depth shift from the first series and also updates the chart bounds.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;

class ChartWallRenderer extends ChartWallRenderContext {
    public ChartWallRenderer(ChartLayout chart, IChartWall wall) {
        super(chart, wall);
    }

    @Override
    void drawBorder3D() {
        if (wall == null) {
            return;
        }

        // The floor takes its colour from the chart's format entry 0; every other wall starts from
        // the default colour.
        ColorValue wallColor = (wall == chart.getChart().getFloor() ? chart.getChart().getFormatOf((byte) 0) : ColorValue.DEFAULT).toColor();
        LineFormat line = (LineFormat) wall.getFormat().getLine();

        LineFormatData outline = ShapeLineRenderer.createOutline(wallColor.toColor(), line, chart, 1);
        if (!outline.isVisible()) {
            return;
        }

        float depthOffset = -getDepth();
        float wallShift = 0;
        RectangleF2 bounds = getWallBounds().getRect();

        if (!chart.getChart().getRotation3D().getRightAngleAxes()) {
            // The "& 0xFFFF" reads each percentage as an unsigned 16-bit value. For example, a
            // series depth of 40 with depth percent 100 gives 40, and a gap depth of 150 then
            // gives a shift of -(40 + 60) = -100.
            float seriesDepth = chart.getWall().computeSeriesDepth() *
                    ((chart.getChart().getRotation3D().getDepthPercents() & 0xFFFF) / 100f);
            // Gap depth comes from the group of series 0, so this branch needs the chart to have
            // at least one series.
            wallShift = -(seriesDepth + seriesDepth * ((chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF) / 100f));
            chart.getChartBounds().setBounds(bounds);
        }

        ShapeRenderer6 renderer = chart.get3DRenderer();
        GraphicsPath2 path = new GraphicsPath2();
        // Each closeFigures call ends the current figure, so the four segments (two horizontal,
        // two vertical between the same corner values) are stroked as separate lines rather than
        // joined into one polygon.
        path.addLine(getRotationY(), getRotationZ(), getPerspective(), getRotationZ());
        path.closeFigures();
        path.addLine(getRotationY(), getScale(), getPerspective(), getScale());
        path.closeFigures();
        path.addLine(getRotationY(), getRotationZ(), getRotationY(), getScale());
        path.closeFigures();
        path.addLine(getPerspective(), getRotationZ(), getPerspective(), getScale());
        renderer.drawShape(bounds.getRect(), null, outline, path, 0f, wallShift);
    }

}
