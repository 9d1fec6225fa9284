/*
 * Walks formula cells depth-first, keeping one LongStack frame per cell under evaluation and
 * recording in the inherited entries map what became of each encoded sheet-and-cell address. visit
 * opens a frame, runs calculate, then closes the frame and stores either the cell's dependency
 * list or a marker array. A revisit of a cell still on the stack flags every frame from it upward
 * as part of a loop and queues them in pending until the loop's head finishes. The frame-state
 * methods let the caller snapshot, replay or area-filter the addresses gathered in the current
 * frame.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

/**
 * A cell dependency tracker with loop detection which keeps a stack of frames.
 */
class CellDependencyTracker extends CalculationTracker {
	/**
	 * The three markers are distinct zero-length arrays recognized by identity, so they must never
	 * be swapped for new equal arrays.
	 */
	static final long[] DEAD_MARKER = new long[0];
	static final long[] PARTIAL_MARKER = new long[0];
	static final long[] EMPTY_MARKER = new long[0];
	private LongStack[] stacks;
	private int depth;
	private LongStack pending;
	private long[] pendingKeys;

	/// <summary>
	/// Initializes a new <see cref="CellDependencyTracker" /> instance.
	/// </summary>
	CellDependencyTracker(int options, int radius, int area, EvalContext persistent, HashMap precalculated) {
		super(options, radius, area, persistent, precalculated);
		this.stacks = new LongStack[8];
		this.depth = 0;
		this.pending = new LongStack(8);
		this.stacks[0] = new LongStack(8);
	}

	/**
	 * Clears only the root frame and returns depth to 0; entries and pending are left as they are.
	 */
	void resetTopFrame() {
		LongStack topFrame = this.stacks[0];
		topFrame.truncate(0, topFrame.size());
		this.depth = 0;
	}

	/**
	 * Removes the element at index 0 of the root frame and returns the remaining addresses, or
	 * null when the root frame is empty.
	 */
	long[] drainFirstFrame() {
		LongStack topFrame = this.stacks[0];
		if (topFrame.size() > 0) {
			topFrame.removeAt(0, false);
			return topFrame.toArray();
		}

		return null;
	}

	@Override
	boolean visit(int sheetIndex, CellAddressing cell) {
		long address = CellAddressing.encode(sheetIndex, cell.key);
		Object state = this.entries.get(address);
		if (state != null) {
			if (state == DEAD_MARKER) {
				return false;
			}

			if (state == PARTIAL_MARKER) {
				this.stacks[this.depth].push(address);
				return true;
			}

			// In a long[] entry, element 0 holds status bits: 1 while the cell is being evaluated,
			// 2 once it lies on a detected loop, 4 for a finished result; element 1 is the cell's
			// frame depth.
			long status = ((long[]) state)[0];
			if ((status & 4L) != 0L) {
				this.stacks[this.depth].push(address);
				return true;
			}

			if ((status & 1L) == 0L) {
				return false;
			}

			// Index 1 of a frame is the address that opened it, so this catches a cell that refers
			// to itself.
			if (this.stacks[this.depth].get(1) == address) {
				return false;
			}

			state = this.entries.get(address);
			int stackIndex = (int) ((long[]) state)[1];
			LongStack frame = this.stacks[stackIndex];
			status = frame.get(0);
			long status2;
			// A loop back to the ancestor at stackIndex: that frame and every frame above it get
			// bit 2 and join pending. The head of pending is kept as the shallowest member still
			// being evaluated, because its completion settles the loop.
			if ((status & 2L) == 0L) {
				status |= 2L;
				frame.set(0, status);
				((long[]) state)[0] = status;
				if (this.pending.size() > 0) {
					long[] pendingState = (long[]) this.entries.get(this.pending.get(0));
					if ((pendingState[0] & 1L) != 0L && pendingState[1] <= stackIndex) {
						this.pending.push(address);
					} else {
						this.pending.insert(address, 0);
					}
				} else {
					this.pending.push(address);
				}
			}

			for (int i = stackIndex + 1; i <= this.depth; ++i) {
				frame = this.stacks[i];
				status2 = frame.get(0);
				if ((status2 & 2L) == 0L) {
					status2 |= 2L;
					frame.set(0, status2);
					((long[]) this.entries.get(frame.get(1)))[0] = status2;
					this.pending.push(frame.get(1));
				}
			}

			return false;
		}

		if (this.isPrecalculated(sheetIndex, cell.row, cell.column)) {
			return false;
		}

		this.depth++;
		// The frame array doubles when full, e.g. reaching depth 8 with 8 slots grows it to 16.
		if (this.depth == this.stacks.length) {
			LongStack[] newStacks = new LongStack[this.depth << 1];
			System.arraycopy(this.stacks, 0, newStacks, 0, this.depth);
			this.stacks = newStacks;
		}

		LongStack newFrame = new LongStack(8);
		// A frame starts with its status word at index 0 and the cell's own address at index 1;
		// later pushes are the addresses the cell depends on.
		newFrame.push(1L);
		newFrame.push(address);
		this.stacks[this.depth] = newFrame;
		this.entries.put(address, new long[] { 1L, this.depth });
		if (this.calculate(sheetIndex, cell)) {
			int refid = (Integer) this.entries.get("");
			this.entries.put("", refid + 1);
			// Finishing a loop: each queued member swaps bit 2 for bit 4; a member whose frame is
			// still open below gets the change on its frame status, the others become
			// PARTIAL_MARKER.
			if ((newFrame.get(0) & 2L) != 0L) {
				int pendingCount = this.pending.size();
				long[] pendingKeys = this.pending.backingArray();
				for (int i = 0; i < pendingCount; ++i) {
					long pendingAddress = pendingKeys[i];
					long[] pendingState = (long[]) this.entries.get(pendingAddress);
					pendingState[0] = (pendingState[0] & 0xFDL) | 4L;
					int stackIndex2 = (int) pendingState[1];
					if (stackIndex2 < this.depth && this.stacks[stackIndex2].get(1) == pendingAddress) {
						long frameStatus = this.stacks[stackIndex2].get(0);
						this.stacks[stackIndex2].set(0, (frameStatus & 0xFDL) | 4L);
					} else {
						this.entries.put(pendingAddress, PARTIAL_MARKER);
					}
				}

				this.pending.truncate(0, pendingCount);
			} else if (newFrame.size() > 2) {
				// Drops the cell's own address, leaving the status word followed by the
				// dependencies, and stores that with status 4 as the cell's result.
				newFrame.removeAt(1, false);
				long[] decisions = newFrame.slice(0, newFrame.size());
				decisions[0] = 4L;
				this.entries.put(address, decisions);
			} else {
				this.entries.put(address, PARTIAL_MARKER);
			}

			this.depth--;
			// After popping, the cell is recorded as a dependency in its caller's frame.
			this.stacks[this.depth].push(address);
			if (this.pendingKeys != null) {
				this.resolvePending(address);
			}

			return true;
		}

		long frameStatus = newFrame.get(0);
		if ((frameStatus & 2L) != 0L) {
			// Only the head of pending closes the loop, giving every member DEAD_MARKER, or
			// PARTIAL_MARKER if bit 4 was set; any other member only drops bit 1 and stays queued.
			if (address == this.pending.get(0)) {
				long[] finalState;
				if ((frameStatus & 4L) == 0L) {
					finalState = DEAD_MARKER;
				} else {
					finalState = PARTIAL_MARKER;
				}

				int pendingCount = this.pending.size();
				long[] pendingKeys = this.pending.backingArray();
				for (int i = 0; i < pendingCount; ++i) {
					this.entries.put(pendingKeys[i], finalState);
				}

				this.pending.truncate(0, pendingCount);
			} else {
				state = this.entries.get(address);
				long[] mutableState = (long[]) state;
				mutableState[0] &= 0xFEL;
			}
		} else {
			long[] finalState;
			if ((frameStatus & 4L) == 0L) {
				finalState = DEAD_MARKER;
			} else {
				finalState = PARTIAL_MARKER;
			}

			this.entries.put(address, finalState);
		}

		this.depth--;
		if (this.pendingKeys != null) {
			this.resolvePending(address);
		}

		return false;
	}

