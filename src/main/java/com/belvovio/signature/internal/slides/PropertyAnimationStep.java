/*
 * Drives one animated property. setValue stores the relative time as the target's scale, asks the
 * interpolator for a value from that target and passes it to the handler. initBounds applies the
 * state at relative time 1.
 */
package com.belvovio.signature.internal.slides;

final class PropertyAnimationStep implements IAdjustable {
    private final ShapeBounds3 target;
    private final ValueProvider interpolator;
    private final PropertyEffectPlaying.SetValueHandler handler;

    public PropertyAnimationStep(ShapeBounds3 target, ValueProvider interpolator, PropertyEffectPlaying.SetValueHandler handler) {
        this.target = target;
        this.interpolator = interpolator;
        this.handler = handler;
    }

    @Override
    public final void setValue(float relativeTime) {
        target.scale = relativeTime;
        float val = interpolator.getValue(target);
        handler.invoke(val);
    }
    
    @Override
    public final void initBounds() {
        setValue(1.0f);
    }
}
