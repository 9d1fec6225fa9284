/*
 * Defines the background-image property with none as its default, accepting either a valueType6
 * value or the single value none.
 */
package com.belvovio.signature.internal.layout5;

final class BackgroundImageProperty extends AbstractValueFilter
{
	// Constructors and Destructors
	BackgroundImageProperty()
	{
		super("background-image", false, CssValue.none, PropertyConditions.anyOf(PropertyConditions.valueType6, PropertyConditions.single(CssValue.none)));
	}
}
