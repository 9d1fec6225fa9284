/*
 * Holds a string together with the font metrics it was measured with; append replaces the text
 * with its concatenation.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;

final class TextSpan2 {
	TextSpan2(String text, FontMetrics2 fontMetrics) {
		this.text = text;
		this.fontMetrics = fontMetrics;
	}

	final void append(String suffix) {
		StringBuilder sb = new StringBuilder();
		// A null text becomes "null" followed by the suffix, since StringBuilder appends null that
		// way.
		text = sb.append(text).append(suffix).toString();
	}

	private String text;

	final String getText() {
		return text;
	}

	private FontMetrics2 fontMetrics;

	final FontMetrics2 getFontMetrics() {
		return fontMetrics;
	}

}
