/*
 * Holds the geometry of one chart wall or floor and draws it through the chart's line renderer and
 * its 3D shape renderer. The owner sets the float bounds (left, right, width, height and depth,
 * plus the rotation, perspective and scale values) through the setters before drawing; until then
 * every one of them is zero. computeSeriesWidth and computeSeriesDepth derive bar sizes from those
 * bounds and from the first series' group gap settings. buildFill picks a default wall color from
 * the chart style, and drawWall, drawFill and drawOutline paint the wall with that color and the
 * wall's own format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ChartWallRenderContext {
    protected ChartLayout chart;
    protected IChartWall wall;
    private float left;
    private float right;
    private float width;
    private float height;
    private float depth;
    private float bottomY;
    private float topY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float perspective;
    private float scale;

    public ChartWallRenderContext(ChartLayout chartLayout, IChartWall wall) {
        this.chart = chartLayout;
        this.wall = wall;
    }

    final float getLeft() {
        return this.left;
    }

    final void setLeft(float value) {
        this.left = value;
    }

    final float getRight() {
        return this.right;
    }

    final void setRight(float value) {
        this.right = value;
    }

    final float getWidth() {
        return this.width;
    }

    final void setWidth(float value) {
        this.width = value;
    }

    final float getHeight() {
        return this.height;
    }

    final void setHeight(float value) {
        this.height = value;
    }

    final float getCenterX() {
        return this.getLeft() + this.getWidth() / 2.0F;
    }

    final float getDepth() {
        return this.depth;
    }

    final void setDepth(float value) {
        this.depth = value;
    }

    /**
     * Splits the width (horizontal) or the height (vertical) across nRows rows, then divides each
     * row by stackPos plus the gap. The gap width is read from the first series' group as an
     * unsigned 16-bit percent. Example: width 400, nRows 4, stackPos 1 and gap 150 give 400/4 =
     * 100, then 100/(1 + 1.5) = 40. At least one series must exist; nRows of 0 yields an infinite
     * float result.
     */
    final float computeSeriesWidth(boolean isVertical, int nRows, int stackPos) {
        float gapWidth = (float)(this.chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & '\uffff') / 100.0F;
        float width;
        return (width = !isVertical ? this.getWidth() / (float)nRows : this.getHeight() / (float)nRows) / ((float)stackPos + gapWidth);
    }

    /**
     * Shrinks the depth so that one gap fits beside it, as depth / (1 + gapDepth/100). Example:
     * depth 200 with a gap depth of 150 gives 200 / 2.5 = 80.
     */
    final float computeSeriesDepth() {
        float value;
        float gapDepth = (float)(this.chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & '\uffff');
        value = gapDepth / 100.0F;
        value = this.getDepth() / (1.0F + value);
        return value;
    }

    final void drawOutline(GraphicsPath2 path) {
        // The floor uses the chart's l0((byte) 0) color as its base; every other wall uses
        // ColorValue.EMPTY.
        ColorValue wallColor = (this.wall == this.chart.getChart().getFloor() ? this.chart.getChart().l0((byte) 0) : ColorValue.EMPTY).copy();
        // The same path is drawn twice: first through drawWithEffects with the wall's line, fill
        // and effects, then through drawLine with the line and effects only.
        LineRenderer.drawWithEffects(wallColor.copy(), ColorValue.EMPTY.copy(),
                this.chart, path, (LineFormat) this.wall.getFormat().getLine(), (FillFormat) this.wall.getFormat().getFill(),
                this.wall.getFormat().getEffect(), 1.0F);
        LineRenderer.drawLine(wallColor.copy(), this.chart, path, (LineFormat) this.wall.getFormat().getLine(), this.wall.getFormat().getEffect());
    }

    final void drawFill(GraphicsPath2 path, float tansparency) {
        // Passes the default color from buildFill to fillPath, together with the wall's fill
        // format, its effects and the given transparency.
        ColorValue fillColor = this.buildFill();
        LineRenderer.fillPath(fillColor.copy(), this.chart, path, (FillFormat) this.wall.getFormat().getFill(), tansparency, this.wall.getFormat().getEffect());
    }

    // default wall fill derived from the chart style number
    protected final ColorValue buildFill() {
        ColorValue c1 = ColorValue.EMPTY.copy();
        // The style is shifted by one before the range checks. Up to 32 gives no color. 33 to 34
        // gives a 0.5 tint of l0(0). 35 to 40 gives a 0.2 tint of l0(style - 34), which is an
        // argument from 1 to 6. Above 40 gives a 0.95 tint of l0(0). Each tinted color is then
        // made fully opaque. Example: getStyle() 36 gives style 37 and l0(3).
        int style = this.chart.getChart().getStyle() + 1;
        if (style <= 32) {
            ColorValue.EMPTY.copyTo(c1);
        } else if (style <= 34) {
            this.chart.getChart().l0((byte)0).copyTo(c1);
            LineRenderer.tint(c1.copy(), 0.5).copyTo(c1);
            ColorValue.fromArgb(255, c1.copy()).copyTo(c1);
        } else if (style <= 40) {
            this.chart.getChart().l0((byte)(style - 34)).copyTo(c1);
            LineRenderer.tint(c1.copy(), 0.2).copyTo(c1);
            ColorValue.fromArgb(255, c1.copy()).copyTo(c1);
        } else {
            this.chart.getChart().l0((byte)0).copyTo(c1);
            LineRenderer.tint(c1.copy(), 0.95).copyTo(c1);
            ColorValue.fromArgb(255, c1.copy()).copyTo(c1);
        }

        return c1;
    }

    public final float getBottomY() {
        return this.bottomY;
    }

    public final void setBottomY(float value) {
        this.bottomY = value;
    }

    public final float getTopY() {
        return this.topY;
    }

    public final void setTopY(float value) {
        this.topY = value;
    }

    public final float getRotationX() {
        return this.rotationX;
    }

    public final void setRotationX(float value) {
        this.rotationX = value;
    }

    public final float getRotationY() {
        return this.rotationY;
    }

    public final void setRotationY(float value) {
        this.rotationY = value;
    }

    public final float getRotationZ() {
        return this.rotationZ;
    }

    public final void setRotationZ(float value) {
        this.rotationZ = value;
    }

    public final float getPerspective() {
        return this.perspective;
    }

    public final void setPerspective(float value) {
        this.perspective = value;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float value) {
        this.scale = value;
    }

    void drawWall() {
        if (this.wall == null) {
            return;
        }
        FillFormat fillFormat = (FillFormat) this.wall.getFormat().getFill();
        GraphicsPath2 clipPath = new GraphicsPath2();
        // The clip rectangle runs from (rotationY, rotationZ) to (perspective, scale), so here
        // those four values act as corner coordinates.
        clipPath.addRectangle(new RectangleF2(this.getRotationY(), this.getRotationZ(), this.getPerspective() - this.getRotationY(), this.getScale() - this.getRotationZ()));
        ColorValue fillColor = this.buildFill();
        FillBrush fillBrush = LineRenderer.createBrush(fillColor.copy(), fillFormat,
                this.chart, 1.0F, clipPath);

        // Fill type 0 ends drawing before any geometry is computed.
        if (fillBrush.getFillType() == 0) {
            return;
        }

        float angle = 0.0F;
        // The wall is offset by minus its full depth; with depth 0 the 3D renderer is not enabled.
        float depthOffset = -this.getDepth();
        RectangleF2 wallRect = this.getWallBounds();
        RectangleF2 bounds = wallRect.copy();

        float gap;
        // Without right-angle axes, the last draw argument becomes -(gap + gap * gapDepth/100),
        // where gap is the chart wall's series depth scaled by the depth percent, and the bounds
        // are projected through the chart bounds. Example: series depth 80, depth percent 100 and
        // gap depth 150 give -(80 + 120) = -200.
        if (!this.chart.getChart().getRotation3D().getRightAngleAxes()) {
            gap = this.chart.getWall().computeSeriesDepth() * ((float) (this.chart.getChart().getRotation3D().getDepthPercents() & '\uffff') / 100.0F);
            angle = gap + gap * ((float) (this.chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & '\uffff') / 100.0F);
            angle = -angle;
            this.chart.getChartBounds().project(bounds);
        }

        ShapeRenderer6 renderer = this.chart.get3DRenderer();
        // Fill type -1 is skipped as well as 0. After the draw the renderer is left disabled.
        if (fillBrush.getFillType() != 0 && fillBrush.getFillType() != -1) {
            if (depthOffset != 0.0F) {
                renderer.setEnabled(true);
            }

            renderer.drawShape(bounds.copy(), fillBrush, null, clipPath, depthOffset, angle);
            renderer.setEnabled(false);
        }
    }

    void drawBorder3D() {
        if (this.wall == null) {
            return;
        }
        throw new NotImplementedException("ChartWallRenderContext.DrawBorder3D");
    }

    final RectangleF2 getWallBounds() {
        // The top edge is right minus height, not topY or bottomY. Example: right 300 and height
        // 200 give a rectangle at (left, 100) of size width x 200.
        return new RectangleF2(this.getLeft(), this.getRight() - this.getHeight(), this.getWidth(), this.getHeight());
    }
}
