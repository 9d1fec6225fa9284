/*
 * Returns positiveResult only when value is strictly greater than zero; zero, negative values and
 * NaN yield otherResult.
 */
package com.belvovio.signature.internal.layout5;

final class ConditionalSelector implements Interpolator
{
    @Override
    public final double interpolate(double value, double positiveResult, double otherResult)
    {
        return value > 0.0 ? positiveResult : otherResult;
    }
}
