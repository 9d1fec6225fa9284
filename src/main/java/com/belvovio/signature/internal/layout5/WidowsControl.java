/*
 * Filter for the "widows" property, built with a ValueAccessorBase holding 2.0.
 */
package com.belvovio.signature.internal.layout5;

final class WidowsControl extends AbstractValueFilter
{
	WidowsControl()
	{
		super("widows", true, new ValueAccessorBase(2.0), PropertyConditions.valueType3);
	}
}
