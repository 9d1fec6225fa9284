/*
 * Format entry bound to the property name border-bottom-width.
 */
package com.belvovio.signature.internal.layout5;

final class BorderBottomWidth extends FormatBase
{
	BorderBottomWidth()
	{
		super("border-bottom-width");
	}
}
