/*
 * Bundles a style, a second style and a raw modification map into one object, keeping the
 * references exactly as passed.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class StyleSnapshot
{
	Style style;
	Style otherStyle;
	HashMap modifications;

	StyleSnapshot(Style style, HashMap modifications, Style otherStyle)
	{
		this.style = style;
		this.modifications = modifications;
		this.otherStyle = otherStyle;
	}
}
