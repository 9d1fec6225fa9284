package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrSolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.PathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.Path2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Fills one band of a shading: the part of the clipping box on one side of a line whose normal is
 * (slopeX, slopeY). The path is built on every draw call; filling it is optional.
 */
public class ShadingArea {

    private int shadingType;
    /**
     * x coordinate of the left point of a clipping box.
     */
    protected float left;

    /**
     * y coordinate of the bottom point of a clipping box.
     */
    protected float bottom;

    /**
     * x coordinate of the right point of a clipping box.
     */
    protected float right;

    /**
     * y coordinate of the top point of a clipping box.
     */
    protected float top;

    /**
     * x coordinate of the line slope
     */
    protected float slopeX;

    /**
     * y coordinate of the line slope.
     */
    protected float slopeY;

    protected Color3 color = new Color3();

    protected static final float EPSILON = 0.01f;

    /**
     * Path for drawing.
     *
     */
    protected PathBuilder path;

    public PathBuilder getPath() {
        return this.path;
    }

    /**
     * Function to calculate line offset.
     *
     * @param x x coordinate.
     * @param y y coordinate.
     * @return Calculated offset.
     */
    protected float computeOffset(float x, float y, float slopeX, float slopeY) {
        // Returns c so that slopeX*x + slopeY*y + c = 0 holds at the given point. For example, the
        // point (2, 3) with slope (1, 1) gives -5.
        return -(y * slopeY + x * slopeX);
    }

    /**
     * Initialize new instance of ShadingArea class.
     *
     * @param left   x coordinate of the left point of a clipping box.
     * @param bottom y coordinate of the bottom point of a clipping box.
     * @param right  x coordinate of the right point of a clipping box.
     * @param top    y coordinate of the top point of a clipping box.
     * @param slopeX x coordinate of the line slope
     * @param slopeY y coordinate of the line slope.
     * @param color  Color of pair.
     */
    public ShadingArea(float left, float bottom, float right, float top, float slopeX, float slopeY, Color3 color, int shadingType) {
        this.shadingType = shadingType;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;

        // Near-zero slopes snap to exactly +0.0, and so does -0.0. This is what lets draw detect
        // axis-aligned lines with a raw bit compare.
        if (MathHelper.abs(slopeX) < EPSILON) {
            this.slopeX = 0;
        } else {
            this.slopeX = slopeX;
        }

        if (MathHelper.abs(slopeY) < EPSILON) {
            this.slopeY = 0;
        } else {
            this.slopeY = slopeY;
        }

        color.copyTo(this.color);
        path = PresenterFactory.createStateVisitor(shadingType);
    }


    /**
     * End points of the boundary line from the last draw call. The array is reused, so each call
     * overwrites them.
     */
    FloatPoint[] points = ((FloatPoint[]) ArrayHelper.copyArray(ArrayHelper.newArray(TypeConverter.typeOf(FloatPoint.class), 2)));

    /**
     * Function to draw intermediate pair.
     *
     * @param graphics    Graphics object to draw.
     * @param width       Width of shading.
     * @param height      Height of shading.
     * @param canDrawning Flag indicated can draw or not.
     */
    public void draw(Graphics2 graphics, float width, float height, boolean canDrawning) {
        // Vertical boundary at x = right. The band spans the full height between left and right.
        if (Float.floatToRawIntBits(slopeY) == Float.floatToRawIntBits(0)) {
            points[0] = new FloatPoint(right, 0);
            points[1] = new FloatPoint(right, height);
            path.moveTo(right, 0);
            path.lineTo(right, height);
            path.lineTo(left, height);
            path.lineTo(left, 0);
        } else if (Float.floatToRawIntBits(slopeX) == Float.floatToRawIntBits(0)) {
            points[0] = new FloatPoint(0, top);
            points[1] = new FloatPoint(width, top);
            path.moveTo(0, top);
            path.lineTo(width, top);
            path.lineTo(width, bottom);
            path.lineTo(0, bottom);
        } else {
            // Intersects the line through (right, top) with x = 0 and x = width. Example: slope
            // (1, 2), point (10, 10) gives c = -30 and y1 = 15. With width 20, c becomes -10 and
            // y2 = 5.
            float offset = computeOffset(right, top, slopeX, slopeY);
            float y1 = -offset / slopeY;
            offset += slopeX * width;
            float y2 = -offset / slopeY;

            points[0] = new FloatPoint(0, (float) MathHelper.round(y1));
            points[1] = new FloatPoint(width, (float) MathHelper.round(y2));

            // Shift applied to the slanted edge: 1/2000 of its vertical span, but never less than
            // 1. A span of 4000 gives 2.
            float tolerance = MathHelper.abs(points[0].getY() - points[1].getY()) / 2000;
            if (tolerance < 1)
                tolerance = 1;
            // When bottom is 0 the edge moves toward larger y; otherwise it moves toward smaller
            // y.
            if (Float.floatToRawIntBits(bottom) == Float.floatToRawIntBits(0)) {
                path.moveTo(0, y1 + tolerance);
                path.lineTo(width, y2 + tolerance);
                path.lineTo(width, bottom);
                path.lineTo(0, bottom);
            } else {
                path.moveTo(0, y1 - tolerance);
                path.lineTo(width, y2 - tolerance);
                path.lineTo(width, bottom);
                path.lineTo(0, bottom);
            }
        }

        // The cast must match the type PresenterFactory.createStateVisitor created for the same
        // shadingType: 0 is a GraphicsPathBuilder, anything else a Path2. Each draw call appends
        // new subpaths to the same builder.
        if (canDrawning) {
            if (shadingType == 0) {
                graphics.fill(TypeConverter.cast(path, GraphicsPathBuilder.class).getPath(), new SolidBrush2(this.color.toColor()));
            } else {
            graphics.fill(TypeConverter.cast(path, Path2.class).getPath(), new DrSolidBrush(DrColor.fromNativeColor(this.color.toColor())));
            }
        }
    }
}
