/*
 * Draws the edge strokes of a 3D chart wall or floor with the wall's line format, through the
 * chart's 3D shape renderer. drawBorder3D first derives a line style, depth offsets and a short
 * strap length, then picks one of two stroke layouts by chart type. getRotationY and getRotationZ
 * serve as the left and top coordinates, and getPerspective and getScale as the right and bottom
 * ones, as the second layout's local names show. Each stroke is drawn by passing a copy of the
 * chart bounds rectangle and x and y offsets to drawShape.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class ChartWallRenderer2 extends ChartWallRenderContext {
    public ChartWallRenderer2(ChartContext chart, IChartWall wall) {
        super(chart, wall);
    }

    @Override
    void drawBorder3D() {
        // Without a wall nothing is drawn.
        if (this.wall == null) {
            return;
        }
        // The floor is tinted with the chart's style color 0, and other walls get an empty tint.
        ColorValue tintColor = (this.wall == this.chart.getChart().getFloor() ? this.chart.getChart().getStyleColor((byte)0) : ColorValue.EMPTY).cloneColor();
        LineFormat lineFormat = (LineFormat)this.wall.getFormat().getLine();
        // The outline path is built but not used further.
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(new RectangleF2(this.getRotationY(), this.getRotationZ(), this.getPerspective() - this.getRotationY(), this.getScale() - this.getRotationZ()));
        LineFormatData data = LineRenderer.createLineData(tintColor.cloneColor(), lineFormat, this.chart, 0.5f);
        // An invisible line ends the method before any stroke is drawn.
        if (!data.isVisible()) {
            return;
        }
        // Front strokes are shifted left by the wall depth. yOffset stays 0 when the axes are at
        // right angles.
        float xOffset = -this.getDepth();
        float yOffset = 0.0f;
        RectangleF2 r = this.chart.getChartBounds().getRect();
        if (!this.chart.getChart().getRotation3D().getRightAngleAxes()) {
            // Depth and gap percentages are masked to unsigned 16-bit values. For example, series
            // depth 10 with depth 100% and gap depth 150% gives dz = 10 and yOffset = -(10 + 15) =
            // -25. The gap depth comes from the first series' group, so this branch needs at least
            // one series.
            float dz = this.chart.getWall().computeSeriesDepth() * ((this.chart.getChart().getRotation3D().getDepthPercents() & 65535) / 100.0f);
            yOffset = -(dz + dz * ((this.chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 65535) / 100.0f));
            // The bounds are set back to the rectangle read above, so their value is unchanged
            // here.
            this.chart.getChartBounds().setRect(r);
        }
        ShapeRenderer6 renderer = this.chart.get3DRenderer();
        // Straps are at most 0.5 long, and a thinner line makes them as short as its width; for
        // example, width 0.25 gives 0.25.
        float strapLength = (float)MathUtil.min(0.5, data.getWidth());
        // For chart types matched here, two straps go down from the top-left and bottom-right
        // corners, followed by the two full vertical edges.
        if (ChartStyleChecker.matches(this.chart.getChart().getType())) {
            GraphicsPath2 p1 = new GraphicsPath2();
            p1.addLine(this.getRotationY(), this.getRotationZ(), this.getRotationY(), this.getRotationZ() + strapLength);
            renderer.drawShape(r.cloneRect(), null, data, p1, xOffset, yOffset);
            GraphicsPath2 p2 = new GraphicsPath2();
            p2.addLine(this.getPerspective(), this.getScale(), this.getPerspective(), this.getScale() + strapLength);
            renderer.drawShape(r.cloneRect(), null, data, p2, xOffset, yOffset);
            if (this.chart.getChart().getRotation3D().getRightAngleAxes()) {
                GraphicsPath2 p3 = new GraphicsPath2();
                p3.addLine(this.getRotationY(), this.getRotationZ(), this.getRotationY(), this.getScale());
                // With right-angle axes, the left edge is pushed back by the wall depth instead of
                // being drawn with zero offsets.
                renderer.drawShape(r.cloneRect(), null, data, p3, 0.0f, this.getDepth());
                GraphicsPath2 p4 = new GraphicsPath2();
                p4.addLine(this.getPerspective(), this.getRotationZ(), this.getPerspective(), this.getScale());
                renderer.drawShape(r.cloneRect(), null, data, p4, 0.0f, yOffset);
            } else {
                GraphicsPath2 p3 = new GraphicsPath2();
                p3.addLine(this.getRotationY(), this.getRotationZ(), this.getRotationY(), this.getScale());
                renderer.drawShape(r.cloneRect(), null, data, p3, 0.0f, 0.0f);
                GraphicsPath2 p4 = new GraphicsPath2();
                p4.addLine(this.getPerspective(), this.getRotationZ(), this.getPerspective(), this.getScale());
                renderer.drawShape(r.cloneRect(), null, data, p4, 0.0f, yOffset);
            }
        } else {
            // Top starts 0.1 below getRotationZ, so top strokes in this layout sit slightly lower
            // than in the other one.
            float top = this.getRotationZ() + 0.1f;
            float bottom = this.getScale();
            float left = this.getRotationY();
            float right = this.getPerspective();
            // The top-left strap is drawn only when a primary category axis exists and is visible.
            // Its path is disposed even if drawing throws.
            if (this.chart.getPrimaryCategoryAxis() != null && this.chart.getPrimaryCategoryAxis().getAxis().isVisible()) {
                GraphicsPath2 p5 = new GraphicsPath2();
                try {
                    p5.addLine(left, top, left, top + strapLength);
                    renderer.drawShape(r.cloneRect(), null, data, p5, xOffset, yOffset);
                }
                finally {
                    if (p5 != null) {
                        p5.dispose();
                    }
                }
            }
            GraphicsPath2 p6 = new GraphicsPath2();
            try {
                // The bottom-right strap is always drawn, running up from bottom + strapLength to
                // bottom.
                p6.addLine(right, bottom + strapLength, right, bottom);
                renderer.drawShape(r.cloneRect(), null, data, p6, xOffset, yOffset);
            }
            finally {
                if (p6 != null) {
                    p6.dispose();
                }
            }
            if (this.chart.getChart().getRotation3D().getRightAngleAxes()) {
                GraphicsPath2 p7 = new GraphicsPath2();
                p7.addLine(left, top, right, top);
                // The top line is skipped at the y offset when the primary category axis shows
                // major gridlines. It is skipped at the wall depth when a visible secondary value
                // axis exists.
                if (this.chart.getPrimaryCategoryAxis() == null || !this.chart.getPrimaryCategoryAxis().getAxis().getShowMajorGridLines()) {
                    renderer.drawShape(r.cloneRect(), null, data, p7, 0.0f, yOffset);
                }
                if (this.chart.getSecondaryValueAxis() == null || !this.chart.getSecondaryValueAxis().getAxis().isVisible()) {
                    renderer.drawShape(r.cloneRect(), null, data, p7, 0.0f, this.getDepth());
                }
            } else {
                // Same top line as above, except the second copy is drawn with zero offsets
                // instead of the wall depth.
                GraphicsPath2 p8 = new GraphicsPath2();
                p8.addLine(left, top, right, top);
                if (this.chart.getPrimaryCategoryAxis() == null || !this.chart.getPrimaryCategoryAxis().getAxis().getShowMajorGridLines()) {
                    renderer.drawShape(r.cloneRect(), null, data, p8, 0.0f, yOffset);
                }
                if (this.chart.getSecondaryValueAxis() == null || !this.chart.getSecondaryValueAxis().getAxis().isVisible()) {
                    renderer.drawShape(r.cloneRect(), null, data, p8, 0.0f, 0.0f);
                }
            }
        }
    }
}
