/*
 * Defines the min-height CSS property with a zero-length default, accepting values that pass
 * either of the two non-negative conditions.
 */
package com.belvovio.signature.internal.layout5;

final class MinHeightProperty extends AbstractValueFilter
{
    MinHeightProperty()
    {
        super("min-height", false, CssValue.zeroLength, PropertyConditions.anyOf(PropertyConditions.nonNegative, PropertyConditions.nonNegativeType5));
    }
}
