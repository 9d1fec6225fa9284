package com.belvovio.signature.internal.layout5;

/**
 Base for value filters created by name with a fixed value condition.
 */
abstract class BaseStyleNode extends AbstractValueFilter
{
    protected BaseStyleNode(String name)
    {
        // Accepts a value of valueType2 or the single transparent value.
        super(name, false, null, PropertyConditions.anyOf(PropertyConditions.valueType2, PropertyConditions.single(CssValue.transparent)));
    }
}
