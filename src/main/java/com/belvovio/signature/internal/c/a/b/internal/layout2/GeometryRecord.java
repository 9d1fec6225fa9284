/*
 * Groups the placement, size, angle, scale, endpoints and style reference of a record under
 * PlainRecord. Scalar fields are plain assignments with no range checks. The two points behave
 * differently from the other fields, since their instances are owned by this record.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2;

public class GeometryRecord extends PlainRecord {
    private int x;
    private int y;
    private float angle;
    private int width;
    private int height;
    private int count;
    private float scaleX;
    private float scaleY;
    /**
     * The field starts as a fresh PointF2 and is never reassigned. The setters write into this
     * instance.
     */
    private PointF2 startPoint = new PointF2();
    private PointF2 endPoint = new PointF2();
    private StyleRecord style;

    public final int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float value) {
        angle = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    /**
     * Returns the held instance, so changes made through the returned object show up in this
     * record.
     */
    public final PointF2 getStartPoint() {
        return startPoint;
    }

    /**
     * The setter copies the argument's values into the existing point rather than keeping the
     * caller's object. A null argument throws NullPointerException.
     */
    public final void setStartPoint(PointF2 value) {
        value.copyTo(startPoint);
    }

    public final PointF2 getEndPoint() {
        return endPoint;
    }

    public final void setEndPoint(PointF2 value) {
        value.copyTo(endPoint);
    }

    /**
     * The style is kept by reference; unlike the points, changes to it made elsewhere are shared.
     */
    public final StyleRecord getStyle() {
        return style;
    }

    public final void setStyle(StyleRecord value) {
        style = value;
    }
}
