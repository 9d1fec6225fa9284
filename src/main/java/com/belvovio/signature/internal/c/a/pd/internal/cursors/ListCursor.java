/*
 * Steps an index over the items of a NodeRef list, starting at index 0, and stops at both ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cursors;

import com.belvovio.signature.internal.c.a.pd.internal.locations.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.locations.SourceLocation;

public class ListCursor extends Cursor {
	private NodeRef source;
	private int index;

	public ListCursor(NodeRef source) {
		this.source = source;
	}

	@Override
	public SourceLocation current() {
		return source.getAt(index);
	}

	@Override
	public boolean moveNext() {
		// Stops on the last item: with a count of 3 the index goes 0, 1, 2, then the call returns
		// false and the index stays at 2.
		if (source.getCount() == index + 1) {
			return false;
		}
		++index;
		return true;
	}

	@Override
	public void movePrevious() {
		// Clamps at the first item, so repeated calls leave the index at 0.
		if (index > 0) {
			--index;
		}
	}
}
