/*
 * Holds a CSS text term tagged with unit code 35, whose toString returns the stored text
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class StringValue extends AbstractCssUnit {
	private String text;

	public StringValue(CssTerm parent, String text) {
		super((short) 35, parent);
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return getText();
	}
}
