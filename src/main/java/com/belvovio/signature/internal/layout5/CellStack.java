/*
 * Holds an ordered stack of CellLayout2 entries alongside the owner document, layout factory, font
 * property list, a BorderSet2 built from that list, and a running maximum that callers read and
 * write. Cells are added and removed at the end and read or replaced by index. They can be counted
 * in full, capped, or without trailing placeholders.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class CellStack {
	private BorderSet2 builder;
	private double maxSeen;
	private ArrayList<CellLayout2> cells;
	private Document2 owner;
	private LayoutFactory2 factory;
	private FontPropertyList layout;

	CellStack(Document2 owner, FontPropertyList layout, LayoutFactory2 factory) {
		this.owner = owner;
		this.factory = factory;
		this.builder = BorderSet2.create(layout, false);
		// Starts at -Double.MAX_VALUE, which no finite value is below.
		this.maxSeen = -1.7976931348623157E308D;
		this.layout = layout;
		this.cells = new ArrayList<>();
	}

	final void push(CellLayout2 cell) {
		ListUtil.append(this.cells, cell);
	}

	final void pop() {
		// Popping an empty stack does nothing rather than throwing.
		int lastIndex = this.cells.size() - 1;
		if (lastIndex >= 0) {
			this.cells.remove(lastIndex);
		}
	}

	// Number of cells once trailing placeholder cells are left out.
	final int getUnmergedCount() {
		// Counts backward from the end and stops at the first real cell, so [real, null,
		// placeholder] gives 3 - 2 = 1. A placeholder that sits before a real cell is still
		// counted.
		int trailing = 0;

		for (int index = this.cells.size() - 1; index >= 0; --index) {
			if (!isPlaceholder(this.cells.get(index))) {
				break;
			}

			++trailing;
		}

		return this.cells.size() - trailing;
	}

	final CellLayout2 get(int index) {
		return this.cells.get(index);
	}

	final void set(int index, CellLayout2 cell) {
		this.cells.set(index, cell);
	}

	final Document2 getOwner() {
		return this.owner;
	}

	final double getMaxSeen() {
		return this.maxSeen;
	}

	final void setMaxSeen(double value) {
		this.maxSeen = value;
	}

	final BorderSet2 getBuilder() {
		return this.builder;
	}

	final LayoutFactory2 getFactory() {
		return this.factory;
	}

	final FontPropertyList getLayout() {
		return this.layout;
	}

	final int size() {
		return this.cells.size();
	}

	final int getCappedSize() {
		return Math.min(this.cells.size(), 63);
	}

	// A cell is a placeholder when it is missing or has neither a format nor a vertical merge.
	private static boolean isPlaceholder(CellLayout2 cell) {
		return cell == null || cell.getFormat() == null && cell.getVerticalMerge() == 0;
	}
}
