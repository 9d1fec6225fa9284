/*
 * Rotates a shape by linear interpolation between fromAngle and toAngle. With the defaults 0 and
 * 360, setValue(0.5) sets 180, and initBounds sets the end angle.
 */
package com.belvovio.signature.internal.slides;

final class RotationAnimation extends ShapeBase implements Adjustable {
    public float fromAngle = 0;
    public float toAngle = 360;

    public RotationAnimation(IShape shape) {
        super(shape);
    }

    @Override
    public final void setValue(float alpha) {
        shape.setRotation(fromAngle + ((toAngle - fromAngle) * alpha));
    }

    @Override
    public final void initBounds() {
        shape.setRotation(toAngle);
    }
}
