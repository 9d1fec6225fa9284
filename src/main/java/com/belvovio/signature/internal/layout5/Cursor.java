package com.belvovio.signature.internal.layout5;

/**
 * Moves a position over text; advance and retreat return the resulting position.
 */
interface Cursor {
	/**
	 * Moves to the specified position.
	 * @param pos Position
	 */
	void seek(int pos);

	/**
	 * Returns true if given character meets filter condition.
	 * @param ch Character
	 * @return true if meets the condition.
	 */
	boolean accepts(char ch);

	/**
	 * Advances from the specified value.
	 * @param textLen Length of text
	 * @return New position
	 */
	int advance(int textLen);

	/**
	 * Retreats from the specified value.
	 * @param textLen Length of text
	 * @return New position
	 */
	int retreat(int textLen);
}
