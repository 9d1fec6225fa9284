/*
 * Passes the fixed name "-aw-border-left-style" to the ShapeTagFormat base through its
 * constructor.
 */
package com.belvovio.signature.internal.layout5;

final class BorderLeftStyle extends ShapeTagFormat
{
	BorderLeftStyle()
	{
		super("-aw-border-left-style");
	}
}
