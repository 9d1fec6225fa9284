/*
 * Declares the "-aw-border-right-style" property by passing that name to the ShapeTagFormat base
 * constructor.
 */
package com.belvovio.signature.internal.layout5;

final class AwBorderRightStyleProperty extends ShapeTagFormat
{
	AwBorderRightStyleProperty()
	{
		super("-aw-border-right-style");
	}
}
