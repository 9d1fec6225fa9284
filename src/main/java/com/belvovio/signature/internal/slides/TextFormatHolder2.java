/*
 * Holds one CopyableElement text format that is set and read directly; it is null until first set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class TextFormatHolder2 extends AbstractFormatBase {
	public CopyableElement getTextFormat() {
		return textFormat;
	}

	public void setTextFormat(CopyableElement value) {
		textFormat = value;
	}

	private CopyableElement textFormat;
}
