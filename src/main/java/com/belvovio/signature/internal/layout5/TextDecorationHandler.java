/*
 * Rule that, whatever flags it receives, sets text-decoration to line-through on the style
 * collection.
 */
package com.belvovio.signature.internal.layout5;

final class TextDecorationHandler extends AlignmentCssRule {
	@Override
	protected final void applyStyle(FlagsProvider flags, StyleCollection2 styleCollection) {
		styleCollection.setStyle(new NamedEntry("text-decoration", new TextDecorationValue(CssValue.lineThrough)));
	}
}
