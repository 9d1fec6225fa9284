/*
 * Returns len times the cosine of angle after ObjectUtil.toRadians converts it; len 10 at angle 60
 * gives 5.
 */
package com.belvovio.signature.internal.layout5;

final class CosineProjection implements DoubleOperation
{
    @Override
    public final double apply(double len, double angle)
    {
        return len * Math.cos(com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toRadians(angle));
    }

}
