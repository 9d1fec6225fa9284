/*
 * Drives one float property of a ShapeBounds3 target between a start and an end value read from
 * two providers, pushing each result through the setter. The first setValue call reads both
 * providers and clears the flag, so later calls reuse the stored pair.
 */
package com.belvovio.signature.internal.slides;

final class FloatTransition implements Adjustable
{
    private final ShapeBounds3 target;
    private final PropertyEffectPlaying.SetValueHandler setter;
    private final ValueProvider startGetter;
    private final ValueProvider endGetter;
    private float startValue = 0f;
    private float endValue = 0f;
    private boolean initialized = true;

    public FloatTransition(ShapeBounds3 target, PropertyEffectPlaying.SetValueHandler setter, ValueProvider startGetter, ValueProvider endGetter)
    {
        this.target = target;
        this.setter = setter;
        this.startGetter = startGetter;
        this.endGetter = endGetter;
    }

    @Override
    public final void setValue(float value)
    {
        if (initialized)
        {
            initialized = false;
            startValue = startGetter.getValue(target);
            endValue = endGetter.getValue(target);
        }

        // Linear interpolation: start 10, end 20 and value 0.25 give 12.5, while values 0 and 1
        // give the two endpoints.
        float current = startValue + (endValue - startValue) * value;
        setter.invoke(current);
    }

    @Override
    public final void initBounds()
    {
        // Rereads both providers without clearing the flag, so the first setValue afterwards reads
        // them again.
        if (initialized)
        {
            startValue = startGetter.getValue(target);
            endValue = endGetter.getValue(target);
        }

        setter.invoke(endValue);
    }
}
