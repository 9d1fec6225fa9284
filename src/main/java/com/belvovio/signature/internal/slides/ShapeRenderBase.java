/*
 * Holds the placement a shape renderer works from: the frame's centre, a bounds rectangle, a
 * rotation, horizontal and vertical flips, and the geometry path taken from the shape context. The
 * one-argument constructor fills in the centre and bounds and sets rotation to 0. The two-argument
 * constructor runs it first, then stores the path and, when applyTransform is set, reads rotation
 * and flips from the frame.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

abstract class ShapeRenderBase extends FillBrush {

    private PointF2 center = new PointF2();
    private float rotation;
    private boolean flipH, flipV;
    protected GraphicsPath2 path;
    protected RectangleF2 bounds = new RectangleF2();

    protected ShapeRenderBase(SlideShapeContext2 context, boolean applyTransform) {
        this(context);

        this.path = context.formatInfo;

        if (applyTransform) {
            IShapeFrame frame = context.shapeFrame;

            // A NaN rotation leaves rotation at the 0 set by the other constructor; any other
            // value is stored with its sign reversed.
            if (!SingleUtils.isNaN(frame.getRotation()))
                rotation = -frame.getRotation();
            flipH = frame.getFlipH() == 1;
            flipV = frame.getFlipV() == 1;
            // Exactly one flip reverses the rotation again. A frame rotation of 30 with only flipH
            // gives -30 and then 30, while both flips or neither keep -30.
            if (flipH ^ flipV)
                rotation = -rotation;
        }

    }

    protected ShapeRenderBase(SlideShapeContext2 context) {
        super(context);
        rotation = 0;
        center = new PointF2(context.shapeFrame.getCenterX(), context.shapeFrame.getCenterY());
        ((ShapeFrame) context.shapeFrame).toBounds().copyTo(bounds);
    }


    public final PointF2 getCenter() {
        return center;
    }

    public final float getRotation() {
        return rotation;
    }


    public final boolean isFlipH() {
        return flipH;
    }

    public final boolean isFlipV() {
        return flipV;
    }

    public final RectangleF2 getBounds() {
        return bounds;
    }

    public final void copyBoundsTo(RectangleF2 n) {
        n.copyTo(this.bounds);
    }

    /**
     * Only a width or height of exactly zero is raised to 1; every other value, including a
     * negative one, is kept.
     */
    public final void normalizeSize() {
        if (bounds.getWidth() == 0) {
            bounds.setWidth(1);
        }

        if (bounds.getHeight() == 0) {
            bounds.setHeight(1);
        }
    }

}
