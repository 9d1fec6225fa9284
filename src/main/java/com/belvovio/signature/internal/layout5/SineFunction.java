/*
 * Returns the first operand times the sine of the second, after ObjectUtil.toRadians converts the
 * second.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class SineFunction implements DoubleOperation
{
    @Override
    public final double apply(final double n, final double value) {
        return n * Math.sin(ObjectUtil.toRadians(value));
    }
}
