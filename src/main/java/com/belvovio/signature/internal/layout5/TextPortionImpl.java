/*
 * A text layout portion that hands itself to the visitor's visitPortion and bases breaking and
 * merging on its underlying portion's kind and length.
 */
package com.belvovio.signature.internal.layout5;

final class TextPortionImpl extends TextPortion {
	TextPortionImpl(LayoutElement parent) throws Exception {
		super(parent);
	}

	@Override
	final void accept(LayoutVisitor visitor) throws Exception {
		visitor.visitPortion(this);
	}

	@Override
	final boolean canBreak() throws Exception {
		// Only an empty portion of kind 9754 refuses a break.
		if (getPortion().getKind() == 9754 && getPortion().getLength() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	final boolean canMerge() throws Exception {
		if (getPortion().getLength() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
