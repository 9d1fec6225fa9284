package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

/// <summary>
///     Contains an editable copy of text and its positions.
/// </summary>
final class TextPositionBuffer {
	/// <summary>
	///     Constructs a text and positions buffer.
	/// </summary>
	/// <param name="source">Source text.</param>
	TextPositionBuffer(StringArrayCursor source) {
		this.source = source;
		// The buffer keeps one slot per source position, and every slot starts at 0.
		this.positions = new int[this.source.getPositionCount()];
		this.lastIndex = 0;
		this.characters = new ArrayList<Character>(source.getLength());
	}

	/// <summary>
	///     Adds a single character to a middle of the buffer.
	/// </summary>
	/// <param name="index">Position to insert a character.</param>
	/// <param name="value">Character to add.</param>
	/// <param name="textPosition">Text position.</param>
	final void insertChar(int index, char value, int textPosition) {
		// This is called before the add, so the buffer length recorded is the length before the
		// new character.
		this.updatePositions(textPosition);
		this.characters.add(index, value);
	}

	/// <summary>
	///     Adds a single character to the end of the buffer.
	/// </summary>
	/// <param name="value">Character to add.</param>
	/// <param name="textPosition">Text position.</param>
	final void appendChar(char value, int textPosition) {
		this.updatePositions(textPosition);
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.characters, value);
	}

	/// <summary>
	///     Gets a length of the buffer.
	/// </summary>
	final int getLength() {
		return this.characters.size();
	}

	/// <summary>
	///     Gets a single character.
	/// </summary>
	final char charAt(int index) {
		return (char) this.characters.get(index).charValue();
	}

	/// <summary>
	///     Sets a single character.
	/// </summary>
	final void setCharAt(int index, char value) {
		this.characters.set(index, value);
	}

	/// <summary>
	///     Updates positions after removing a character.
	/// </summary>
	/// <param name="charPosition">Position of the removed character.</param>
	final void adjustPositionsAfterDelete(int charPosition) {
		// Only positions after the removed character shift left. For example, {0, 3, 5} with
		// charPosition 3 becomes {0, 3, 4}.
		for (int i = 0; i < this.positions.length; i++) {
			if (charPosition < this.positions[i]) {
				this.positions[i]--;
			}
		}
	}

	/// <summary>
	///     Applies changes back to the source.
	/// </summary>
	final void commit() {
		// Trimming comes first, so the source never receives more characters than its last
		// position allows.
		this.trimTrailing();

		this.source.store(this.toString(), this.positions);
	}

	/// <summary>
	///     Converts the buffer to a string.
	/// </summary>
	/// <returns>Buffer content.</returns>
	@Override
	public final String toString() {
		StringBuilder characters = new StringBuilder(this.characters.size());
		for (int i = 0; i < this.characters.size(); i++) {
			characters.append(this.characters.get(i));
		}
		return characters.toString();
	}

	/**
	 Updates the positions array.

	 @param textPosition
	 The text position.
	 */
	private void updatePositions(int textPosition) {
		int charIndex = this.characters.size();
		int posIndex = this.source.findPositionIndex(textPosition);

		// When the text moves on to another position index, the previous slot also gets the
		// current length. For example, "ab" at slot 0 followed by "c" at slot 1 leaves slot 0 and
		// slot 1 both at 2.
		this.positions[posIndex] = charIndex;
		if (posIndex != this.lastIndex) {
			this.positions[this.lastIndex] = charIndex;
			this.lastIndex = posIndex;
		}
	}

	/**
	 Adjusts positions if the buffer become longer that expected and checks last position.
	 */
	private void trimTrailing() {
		int posLength;
		// A last slot still at 0 was never written, so it inherits the slot before it.
		if ((posLength = this.positions.length) > 1 && this.positions[posLength - 1] == 0) {
			this.positions[posLength - 1] = this.positions[posLength - 2];
		}

		// There must be at least one slot, because an empty positions array makes this index -1
		// and throws. A last position of 9 keeps 10 characters.
		int maxLength = this.positions[posLength - 1] + 1;
		if (this.characters.size() > maxLength) {
			// appended text is too long
			com.belvovio.signature.internal.document.layout.internal.ListUtil.removeRange(this.characters, maxLength,
					this.characters.size() - maxLength);
		}
	}

	private StringArrayCursor source;
	private java.util.ArrayList<Character> characters;
	private int[] positions;
	private int lastIndex;
}
