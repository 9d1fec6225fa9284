/*
 * A part of length one whose width is the parent width capped at 13050 and whose height equals
 * that width.
 */
package com.belvovio.signature.internal.layout5;

abstract class ParagraphPart extends RunPart {
	ParagraphPart(int id) {
		this.id = id;
	}

	private int id;

	@Override
	final int getId() {
		return id;
	}

	@Override
	final int getLength() {
		return 1;
	}

	@Override
	final int measureWidth() throws Exception {
		getParent().measureWidth();

		return Math.min(getParent().measureWidth(), 13050);
	}

	@Override
	final int measureHeight() throws Exception {
		return measureWidth();
	}

	@Override
	final int computeRemainder() throws Exception {
		// Example: width 1000 gives threshold 820; available width 900 yields 80, while 500 yields
		// 0 through the max.
		int wasteThreshold = measureWidth() * 82 / 100;
		return Math.max(0, ((ParagraphNode) getParent()).getAvailableWidth()
				- wasteThreshold);
	}
}
