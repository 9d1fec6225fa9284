/*
 * Wraps a text run as a portion that reports a numeric kind code and passes itself to the
 * visitor's visitText when it has text to show.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class CharPortion extends TextPortion {
	CharPortion(LayoutElement node) throws Exception {
		super(node);
	}

	/**
	 * Maps the field kind to a small code. Kind 21857 becomes 21537 when the owner's options
	 * disable extended kinds, so it yields 3 instead of 5. Unlisted kinds also yield 3.
	 */
	final int getKindCode() throws Exception {
		int kind;
		if ((kind = getPortion().getFieldKind()) == 21857
				&& !sourceNode.getOwner().getLayoutOptions().isExtendedKindEnabled()) {
			kind = 21537;
		}

		switch (kind) {
			case 10528:
			case 21788:
				return 1;
			case 21513:
			case 21514:
				return 0;
			case 21536:
			case 21537:
				return 3;
			case 21577:
			case 21586:
			case 21595:
				return 4;
			case 21639:
				return 10;
			case 21779:
				return 2;
			case 21857:
				return 5;
			case 21858:
				return 6;
			case 21859:
				return 8;
			case 21860:
				return 7;
			case 21861:
				return 9;
			default:
				return 3;
		}
	}

	final boolean isSelected() {
		return ((StoryReader) getPortion()).isSelected();
	}

	@Override
	final void process(NodeVisitor visitor) throws Exception {
		RunPart run = (RunPart) this.sourceNode;
		// Runs of kind 21577 are dropped when their paragraph is visible, and runs without text
		// are dropped too, so only the remaining runs reach visitText.
		if (21577 == run.getFieldKind()) {
			ParagraphPart paragraph;
			if ((paragraph = run.getParagraph()).isVisible(true)) {
				return;
			}
		}

		if (!StringUtil2.hasText(run.getText())) {
			return;
		}

		visitor.visitText(this);
	}
}
