/*
 * Wraps another timeline so that its own value runs a fixed, non-negative delay ahead of the
 * wrapped one. Reading returns the last accepted time, and setting a time forwards that time minus
 * the delay to the wrapped player.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

final class DelayedClock extends TimelineDecorator implements IDoubleTimeline
{
    public final double delay;

    private double time;

    public DelayedClock(IDoubleTimeline p_player, double p_delay)
    {
        super (p_player);

        if (p_delay < 0.0)
        {
            throw new ArgumentOutOfRangeException("delay");
        }

        delay = p_delay;
        setTime(p_player.getValue() + p_delay);
    }

    @Override
    public final double getValue()
    {
        return time;
    }

    private void setTime(double value)
    {
        time = value;
    }

    @Override
    public final void setValue(double value)
    {
        // Values below the delay are ignored, so neither the stored time nor the wrapped player
        // changes; e.g. delay 2 and value 5 store 5 and pass 3 on.
        if (value < delay)
            return;

        setTime(value);
        player.setValue(value - delay);
    }
}
