package com.belvovio.signature.internal.layout5;

/**
 * 
 * Information about a table row.
 */
final class RowState {
	/**
	 * The cells array has one slot per unit of length, all null until filled. A negative length
	 * makes the array creation throw.
	 */
	RowState(int length, Row row) {
		cells = new CellMergeState[length];
		this.row = row;
	}

	final Row getRow() {
		return row;
	}

	/**
	 * This returns the live array, so writes through it change this row's state.
	 */
	final CellMergeState[] getCells() {
		return cells;
	}

	final boolean isSelected() {
		return selected;
	}

	final void setSelected(boolean value) {
		selected = value;
	}

	final int getDepth() {
		return depth;
	}

	final void setDepth(int value) {
		depth = value;
	}

	final double getWidth() {
		return width;
	}

	final void setWidth(double value) {
		width = value;
	}

	final boolean isHeading() {
		return heading;
	}

	final void setHeading(boolean value) {
		heading = value;
	}

	final boolean isBorderSet() {
		return borderSet;
	}

	// Once set, the flag stays on regardless of the argument.
	final void setBorderSet(boolean value) {
		borderSet = true;
	}

	final boolean isShaded() {
		return shaded;
	}

	// Once set, the flag stays on regardless of the argument.
	final void setShaded(boolean value) {
		shaded = true;
	}

	private CellMergeState[] cells;
	private Row row;
	private boolean heading;
	private boolean borderSet;
	private boolean shaded;
	private boolean selected;
	private int depth;

	private double width;
}
