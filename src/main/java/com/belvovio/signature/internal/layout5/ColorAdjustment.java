/*
 * Holds a brightness and a contrast value as a cloneable value with a fixed type code, and each
 * setter keeps its field within 0 to 1. Equality and hashing build on the base class results with
 * both fields: equals compares the doubles through MathUtils.areEqual, and hashCode mixes their
 * HashUtil codes in by XOR.
 */
package com.belvovio.signature.internal.layout5;

final class ColorAdjustment extends CloneableValue3
{
    private double brightness;
    private double contrast;

    @Override
    final int getType()
    {
        return 15;
    }

    @Override
    public final boolean equals(Object value)
    {
        // The cast below relies on super.equals returning false for any value that is not a
        // ColorAdjustment; otherwise a ClassCastException would follow.
        if (!super.equals(value)) {
            return false;
        }
        ColorAdjustment other = (ColorAdjustment) value;
        ColorAdjustment otherAlias1 = other;
        ColorAdjustment otherAlias2 = other;
        double otherBrightness = other.brightness;
        ColorAdjustment thisAlias1 = this;
        // Brightness is compared first; if it differs, the method returns false without looking at
        // contrast.
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.areEqual(otherBrightness, this.brightness)) {
            ColorAdjustment otherAlias3 = otherAlias1;
            double otherContrast = otherAlias1.contrast;
            ColorAdjustment thisAlias2 = this;
            if (com.belvovio.signature.internal.document.layout.internal.MathUtils.areEqual(otherContrast, this.contrast)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        int hash;
        // The base hash is XORed with the hash of brightness, then with the hash of contrast,
        // which are the same two fields that equals compares.
        int h = hash = super.hashCode();
        ColorAdjustment thisAlias = this;
        int h1;
        int h2 = h1 = h ^ com.belvovio.signature.internal.core.document.layout.internal.HashUtil.getHashCode(brightness);
        ColorAdjustment thisAlias2 = this;
        int h3;
        return h3 = h2 ^ com.belvovio.signature.internal.core.document.layout.internal.HashUtil.getHashCode(contrast);
    }

    final double getBrightness()
    {
        return brightness;
    }

    final void setBrightness(double value)
    {
        // Only the closed range 0 to 1 is accepted, ends included. NaN gets through, because both
        // comparisons are false for it. A rejected value throws and leaves the stored brightness
        // unchanged.
        if (value < 0.0d) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        if (value > 1.0d) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        this.brightness = value;
    }

    final double getContrast()
    {
        return contrast;
    }

    final void setContrast(double value)
    {
        // Follows the same 0 to 1 rule as setBrightness, so an out-of-range value throws before
        // contrast is touched.
        if (value < 0.0d) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        if (value > 1.0d) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        this.contrast = value;
    }
}