	/**
	 * Flags the given cell keys as being calculated, registering unknown ones at
	 * the current depth.
	 */
	@Override
	protected void markPending(long[] keys) {
		// Known cells just gain bit 1; unknown ones are registered as being evaluated at the
		// current depth.
		for (long address : keys) {
			Object state = this.entries.get(address);
			if (state == null) {
				this.entries.put(address, new long[] { 1L, this.depth });
			} else {
				((long[]) state)[0] |= 1L;
			}
		}
	}

	/**
	 * Registers the list of cell keys keeping the state of a cell being visited.
	 * 
	 * @param keys An array of cell keys produced by <see cref="CellAddressing.encode" />.
	 */
	@Override
	protected void setPending(long[] keys, boolean active) {
		this.pendingKeys = keys;
	}

	/**
	 * Gives every key registered through setPending the same entry as the cell just visited, then
	 * drops the keys so they are applied once.
	 */
	private void resolvePending(long dependencyAddress) {
		Object state = this.entries.get(dependencyAddress);
		for (long address : this.pendingKeys) {
			this.entries.put(address, state);
		}

		this.pendingKeys = null;
	}

	@Override
	protected Object getFrameState() {
		// The snapshot is the current frame's size; getFrameDelta copies the addresses pushed
		// after it, or returns null when none were, and restoreFrame appends such a copy back.
		return this.stacks[this.depth].size();
	}

	@Override
	protected Object getFrameDelta(Object previousState) {
		int previousCount = (Integer) previousState;
		LongStack frame = this.stacks[this.depth];
		if (frame.size() > previousCount) {
			long[] diff = new long[frame.size() - previousCount];
			System.arraycopy(frame.backingArray(), previousCount, diff, 0, diff.length);
			return diff;
		}

		return null;
	}

	@Override
	protected void restoreFrame(Object frameData) {
		long[] list = (long[]) frameData;
		this.stacks[this.depth].pushAll(list, 0, list.length);
	}

	/**
	 * Applies an area filter to a list of dependencies and pushes them to the top
	 * frame of the tracker stack.
	 * 
	 * @param frameData Saved frame data.
	 * @param area      An area filter.
	 */
	@Override
	protected void filterByArea(Object frameData, CellArea area) {
		long[] refList = (long[]) frameData;
		WorksheetCollection sheets = this.source.workbook.worksheets;
		LongStack frame = this.stacks[this.depth];
		// Each address is mapped back to its cell through the workbook's worksheets so that area
		// can test its row and column; addresses outside the area are not pushed.
		for (long address : refList) {
			CellAddressing cell = sheets.get(CellAddressing.sheetOf(address)).getCells().b
					.getCellAt(CellAddressing.cellOf(address));
			if (area.a(cell.row) && area.b(cell.column)) {
				frame.push(address);
			}
		}
	}
}
