/*
 * Names a labeled item by the fixed key "-aw-border-right-width", passed to the base constructor.
 */
package com.belvovio.signature.internal.layout5;

final class BorderRightWidthProperty extends LabeledItemBase
{
	BorderRightWidthProperty()
	{
		super("-aw-border-right-width");
	}
}
