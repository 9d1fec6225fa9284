/*
 * Formats the border-top-width property, passing only its name to FormatBase.
 */
package com.belvovio.signature.internal.layout5;

final class BorderTopWidthFormat extends FormatBase {
	BorderTopWidthFormat() {
		super("border-top-width");
	}
}
