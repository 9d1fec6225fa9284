/*
 * Declares the fill-opacity property, with a default of 1.0, flag true and the valueType3
 * condition.
 */
package com.belvovio.signature.internal.layout5;

final class FillOpacityProperty extends AbstractValueFilter
{
    FillOpacityProperty()
    {
        super("fill-opacity", true, new ValueAccessorBase(1.0), PropertyConditions.valueType3);
    }
}
