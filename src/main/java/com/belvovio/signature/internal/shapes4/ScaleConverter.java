/*
 * Converts between doubles and ints by a fixed factor: mapValue multiplies and truncates toward
 * zero, and toUnits divides back.
 */
package com.belvovio.signature.internal.shapes4;

class ScaleConverter implements DoubleIndexMapper
{
    private final double scale;

    public ScaleConverter(double scale)
    {
        this.scale = scale;
    }

    @Override
    public int mapValue(double value)
    {
        return (int)(value * scale);
    }

    public double toUnits(int value)
    {
        return (double)value / scale;
    }
}
