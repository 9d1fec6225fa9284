/*
 * Defines the CSS text-indent property with a zero-length default, accepting values that satisfy
 * either listed condition.
 */
package com.belvovio.signature.internal.layout5;

final class TextIndentProperty extends AbstractValueFilter
{
    TextIndentProperty()
    {
        super("text-indent", true, CssValue.zeroLength, PropertyConditions.anyOf(PropertyConditions.valueType5, PropertyConditions.anyValue));
    }
}
