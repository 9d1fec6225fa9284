/*
 * Registers the "border-right-width" property name with FormatBase and adds nothing else.
 */
package com.belvovio.signature.internal.layout5;

final class BorderRightWidth extends FormatBase
{
	BorderRightWidth()
	{
		super("border-right-width");
	}
}
