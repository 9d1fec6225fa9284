/*
 * Holds mutable metrics for placing a list of TextStyle items. The start X, total and capacity are
 * fixed by the constructor, callers change the rest through plain accessors, and reset clears them
 * for a fresh pass.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

public class LayoutState {

	private int startX;
	private int offsetX;
	private int offsetY;
	private int lineHeight;
	private int columnWidth;
	private int spacing;
	private int width;
	private int height;
	private int depth;
	private int total;
	private int capacity;
	private List<TextStyle> items;

	public LayoutState(int offset, int total, int capacity) {
		this.startX = offset;
		this.total = total;

		items = new List<TextStyle>();
		this.capacity = capacity;
	}

	public List<TextStyle> getItems() {
		return items;
	}

	public int getStartX() {
		return startX;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int value) {
		offsetX = value;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int value) {
		offsetY = value;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(int value) {
		lineHeight = value;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int value) {
		columnWidth = value;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int value) {
		spacing = value;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = value;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int value) {
		height = value;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int value) {
		depth = value;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Capacity minus the width used so far: capacity 100 and width 30 leave 70, and a width above
	 * capacity gives a negative result.
	 */
	public final int getRemaining() {
		return capacity - width;
	}

	void reset() {
		// Zeroes every setter-backed value; startX, total and capacity keep their constructor
		// values.
		this.depth = this.lineHeight = this.offsetY = this.spacing = this.width = this.columnWidth = this.offsetX = this.height = 0;
		// A new list replaces the old one instead of clearing it, so a list already returned by
		// getItems keeps its items.
		this.items = new List<TextStyle>();
	}

}
