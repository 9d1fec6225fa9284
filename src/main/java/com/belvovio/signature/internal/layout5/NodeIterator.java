package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

/// <summary>
///     Implements enumeration of specific tree node children.
/// </summary>
/// <typeparam name="T">Type of node to enumerate.</typeparam>
final class NodeIterator<T extends Node> implements Iterator {
	private T lookahead;
	private T candidate;
	private NodeCursor2 owner;
	private T current;

	/**
	 Creates an enumerator for iteration of the specified container node children.

	 @param owner Parent (container) node to iterate.
	 */
	NodeIterator(NodeCursor2 owner) {
		this.owner = owner;

		this.reset();
	}

	/**
	 Advances and returns the current enumerated node.

	 @return Enumerated node.
	 @throws IllegalStateException if there is no node at the current position.
	 */
	private T advance() {
		// hasNext() computes candidate from current without moving, so a caller's earlier
		// hasNext() yields the same node. Only the assignment below advances.
		this.hasNext();

		this.current = this.candidate;
		// At the end, candidate is null or the container, and next() throws.
		if ((this.current != this.owner.getContainer()) && (this.current != null)) {
			return current;
		}

		throw new IllegalStateException("Invalid position of the enumerator.");
	}

	/**
	 Advances the enumerator to the next element of the enumeration.

	 @return {@code true} if the enumerator was successfully advanced to the next element; {@code false} if the
	 enumerator has passed the end of the collection.
	 */
	@Override
	public final boolean hasNext() {
		// reset() sets current to the container, which stands for the position before the first
		// node.
		if (this.current == null) {
			return false;
		}

		this.candidate = current;
		// If the current node has been detached, iteration goes on from the lookahead saved before
		// it. A detached candidate throws instead.
		if ((this.current != this.owner.getContainer()) && (this.current.getParentNode() == null)) {
			this.candidate = this.lookahead;
		}

		if ((this.candidate != this.owner.getContainer()) && (this.candidate.getParentNode() == null)) {
			throw new IllegalStateException("Document structure was changed.");
		}

		try {
			// The returned node is kept as lookahead for the detached-node case above.
			this.lookahead = (T) this.owner.getNextMatchingNode(this.candidate);
			this.candidate = (T) this.owner.getCurrentNode();
		} catch (Exception e) {
			// Checked exceptions are wrapped, because the Iterator methods declare none.
			throw new RuntimeException(e);
		}

		if ((this.candidate != null) && (this.candidate != this.owner.getContainer())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 Sets the enumerator to its initial position. The initial position is before first node in enumeration.
	 */
	private void reset() {
		this.current = (T) this.owner.getContainer();
	}

	/**
	 Counts elements in the specified enumerator.

	 @param enumerator Enumerator over some sequence.
	 @return Elements count.
	 */
	public static <T extends Node> int count(NodeCursor2 enumerator) {
		int result = 0;
		NodeIterator<T> iterator = new NodeIterator<>(enumerator);
		while (iterator.hasNext()) {
			// This advances the same way next() does, but without its end-position check.
			iterator.current = iterator.candidate;
			result = result + 1;
		}

		return result;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object next() {
		return this.advance();
	}
}
