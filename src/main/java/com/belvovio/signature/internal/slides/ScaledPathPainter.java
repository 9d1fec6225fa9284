/*
 * Drives a shape's frame for a SlideRenderer2. setValue blends linearly between a start frame,
 * read from the renderer on first use, and the destination frame copied in by the constructor.
 * initBounds jumps straight to the destination.
 */
package com.belvovio.signature.internal.slides;

final class ScaledPathPainter
        extends ShapeBase
        implements Adjustable {
    public ScaledPathPainter(SlideRenderer2 renderer, IShape shape, PointF4 destRect) {
        super(shape);
        this.renderer = renderer;
        destRect.copyTo(initial);
    }

    private PointF4 current = PointF4.Unit.duplicate();
    private final PointF4 initial = new PointF4();
    private final SlideRenderer2 renderer;
    private boolean pending = true;

    // Interpolates the shape frame from the captured frame towards the initial one.
    @Override
    public final void setValue(float value) {
        // The start frame is read only once; if the renderer cannot supply it, the unit frame is
        // used instead.
        if (pending) {
            pending = false;
            PointF4[] frames = {current};
            boolean failed = !renderer.tryGetShapeFrame(shape, frames);
            frames[0].copyTo(current);
            if (failed) {
                PointF4.Unit.copyTo(current);
            }
        }
        // current + (initial - current) * value, so value 0 yields the start frame, 1 yields
        // initial and 0.5 the midpoint.
        PointF4 tmp = PointF4.add(current, PointF4.multiply(PointF4.subtract(initial, current), value)).duplicate();
        renderer.setShapeFrame(shape, tmp.duplicate());
    }

    @Override
    public final void initBounds() {
        renderer.setShapeFrame(shape, initial.duplicate());
    }
}
