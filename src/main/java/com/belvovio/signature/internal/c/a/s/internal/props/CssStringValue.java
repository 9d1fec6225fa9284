/*
 * String CSS value that is always built with unit type 36; getText and toString both return the
 * stored text.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssStringValue extends AbstractCssUnit {
	public CssStringValue(CssValue container, String text) {
		super((short) 36, container);
		this.text = text;
	}

	private String text;

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return getText();
	}
}
