/*
 * Declares the "border-right-style" property by passing that name to the AbstractSymbolFormat base
 * constructor.
 */
package com.belvovio.signature.internal.layout5;

final class BorderRightStyleProperty extends AbstractSymbolFormat
{
	BorderRightStyleProperty()
	{
		super("border-right-style");
	}
}
