/*
 * Holds an optional x and y double, each boxed in an Object field where null means unset, so
 * callers can tell an explicit 0 from a missing value.
 */
package com.belvovio.signature.internal.layout5;

final class OptionalDoublePair
{
    private Object xValue;
    private Object yValue;

    /**
     * Returns 0 when x is unset. Use hasX to tell that case apart from a stored 0.
     */
    final double getX()
    {
        if (this.hasX())
        {
            return (Double)this.xValue;
        }
        else
        {
            return 0;
        }
    }

    final void setX(double value)
    {
        this.xValue = value;
    }

    final double getY()
    {
        if (this.hasY())
        {
            return (Double)this.yValue;
        }
        else
        {
            return 0;
        }
    }

    final void setY(double value)
    {
        this.yValue = value;
    }

    final boolean hasX()
    {
        return this.xValue != null;
    }

    final boolean hasY()
    {
        return this.yValue != null;
    }
}
