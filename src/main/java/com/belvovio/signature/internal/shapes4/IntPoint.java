package com.belvovio.signature.internal.shapes4;

/*
 * Pair of integer offsets.
 */

class IntPoint {
	// intPoint offset x
	private int offsetX = 0;
	// intPoint offset y
	private int offsetY = 0;

	/**
	 * intPoint x offset
	 * 
	 * @return offset
	 */
	public int getOffsetX() {
		// Both offsets start at 0, and the setters store any int unchanged.
		return offsetX;
	}

	/**
	 * set intPoint x offset
	 */
	public void setOffsetX(int offset) {
		this.offsetX = offset;
	}

	/**
	 * intPoint y offset
	 * 
	 * @return offset
	 */
	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * set intPoint y offset
	 */
	public void setOffsetY(int offset) {
		this.offsetY = offset;
	}

}
