/*
 * Labeled item tied to the fixed key "-aw-border-insidev-width"; it adds no behavior of its own.
 */
package com.belvovio.signature.internal.layout5;

final class BorderInsideVerticalWidthProperty extends LabeledItemBase {
	BorderInsideVerticalWidthProperty() {
		super("-aw-border-insidev-width");
	}
}
