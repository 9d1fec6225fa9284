/*
 * Defines the "fill" property with flag true and a ColorAttribute2 default of
 * Color2.DEFAULT_COLOR. It accepts a value when any one of the three value-type conditions
 * matches.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

final class FillProperty extends AbstractValueFilter
{
    FillProperty()
    {
        super("fill",
                true,
                new ColorAttribute2(Color2.DEFAULT_COLOR),
                PropertyConditions.anyOf(
                        PropertyConditions.valueType2,
                        PropertyConditions.valueType0,
                        PropertyConditions.valueType6));
    }
}
