/*
 * Defines page-break-after: default auto; allowed values are auto, always, avoid, left and right.
 */
package com.belvovio.signature.internal.layout5;

final class PageBreakAfterProperty extends AbstractValueFilter
{
	PageBreakAfterProperty()
	{
		super("page-break-after", false, CssValue.auto,
			PropertyConditions.ofValues(CssValue.auto, CssValue.always, CssValue.avoid,
				CssValue.left, CssValue.right));
	}
}
