/*
 * Immutable metrics for one character: advance width and left and right side bearings, all fixed
 * at construction.
 */
package com.belvovio.signature.internal.fonts7;

public class Glyph {
	private final char character;
	private final int advanceWidth;
	private final int leftSideBearing;
	private final int rightSideBearing;

	/**
	 * Values are stored as given, with no range checks.
	 */
	public Glyph(char character, int advanceWidth, int leftSideBearing, int rightSideBearing) {
		this.character = character;
		this.advanceWidth = advanceWidth;
		this.leftSideBearing = leftSideBearing;
		this.rightSideBearing = rightSideBearing;
	}

	public final char getCharacter() {
		return character;
	}

	public final int getAdvanceWidth() {
		return advanceWidth;
	}

	public final int getLeftSideBearing() {
		return leftSideBearing;
	}

}
