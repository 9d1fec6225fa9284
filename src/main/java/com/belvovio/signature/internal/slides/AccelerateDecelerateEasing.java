/*
 * Wraps another value handle and reshapes values written to it with a quadratic ease-in and
 * ease-out, while reads pass straight through to the wrapped handle. The two ratios are fixed at
 * construction, must not be negative, and are scaled down so they sum to at most 1.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

final class AccelerateDecelerateEasing extends AbstractPlayerHolder implements DoubleValueHandle
{
    private float accelerateRatio = 0f;

    public final float getAccelerateRatio()
    {
        return accelerateRatio;
    }

    private float decelerateRatio = 0f;

    public final float getDecelerateRatio()
    {
        return decelerateRatio;
    }

    public AccelerateDecelerateEasing(DoubleValueHandle player, float accelerateRatio, float decelerateRatio)
    {
        super(player);

        if (accelerateRatio < 0)
            throw new ArgumentOutOfRangeException("accelerate");

        if (decelerateRatio < 0)
            throw new ArgumentOutOfRangeException("decelerate");

        // Ratios that sum past 1 are scaled in proportion so they sum to exactly 1; for example
        // 0.6 and 0.8 (sum 1.4) become about 0.43 and 0.57.
        if (accelerateRatio + decelerateRatio > 1)
        {
            float ratiosDivider = accelerateRatio + decelerateRatio;
            accelerateRatio = accelerateRatio / ratiosDivider;
            decelerateRatio = decelerateRatio / ratiosDivider;
        }

        this.accelerateRatio = accelerateRatio;
        this.decelerateRatio = decelerateRatio;
    }

    @Override
    public final double getValue()
    {
        return player.getValue();
    }

    @Override
    public final void setValue(double value)
    {
        // Progress is the written value relative to the wrapped handle's current value; with
        // current value 10, written value 2 and accelerate ratio 0.5, progress is 0.2, which is in
        // the ease-in zone, so the handle gets 10 * 0.2 * 0.2 / 0.5 = 0.8.
        double progress = value / this.getValue();
        if (this.getAccelerateRatio() > 0 && progress < this.getAccelerateRatio())
        {
            double offset = this.quadraticSegment(progress, this.getAccelerateRatio());
            player.setValue(offset);
        }
        else if (this.getDecelerateRatio() > 0 && (1 - progress) <= this.getDecelerateRatio())
        {
            // Ease-out mirrors the same curve from the far end and subtracts it from the current
            // value.
            double offset = this.quadraticSegment(1 - progress, this.getDecelerateRatio());
            player.setValue(this.getValue() - offset);
        }
        else
        {
            player.setValue(value);
        }
    }

    // Quadratic ease curve over the given ratio, scaled to the full value
    private double quadraticSegment(double relativePos, float ratio)
    {
        return this.getValue() * (relativePos * (relativePos / ratio));
    }
}
