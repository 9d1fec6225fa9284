/*
 * Adds a shadow distance to the shared effect wrapper, stored as an int and exposed in points
 * through UnitConverter. The distance is included in copying and equality.
 */
package com.belvovio.signature.internal.shapes4;

class ShadowEffectWrapper extends EffectWrapper {
    ShadowEffectWrapper(ShadowEffect owner)
    {
        super(owner);
    }

    @Override
    int getKind() {
        return 1;
    }
    @Override
    public double getDistance()
    {
        return UnitConverter.emuToPoints(distance);
    }
    @Override
    public void setDistance(double value)
    {
        distance = UnitConverter.pointsToEmuRounded(value);
    }

    @Override
    void copyFrom(EffectWrapper src, CopyOptions options)
    {
        super.copyFrom(src, options);
        // The casts here and in equalsEffect require the other wrapper to be a
        // ShadowEffectWrapper; any other subclass throws ClassCastException.
        distance = ((ShadowEffectWrapper) src).distance;
    }
    @Override
    boolean equalsEffect(EffectWrapper another)
    {
        if (distance != ((ShadowEffectWrapper) another).distance)
            return false;

        return super.equalsEffect(another);
    }

    int distance;
}
