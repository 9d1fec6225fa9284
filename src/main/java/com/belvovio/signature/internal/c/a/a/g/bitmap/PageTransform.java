/*
 * Builds a Canvas for one page: a single rectangle of the stored width and height, anchored at
 * (0,0) and filled with the given brush, under a render transform. The transform rotates by the
 * negative of the given rotation about the anchor point and then applies the stored x and y
 * offsets. Before the rectangle is built, width and height below defaultScale are raised to it,
 * and the raised values are written back into the fields. Offsets and size are set through the
 * setters and must be set before render is called.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;

public class PageTransform {
    /**
     * Minimum width and height for the rendered rectangle; the static block sets it to 1.
     */
    private static float defaultScale;
    private float offsetX;
    private float offsetY;
    private float width;
    private float height;

    public void setOffsetX(float offset) {
        this.offsetX = offset;
    }

    public void setOffsetY(float offset) {
        this.offsetY = offset;
    }


    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        this.width = value;
    }


    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public final Canvas render(Brush2 brush, int rotation, PointF2 anchor) {
        float newOffsetX = this.offsetX;
        float newOffsetY = this.offsetY;

        switch (rotation) {
            case 90:
                newOffsetX = this.offsetX;
                newOffsetY = this.offsetY;
                break;
            case 180:
                newOffsetX = this.offsetX;
                newOffsetY = this.offsetY;
                break;
            case 270:
                newOffsetX = this.offsetX;
                newOffsetY = this.offsetY;
                break;
            default:
                break;
        }

        Matrix2 matrix1 = new Matrix2();
        // The angle is negated, so rotation 90 rotates the matrix by -90 about the anchor.
        matrix1.rotate(-rotation, new Point2(anchor.getX(), anchor.getY()));

        Matrix2 matrix2 = new Matrix2();
        matrix2.translate(newOffsetX, newOffsetY);

        // Rotation and translation do not commute, so combining them in the other order would
        // place the rectangle somewhere else.
        matrix1.multiply(matrix2, InsertMode.Append);

        // Render canvas with transformation matrix
        Canvas canvas = new Canvas();
        canvas.setRenderTransform(matrix1);

        // Make offset to top left corner
        float left, top;
        left = top = 0;
        // This writes the field, so a width of 0.5 stays 1 after render and getWidth then returns
        // 1.
        if (this.width < PageTransform.defaultScale) {
            this.width = PageTransform.defaultScale;
        }
        if (this.height < PageTransform.defaultScale) {
            this.height = PageTransform.defaultScale;
        }

        // Render image rect for current page
        GraphicsPath2 path = GraphicsPath2.fromBounds(new FloatRectangle(left, top, this.width, this.height).copy());
        path.setBrush(brush);
        // No pen is set, so the path carries only the brush fill.
        path.setPen((Pen2) null);
        canvas.addChild(path);

        return canvas;
    }

    static {
        PageTransform.defaultScale = 1f;
    }
}
