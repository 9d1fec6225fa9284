/*
 * Forwards values to an Adjustable target after dividing them by a configurable scale, and passes
 * update and dispose through to the target.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

class ScaledEffectTimer implements DoubleValueHandle {

    private double scale = 1.0;
    private double inverseScale = 1.0;
    private float currentValue;

    public final Adjustable target;

    public ScaledEffectTimer(Adjustable target, double scale) {
        this.target = target;
        this.currentValue = 0.0f;
        this.setScale(scale);
    }

    @Override
    public final void dispose() {
        if (TypeHelper.isInstance(this.target, IDisposable.class)) {
            TypeHelper.castTo(this.target, IDisposable.class).dispose();
        }
    }

    @Override
    public final double getValue() {
        return this.scale;
    }

    public final void setScale(double value) {
        this.scale = value;
        // Only a positive scale is inverted; zero or a negative value is used unchanged as the
        // multiplier, so scale 0 always sends 0. Example: scale 2 gives 0.5, and setValue(1.0)
        // passes 0.5f.
        this.inverseScale = this.scale;
        if (this.inverseScale > 0) {
            this.inverseScale = 1 / this.inverseScale;
        }
    }

    @Override
    public final void setValue(double arg) {
        this.currentValue = (float) (arg * this.inverseScale);
        this.target.setValue(this.currentValue);
    }

    @Override
    public final void update() {
        this.target.initBounds();
    }
}
