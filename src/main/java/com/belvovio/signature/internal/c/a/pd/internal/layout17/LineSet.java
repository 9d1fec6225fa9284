/*
 * Keeps a list of weighted integer values and tracks four positions in it: the smallest value, the
 * largest value, the lowest weight, and a movable position that starts at the lowest weight.
 * commit sets the current entries aside and begins a new list, and balance merges the set-aside
 * entries back into the new one by value. shiftBy moves the movable position to a neighbouring
 * value. Position2 nodes can be attached to entries and read back from the movable one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class LineSet {
	private GenericList<LineEntry> previousItems;
	private GenericList<LineEntry> items;
	private int topIndex;
	private int minIndex;
	private int maxIndex;
	private int bottomIndex;
	private int snapIndex;

	public LineSet() {
		this.previousItems = new GenericList<LineEntry>();
		this.items = new GenericList<LineEntry>();
		this.topIndex = -1;
	}

	/**
	 * Ties keep the earlier entry, because only strictly lower weights or strictly smaller or
	 * larger values move an index. A new lowest-weight entry also resets bottomIndex to it.
	 * Example: adding (5, 2.0), (3, 1.0) and (9, 1.0) leaves topIndex, bottomIndex and minIndex at
	 * 1 and maxIndex at 2.
	 */
	public void addEntry(final int value, final double weight) {
		this.items.addItem(new LineEntry(value, weight));
		if (this.items.size() == 1) {
			final int n = 0;
			this.bottomIndex = n;
			this.topIndex = n;
			this.maxIndex = n;
			this.minIndex = n;
		} else {
			if (weight < this.items.get_Item(this.topIndex).getWeight()) {
				final int size = this.items.size() - 1;
				this.topIndex = size;
				this.bottomIndex = size;
			}
			if (value < this.items.get_Item(this.minIndex).getValue()) {
				this.minIndex = this.items.size() - 1;
			}
			if (value > this.items.get_Item(this.maxIndex).getValue()) {
				this.maxIndex = this.items.size() - 1;
			}
		}
	}

	/**
	 * snapIndex receives a value, not a position: the value at topIndex when reset is true,
	 * otherwise 0, and balance compares entry values against it. The index fields keep pointing
	 * into the set-aside list until addEntry starts the new one.
	 */
	public void commit(final boolean reset) {
		if (reset) {
			this.snapIndex = this.getMaxValue();
		} else {
			this.snapIndex = 0;
		}
		this.previousItems = this.items;
		this.items = new GenericList<LineEntry>();
	}

	public void balance() {
		// Reads the current list's smallest and largest values, so entries must have been added
		// since commit. Each set-aside entry, in order, goes in front if smaller than everything,
		// is appended if larger, or otherwise must match an existing value, which it replaces. The
		// first entry with no match stops the merge and leaves the rest set aside. Example:
		// current [3, 5, 7] and set-aside [1, 5, 9] give [1, 3, 5, 7, 9].
		int insertPointer = 0;
		while (this.previousItems.size() > 0) {
			final LineEntry entry = this.previousItems.get_Item(0);
			this.previousItems.removeAt(0);
			if (entry.getValue() < this.getMinValue()) {
				this.items.insertItem(0, entry);
				this.minIndex = 0;
				// Inserting at the front shifts every existing entry, so all tracked positions
				// move up by one.
				++this.topIndex;
				++this.maxIndex;
				++this.bottomIndex;
			} else if (entry.getValue() > this.getBottomValue()) {
				this.items.insertItem(this.items.size(), entry);
				this.maxIndex = this.items.size() - 1;
				insertPointer = this.maxIndex;
			} else {
				// insertPointer only moves forward, so matches are searched from where the last
				// match or append left off.
				while (insertPointer < this.maxIndex && this.getValueAt(insertPointer) < entry.getValue()) {
					++insertPointer;
				}
				if (this.getValueAt(insertPointer) != entry.getValue()) {
					return;
				}
				this.items.set_Item(insertPointer, entry);
			}
			// With no snap value, a merged entry with a lower weight takes over topIndex and
			// bottomIndex; with a snap value, the entry whose value equals it takes them over.
			if ((this.snapIndex == 0 && this.getWeightAt(this.topIndex) > entry.getWeight())
					|| (this.snapIndex != 0 && entry.getValue() == this.snapIndex)) {
				this.topIndex = insertPointer;
				this.bottomIndex = this.topIndex;
			}
		}
	}

	public void attachNode(final Position2 node, final int entryPointer) {
		// Nodes are inserted at the front, so index 0 in getNodeAt is the node attached last.
		this.items.get_Item(entryPointer).addNode(node);
	}

	public boolean hasLeftward() {
		// Compares the value at topIndex with the value at maxIndex; hasRightward compares the
		// smallest value with the value at topIndex.
		return this.getMaxValue() < this.getBottomValue();
	}

	public boolean hasRightward() {
		return this.getMinValue() < this.getMaxValue();
	}

	public int getValueAt(final int entryPointer) {
		return this.items.get_Item(entryPointer).getValue();
	}

	public double getWeightAt(final int entryPointer) {
		return this.items.get_Item(entryPointer).getWeight();
	}

	public Position2 getNodeAt(final int stackPointer) {
		// Reads from the entry at bottomIndex, the position that shiftBy moves.
		return this.items.get_Item(this.bottomIndex).getNode(stackPointer);
	}

	public int shiftBy(final int offset) {
		// The move is refused, returning 0 with nothing changed, unless the target lies between
		// the smallest value and the value at maxIndex, stays inside the list, and holds exactly
		// the current value plus offset. Example: values [2, 3, 4, 5] with bottomIndex 1 accept
		// offset 2 and land on 5, while offset 3 returns 0.
		if (offset < this.getMinValue() - this.getSnapValue() || offset > this.getBottomValue() - this.getSnapValue()
				|| this.bottomIndex + offset < 0 || this.bottomIndex + offset >= this.items.size()
				|| this.getValueAt(this.bottomIndex + offset) != this.getSnapValue() + offset) {
			return 0;
		}
		this.bottomIndex += offset;
		return offset;
	}

	public int getMaxValue() {
		// getMaxValue reads the entry at topIndex, the lowest-weight one, and getBottomValue reads
		// the one at maxIndex, the largest value.
		return this.getValueAt(this.topIndex);
	}

	public int getBottomValue() {
		return this.getValueAt(this.maxIndex);
	}

	public int getMinValue() {
		return this.getValueAt(this.minIndex);
	}

	public int getSnapValue() {
		return this.getValueAt(this.bottomIndex);
	}

	/**
	 * One value with its weight and the Position2 nodes attached to it.
	 */
	private static class LineEntry {
		private int value;
		private double weight;
		private GenericList<Position2> nodes;

		public LineEntry(final int value, final double weight) {
			this.value = value;
			this.weight = weight;
			this.nodes = new GenericList<Position2>(value);
		}

		public int getValue() {
			return this.value;
		}

		public double getWeight() {
			return this.weight;
		}

		public void addNode(final Position2 node) {
			this.nodes.insertItem(0, node);
		}

		public Position2 getNode(final int index) {
			return this.nodes.get_Item(index);
		}
	}
}
