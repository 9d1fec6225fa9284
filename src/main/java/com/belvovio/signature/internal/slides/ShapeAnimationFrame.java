/*
 * Wraps a shape for the owning renderer and records its layout bounds as start and end points. It
 * also stores the offset between the layout's top-left corner and the shape frame's position. A
 * reference count starts at 1. When release brings it to 0, the wrapper asks its owner to remove
 * it. applyOffset moves only the start point and then notifies change listeners.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;

/// <summary>
/// Internal shape wrapper with reference counting.
/// </summary>
class ShapeAnimationFrame extends ChangeNotifier {

    final Shape shape;

    private final SlideRenderer2 owner;

    private int refCount = 1;

    private PointF4 startPoint = new PointF4();
    private PointF4 endPoint = new PointF4();
    private PointF4 offset = new PointF4();

    public ShapeAnimationFrame(Shape shape, SlideRenderer2 owner) {
        this.shape = shape;
        this.owner = owner;

        // The field initializers above are replaced here, so the start, end and offset values all
        // come from this rectangle.
        RectangleF2 roundLayout = shape.getShapeContext().getLayout().toRectangle();

        startPoint = new PointF4(roundLayout.getLeft(), roundLayout.getTop());
        endPoint = new PointF4(roundLayout.getRight(), roundLayout.getBottom());

        IShapeFrame frame = shape.getFrame();
        // Example: a layout left of 100 with a frame x of 90 gives an offset x of 10.
        offset = new PointF4((roundLayout.getLeft() - frame.getX()), (roundLayout.getTop() - frame.getY()));
    }

    @Override
    public final PointF4 getStart() {
        return startPoint;
    }

    @Override
    public final PointF4 getEnd() {
        return endPoint;
    }

    /// <summary>
    /// Increase reference count
    /// </summary>
    final void retain() {
        refCount++;
    }

    /// <summary>
    ///  Decrease reference count, and remove from container at zero
    /// </summary>
    public final void release() {
        // Calls made once the count is already 0 do nothing, so a single wrapper is not removed
        // twice by extra releases.
        if (refCount > 0) {
            refCount--;
            if (refCount == 0)
                owner.removeShapeWrapper(this);
        }
    }

    final void applyOffset(PointF4 point)
    {
        // The start point becomes point plus offset. With an offset x of 10, a point x of 50 gives
        // a start x of 60. The end point is left unchanged.
        PointF4.add(point, offset).copyTo(startPoint);
        if (changed != null) {
            changed.invoke(this);
        }
    }
}
