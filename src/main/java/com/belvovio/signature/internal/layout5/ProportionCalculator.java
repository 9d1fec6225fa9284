/*
 * Interpolates as n times n2 divided by n3; for example, 6, 4 and 8 give 3.0.
 */
package com.belvovio.signature.internal.layout5;

final class ProportionCalculator implements Interpolator
{
    @Override
    public final double interpolate(final double n, final double n2, final double n3) {
        return n * n2 / n3;
    }
}
