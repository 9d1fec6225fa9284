/*
 * Mutable holder with four long edge values that start at 0, column and row span counts that start
 * at 0, and a hidden flag. It has no logic and no validation.
 */
package com.belvovio.signature.internal.layout5;

final class PageMetrics {
	private long left = 0L;
	private long top = 0L;
	private long right = 0L;
	private long bottom = 0L;
	private int columnSpan;
	private int rowSpan;
	private boolean hidden;

	final long getLeft() {
		return this.left;
	}

	final void setLeft(long left) {
		this.left = left;
	}

	final long getTop() {
		return this.top;
	}

	final void setTop(long top) {
		this.top = top;
	}

	final long getRight() {
		return this.right;
	}

	final void setRight(long right) {
		this.right = right;
	}

	final long getBottom() {
		return this.bottom;
	}

	final void setBottom(long bottom) {
		this.bottom = bottom;
	}

	final int getColumnSpan() {
		return this.columnSpan;
	}

	final void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	final int getRowSpan() {
		return this.rowSpan;
	}

	final void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	final boolean isHidden() {
		return this.hidden;
	}

	final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
