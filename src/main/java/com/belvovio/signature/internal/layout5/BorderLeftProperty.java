/*
 * Left-border shorthand tied to its own width and style property names.
 */
package com.belvovio.signature.internal.layout5;

final class BorderLeftProperty extends BorderStyleBase
{
	BorderLeftProperty()
	{
		super("-aw-border-left", "-aw-border-left-width",
			"-aw-border-left-style");
	}
}
