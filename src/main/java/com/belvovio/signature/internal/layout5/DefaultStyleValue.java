/*
 * Style value list with a shared default instance wrapping CssValue.none.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultStyleValue extends ItemSet {
	static DefaultStyleValue defaultInstance = new DefaultStyleValue(CssValue.none);

	private DefaultStyleValue(CssValue value) {
		super(value);
	}

	DefaultStyleValue(ValueList items) {
		super(items);
	}
}
