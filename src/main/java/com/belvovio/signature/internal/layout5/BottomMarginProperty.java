/*
 * Sets the page's bottom margin from the first style item, read as a CSS number relative to the
 * page height.
 */
package com.belvovio.signature.internal.layout5;

final class BottomMarginProperty extends CssNumericProperty {

	BottomMarginProperty() {
		super("margin-bottom");
	}

	@Override
	final void visitPageSetup(ItemSet style, PageSetup info) {
		style.getCount();
		info.setBottomMargin(this.getCssNumber(style.first(), info.getPageHeight()));
	}
}
