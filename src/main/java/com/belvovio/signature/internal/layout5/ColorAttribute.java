/*
 * Declares the "color" value filter, which defaults to a ColorValue holding Color2.defaultColor
 * and checks values with PropertyConditions.valueType2.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

final class ColorAttribute extends AbstractValueFilter
{
	ColorAttribute()
	{
		super("color", true, new ColorValue(Color2.defaultColor), PropertyConditions.valueType2);
	}
}
