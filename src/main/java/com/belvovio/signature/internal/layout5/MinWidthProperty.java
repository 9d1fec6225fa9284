/*
 * Defines the min-width property with a zero-length default, accepting values that pass either
 * non-negative condition.
 */
package com.belvovio.signature.internal.layout5;

final class MinWidthProperty extends AbstractValueFilter
{
    MinWidthProperty()
    {
        super("min-width", false, CssValue.zeroLength, PropertyConditions.anyOf(PropertyConditions.nonNegative, PropertyConditions.nonNegativeType5));
    }
}
