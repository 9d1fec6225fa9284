/*
 * Reads ElementRefs from a CellIterator into runs that share one list index and queues each run
 * for one-by-one retrieval. Callers invoke nextGroup to fill the buffer, then call takeFromBuffer
 * repeatedly and read getCurrent after each true result. reset clears the buffer and restarts the
 * source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayQueue;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class PlanePointer {
	private ArrayQueue buffer;
	private CellIterator<ElementRef> source;
	private ElementRef current;
	/**
	 * Holds -1 when no group key is pending: at start, after reset, and once the source is
	 * exhausted.
	 */
	private int currentKey;

	public PlanePointer(CellIterator<ElementRef> source) {
		this.buffer = new ArrayQueue();
		this.source = source;
		this.reset();
	}

	public void reset() {
		this.buffer.clear();
		this.source.reset();
		this.currentKey = -1;
		this.current = null;
	}

	public boolean nextGroup() {
		this.current = null;
		this.buffer.clear();
		boolean hasMore = true;
		if (this.currentKey == -1) {
			if (hasMore = this.source.hasNext()) {
				this.currentKey = this.source.next().getListIndex();
			}
		}

		// Collect elements while they share the current key
		while (hasMore) {
			this.buffer.enqueue(this.source.next());
			hasMore = this.source.hasNext();
			if (!(hasMore && this.currentKey == this.source.next().getListIndex())) {
				break;
			}
		}

		if (!hasMore) {
			this.currentKey = -1;
		} else {
			this.currentKey = this.source.next().getListIndex();
		}

		// False only when the source is exhausted and no element was collected for this run.
		return hasMore ? true : this.buffer.size() != 0;
	}

	/**
	 * Once the buffer is empty this clears current, so a getCurrent call that follows throws.
	 */
	public boolean takeFromBuffer() {
		if (this.buffer.size() != 0) {
			this.current = (ElementRef) this.buffer.dequeue();
			return true;
		} else {
			this.current = null;
			return false;
		}
	}

	public ElementRef getCurrent() {
		if (this.current != null) {
			return this.current;
		} else {
			throw new InvalidOperationException2("Please report exception. Current PlanePointer undefined.");
		}
	}

	private static final int NO_KEY = -1;
}
