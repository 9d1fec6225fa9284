/*
 * Lays shapes one after another, widening its bounds to cover each shape and advancing the current
 * angle by each shape's scaled Y. addPoint takes its bounds from locatePoint, then records an
 * offset that transformCopy uses to start the next geometry below this one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

/**
 * Path geometry that places shapes one after another and tracks the next offset.
 */
final class FloatingBlock extends PathGeometry {

    private float offset;

    public FloatingBlock(long position) {
        super(position);
        // The low 32 bits of the packed position are read as the float bits of the starting
        // offset.
        offset = Float.intBitsToFloat((int) position);
    }

    @Override
    public final RectF locatePoint(ShapeOutline shape) {
        final float h;
        h = Math.max(getPosition().getHeight(), shape.getScaledHeight());
        final float l;
        l = getPosition().getLeft();
        final float r;
        r = getPosition().getRight();

        float left;
        float right;
        if (shape.isDrawable()) {
            // Example: with l=10, r=50, angle 40 and width 20, the result spans 10 to 60 with a
            // width of 50.
            left = Math.min(l, getAngle());
            right = Math.max(r, getAngle() + shape.getScaledWidth());
        } else {
            left = l;
            right = r;
        }

        return new RectF(left, getPosition().getTop(), right - left, h);
    }

    @Override
    public final void addPoint(ShapeOutline shape) {
        setPosition(locatePoint(shape));
        shape.setPackedOffset(FloatBits.pack(getAngle(), getPosition().getTop()));
        getPoints().add(shape);

        final float prev;
        prev = getAngle();
        setAngle(getAngle() + shape.getScaledY());

        // A special shape keeps the offset at its own start, otherwise the offset moves past it.
        offset = shape.isSpecial() ? prev : getAngle();
    }

    @Override
    public final PathGeometry transformCopy(boolean sameLevel, float angle) {
        // Both copies start at this block's bottom plus angle; only a same-level copy keeps the
        // horizontal offset.
        if (sameLevel) {
            return new ChartRowLayout(FloatBits.pack(offset, getPosition().getBottom() + angle));
        } else {
            return new FloatingBlock(FloatBits.pack(0.0f, getPosition().getBottom() + angle));
        }
    }
}
