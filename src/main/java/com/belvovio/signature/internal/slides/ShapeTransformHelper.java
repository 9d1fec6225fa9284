/*
 * Moves position, size, rotation and flips between markup transform elements and shape geometry.
 * applyFrameToShape and readOffsetsAndExtents read markup into a group shape or into output
 * arrays, and treat a missing offset or extent as zero. applyTransform and
 * applyTransformFromSource write a shape's frame back into a markup transform. They skip the work
 * unless it is forced or hasInvalidTransform returns true, and the source variant invokes its
 * provider only when the write goes ahead. copyFrameToTransform replaces NaN values with zero,
 * then turns a non-positive width into a positive one with a horizontal flip.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class ShapeTransformHelper {
    public static void applyFrameToShape(GroupShape sugrshape, com.belvovio.signature.internal.c.a.s.internal.markup2.GroupTransform2D xfrm) {
        GeometryBounds xfrmShape = sugrshape.getTransform();
        double x = 0.0, y = 0.0;
        if (xfrm.getOffset() != null) {
            x = xfrm.getOffset().getX();
            y = xfrm.getOffset().getY();
        }
        double w = 0.0, h = 0.0;
        if (xfrm.getExtent() != null) {
            w = xfrm.getExtent().getCx();
            h = xfrm.getExtent().getCy();
        }
        // The flips are passed on as bytes, 1 when set and 0 when clear.
        int flipHorizontal = xfrm.isFlipH() ? 1 : 0;
        int flipVertical = xfrm.isFlipV() ? 1 : 0;

        xfrmShape.copyMinCornerTo(new PointD3(x, y));
        sugrshape.setPosition(w, h);
        xfrmShape.setAll(xfrm.getRotation(), (byte) flipHorizontal, (byte) flipVertical);
    }

    /**
     * Results go into element 0 of each array, so every array needs at least one element.
     * offsets[0] and extents[0] must already hold points because they are written in place, while
     * flags[0] is replaced. Rotation is stored in thickness, the horizontal flip in dashed and the
     * vertical flip in visible.
     */
    public static void readOffsetsAndExtents(final com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D transform, final PointD3[] offsets, final PointD3[] extents, final ShapeStyleFlags[] flags) {
        PointD3.ZERO.copyTo(offsets[0]);
        if (transform.getOffset() != null) {
            offsets[0].x = transform.getOffset().getX();
            offsets[0].y = transform.getOffset().getY();
        }
        PointD3.ZERO.copyTo(extents[0]);
        if (transform.getExtent() != null) {
            extents[0].x = transform.getExtent().getCx();
            extents[0].y = transform.getExtent().getCy();
        }
        flags[0] = new ShapeStyleFlags();
        flags[0].thickness = transform.getRotation();
        flags[0].dashed = transform.isFlipH();
        flags[0].visible = transform.isFlipV();
    }

    /**
     * Returns true as soon as any component holds a value: a non-NaN corner, size or rotation, or
     * a flip other than -1. Only a shape with all of these unset returns false.
     */
    private static boolean hasInvalidTransform(Shape shape) {
        GeometryBounds transform = shape.getTransform();
        PointD3 size = shape.getSize().copy();
        return !DoubleUtils.isNaN(transform.getMinCorner().x)
                || !DoubleUtils.isNaN(transform.getMinCorner().y)
                || !DoubleUtils.isNaN(size.x)
                || !DoubleUtils.isNaN(size.y)
                || !DoubleUtils.isNaN(transform.getRotation())
                || transform.getFlipHorizontal() != -1
                || transform.getFlipVertical() != -1;
    }

    public static void applyTransformFromSource(Shape shape, ValueProvider<com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D> source, boolean force) {
        if (!force && !hasInvalidTransform(shape)) {
            return;
        }
        // The provider is invoked only after the check above has passed.
        applyTransform(shape, source.invoke(), force);
    }

    public static void applyTransform(Shape shape,
                                final com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D transform,
                                final boolean force) {
        if (!force && !hasInvalidTransform(shape)) {
            return;
        }
        // The values are taken from the shape context's frame; the shape's transform only feeds
        // the check above.
        IShapeFrame frame = shape.getShapeContext().getFrame();
        copyFrameToTransform(frame, transform);
    }

    public static void copyFrameToTransform(final IShapeFrame shapeContext, final com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D transform) {
        final com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetElement off = transform.createOffset();
        off.setX(DoubleUtils.isNaN(shapeContext.getX()) ? 0.0 : shapeContext.getX());
        off.setY(DoubleUtils.isNaN(shapeContext.getY()) ? 0.0 : shapeContext.getY());
        final com.belvovio.signature.internal.c.a.s.internal.markup2.Extent ext = transform.createExtent();
        ext.setCx(DoubleUtils.isNaN(shapeContext.getWidth()) ? 0.0 : shapeContext.getWidth());
        ext.setCy(DoubleUtils.isNaN(shapeContext.getHeight()) ? 0.0 : shapeContext.getHeight());
        transform.setRotation(SingleUtils.isNaN(shapeContext.getRotation()) ? 0.0f : shapeContext.getRotation());
        // Only a flip value of 1 counts as set; any other value clears the flip.
        transform.setFlipH(shapeContext.getFlipH() == 1);
        transform.setFlipV(shapeContext.getFlipV() == 1);
        normalizeNegativeExtent(transform, off, ext);
    }

    /**
     * Shifts the offset by the width, makes the width positive and sets the horizontal flip, so x
     * 100 with cx -40 becomes x 60 with cx 40. A width of exactly 0 also gets past the guard; x
     * and cx stay unchanged, but the flip is set.
     */
    private static void normalizeNegativeExtent(com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D transform, com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetElement off, com.belvovio.signature.internal.c.a.s.internal.markup2.Extent ext) {
        if (ext.getCx() > 0.0) {
            return;
        }
        off.setX(off.getX() + ext.getCx());
        ext.setCx(MathUtil.abs(ext.getCx()));
        transform.setFlipH(true);
    }
}
