/*
 * Implements DoubleOperator by returning its argument unchanged.
 */
package com.belvovio.signature.internal.layout5;

final class IdentityScale implements DoubleOperator
{
    @Override
    public final double apply(double rv)
    {
        return rv;
    }
}
