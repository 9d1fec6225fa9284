/*
 * Represents a group of child shapes held in a ShapeCollection. It keeps three vectors in step:
 * the recorded offset, the recorded child-space size, and the per-axis ratio of the current extent
 * to that size. Setting the extent or the layout recomputes the ratio. computeAccumulatedTransform
 * multiplies the ratio through the parent groups so that computeOffset can map points between
 * frames. updateBounds takes the union of the children's bounds and, when its center has moved,
 * repositions and resizes the group. Scaling and removal are passed on to each child.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class GroupShape extends Shape implements IGroupShape {
    /**
     * Offset recorded by copyTransformTo and returned by findSketchGeometry. Added to half of
     * scaledTransform, it gives the center used by computeOffset and adjustForBounds.
     */
    private PointD3 transform8 = new PointD3();
    /**
     * Child-space size recorded by setScaledTransform or applyLayout, which updateScaleRatio
     * compares with the group's extent.
     */
    private PointD3 scaledTransform = new PointD3();
    /**
     * Per-axis ratio of extent to scaledTransform, read through getFormatContainer. It starts at
     * 1, so an unscaled group does not change child coordinates.
     */
    private PointD3 baseTransform = PointD3.ONE.copy();
    /**
     * Represent shapes of the current group
     **/
    final ShapeCollection shapes = new ShapeCollection(this);

    GroupShape(IParentElement ap) {
        super(ap, new ShapeContext(), new GroupShapeLock());

        super.setTransform(new ShapeProperties());
        // The GroupShapeRenderer replaces the shape context set by Shape's constructor, while the
        // ShapeContext passed to super stays the id holder.
        setShapeContext(new GroupShapeRenderer(this));
    }

    final ShapeContext onSketchFormatChanged() {
        return (ShapeContext) super.getShapeIdHolder();
    }

    @Override
    public ILineFormat getLineFormat() {
        // A group has no line format of its own and returns null.
        return null;
    }

    @Override
    public final IGroupShapeLock getGroupShapeLock() {
        return (IGroupShapeLock) super.getShapeLock();
    }

    final PointD3 findSketchGeometry() {
        return transform8;
    }

    final void copyTransformTo(PointD3 ofs) {
        ofs.copyTo(transform8);
    }

    final PointD3 refreshGroupAncestors() {
        super.getTransform();
        return scaledTransform;
    }

    final void setScaledTransform(PointD3 sc) {
        super.getTransform();
        sc.copyTo(scaledTransform);

        // After storing the new size, the ratio is recomputed against the group's current size.
        updateScaleRatio(scaledTransform.copy(), getSize12().copy());
    }

    final PointD3 getFormatContainer() {
        super.getTransform();
        return baseTransform;
    }

    final RectangleF2 computeBounds() {
        // An empty group yields RectangleF2.EMPTY instead of reading a first child.
        if (getShapes().size() == 0)
            return RectangleF2.EMPTY;

        // Starts from the first child's bounding rectangle and unions in each later child, so the
        // result encloses all of them.
        RectangleF2 bounds = ((Shape) shapes.get_Item(0)).getBoundingRect().copy();
        for (int i = 1; i < shapes.size(); i++)
            RectangleF2.union(bounds.copy(), ((Shape) shapes.get_Item(i)).getBoundingRect().copy()).copyTo(bounds);

        return bounds;
    }

    @Override
    final ShapeProperties getTransform() {
        return super.getTransform();
    }

    @Override
    void setExtent(PointD3 value) {
        super.setExtent(value.copy());
        // Recomputes the ratio against the stored scaledTransform. For example, scaledTransform
        // (100, 50) with a new extent (200, 50) gives a ratio of (2, 1).
        updateScaleRatio(scaledTransform.copy(), value.copy());
    }

    final void applyLayout(PointD3 pos, PointD3 ext, ShapeStyleFlags rotSc, PointD3 sc) {
        ShapeProperties shapeTransform = super.getTransform();
        shapeTransform.copyMinCornerTo(pos.copy());
        setExtent(ext.copy());
        shapeTransform.applyFrom(rotSc.duplicate());

        sc.copyTo(scaledTransform);

        updateScaleRatio(scaledTransform.copy(), ext.copy());
    }

    final PointD3 computeOffset(RenderState spanFrom, RenderState frameFrom, boolean flipRot) {
        PointD3 scale = computeAccumulatedTransform().copy();
        ShapeProperties shapeTransform = super.getTransform();
        PointD3 center = PointD3.add(findSketchGeometry(), PointD3.divide(refreshGroupAncestors(), 2)).copy();

        // Scales the point's distance from the group center and shifts it to spanFrom. For
        // example, center 50, frameFrom 60, scale 2 and spanFrom 60 give dx = 10 * 2 + 0 = 20.
        double dx = (frameFrom.coordX - center.x) * scale.x + spanFrom.coordX - frameFrom.coordX;
        double dy = (frameFrom.coordY - center.y) * scale.y + spanFrom.coordY - frameFrom.coordY;
        dx *= (shapeTransform.getFlipHorizontal() == 1) ? -1 : 1;
        dy *= (shapeTransform.getFlipVertical() == 1) ? -1 : 1;

        // flipRot skips rotation, and a NaN rotation is treated as 0, so the cosine and sine stay
        // finite.
        float rotate = (flipRot) ? 0 : shapeTransform.getRotation();
        if (SingleUtils.isNaN(rotate))
            rotate = 0f;

        double a = rotate / 180f * Math.PI;
        double cos = MathUtil.cos(a);
        double sin = MathUtil.sin(a);

        // Rotates (dx, dy) by the group's rotation, then moves it from center-relative to absolute
        // by adding the minimum corner and half the size.
        return PointD3.add(PointD3.add(new PointD3((dx * cos - dy * sin), (dx * sin + dy * cos)), shapeTransform.getMinCorner()),
            PointD3.divide(getSize12(), 2));
    }

    final PointD3 computeAccumulatedTransform() {
        boolean vRot = isVerticalRotated();
        PointD3 sc = getFormatContainer().copy();
        GroupShape gr = getParentGroupInternal();

        while (gr != null) {
            PointD3 gsc = gr.getFormatContainer().copy();
            // While the accumulated vertical-rotation parity is set, an ancestor's x and y ratios
            // are swapped before multiplying. Each ancestor toggles that parity. For example, own
            // ratio (2, 1) with parent (1, 3) under odd parity becomes (2 * 3, 1 * 1) = (6, 1).
            if (vRot)
                gsc.swap();

            sc.x *= gsc.x;
            sc.y *= gsc.y;

            vRot ^= gr.isVerticalRotated();
            gr = gr.getParentGroupInternal();
        }
        return sc;
    }

    @Override
    void scaleProportionally(float sc, float sx, float sy) {
        Iterator enumerator0 = shapes.iterator();
        try {
            while (enumerator0.hasNext()) {
                Shape shape = (Shape) enumerator0.next();
                shape.scaleProportionally(sc, sx, sy);
            }
        } finally {
            // Runs in finally, so the iterator is disposed even if a child throws.
            if (TypeHelper.is(enumerator0, IDisposable.class))
                ((IDisposable) enumerator0).dispose();
        }
    }

    @Override
    void scaleSlide(float factorH, float factorV) {
        Iterator enumerator0 = shapes.iterator();
        try {
            while (enumerator0.hasNext()) {
                Shape shape = (Shape) enumerator0.next();
                shape.scaleSlide(factorH, factorV);
            }
        } finally {
            if (TypeHelper.is(enumerator0, IDisposable.class))
                ((IDisposable) enumerator0).dispose();
        }
    }

    @Override
    public final IShapeCollection getShapes() {
        return shapes;
    }

    @Override
    void onRemoved() {
        Iterator enumerator0 = shapes.iterator();
        try {
            while (enumerator0.hasNext()) {
                Shape shape = (Shape) enumerator0.next();
                shape.onRemoved();
            }
        } finally {
            if (TypeHelper.is(enumerator0, IDisposable.class))
                ((IDisposable) enumerator0).dispose();
        }
        // Children are notified before the group's own removal handling runs.
        super.onRemoved();
    }

    final void updateBounds() {
        // Runs only for a group that belongs to a shape collection and has children. The bounds
        // work is synchronized on the group.
        if (getShapeCollection() != null && getShapes().size() > 0) {
            synchronized (this) {
                RectangleF2 r = computeBounds().copy();

                PointD3 pos = new PointD3(r.getX(), r.getY());
                PointD3 size = new PointD3(r.getWidth(), r.getHeight());

                adjustForBounds(pos, size);
            }
        }
    }

    /** -------------------- private methods ------------------------------ **/

    private void updateScaleRatio(PointD3 oldExt, PointD3 newExt) {
        // The ratio is new/old per axis, for example old 100 and new 150 give 1.5. It stays 1 when
        // the change is under 0.001 or either side is 0, which also prevents division by zero.
        baseTransform.x = (MathUtil.abs(newExt.x - oldExt.x) < 0.001 || oldExt.x == 0 || newExt.x == 0) ? 1d : newExt.x / oldExt.x;
        baseTransform.y = (MathUtil.abs(newExt.y - oldExt.y) < 0.001 || oldExt.y == 0 || newExt.y == 0) ? 1d : newExt.y / oldExt.y;
    }

    private void adjustForBounds(PointD3 off, PointD3 renderPointD3) {
        ShapeProperties shapeTransform = getTransform();

        // Repeats updateBounds' guard, so a direct call on an empty or detached group does
        // nothing.
        if (getShapeCollection() == null || getShapes().size() <= 0)
            return;

        PointD3 ext1 = PointD3.add(off, PointD3.divide(renderPointD3, 2)).copy();
        PointD3 ext2 = PointD3.add(findSketchGeometry(), PointD3.divide(refreshGroupAncestors(), 2)).copy();

        // The difference between the new bounds' center and the stored center, with the sign
        // reversed on a flipped axis. It is used only for the threshold test below.
        double offX = (ext1.x - ext2.x) *
            ((shapeTransform.getFlipHorizontal() == 1) ? -1 : 1);
        double offY = (ext1.y - ext2.y) * ((shapeTransform.getFlipVertical() == 1) ? -1 : 1);

        // Movements of 0.0001 or less in total leave the group unchanged.
        if (MathUtil.abs(offX) + MathUtil.abs(offY) > 0.0001) {

            // locate the new center in the frame of the first child shape
            PointD3 pos = computeFrameTransform(((Shape) getShapes().get_Item(0)).getShapeContext().computeFrame(ext1.x, ext1.y))
                .getPlacement().origin.getPoint().copy();
            PointD3 sc = getFormatContainer().copy();

            // The child-space size is multiplied by the ratio to get the group's own width and
            // height. The minimum corner is then the mapped center minus half of that size.
            double width1 = sc.x * renderPointD3.x;
            double height1 = sc.y * renderPointD3.y;

            pos.x -= width1 / 2;
            pos.y -= height1 / 2;

            shapeTransform.copyMinCornerTo(pos.copy());
            this.resize(width1, height1);

            // The new offset and size are stored last, after the new minimum corner has been set
            // and the group resized.
            copyTransformTo(off.copy());
            setScaledTransform(renderPointD3.copy());
        }
    }

    @Override
    PointF2[] getConnectionSitesArray() {
        // A group exposes no connection sites and no rotation angles; both return null.
        return null;
    }

    @Override
    float[] getRotationAngles() {
        return null;
    }

    @Override
    ShapeAnimationState getShapeIdHolder() {
        // Returns the ShapeContext that the constructor passed to the base class.
        return onSketchFormatChanged();
    }
}
