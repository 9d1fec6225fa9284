/*
 * Walks a box's child lines, starting at the owner's last child and following findNext until it
 * reaches null, which marks the cursor exhausted.
 */
package com.belvovio.signature.internal.layout5;

final class ChildNodeIterator extends NodeCursor3 {
	ChildNodeIterator(LayoutBox owner) {
		super(owner);

		current = (LayoutLine) owner.getLastChild();
	}

	@Override
	final boolean moveNext() {
		if (!isExhausted()) {
			current = current.findNext();
		}

		return !isExhausted();
	}

	@Override
	protected final boolean isLastChild() {
		return isExhausted() || ((LayoutLine) current).isLastLine();
	}

	@Override
	protected final boolean isExhausted() {
		return current == null;
	}
}
