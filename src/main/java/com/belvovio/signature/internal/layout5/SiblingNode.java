/*
 * Represents a node whose kind is fixed but whose type, child count and depth come from its parent
 * composite, and whose span and height come from its last child. Siblings form one doubly linked
 * chain that can cross parents, so the in-parent accessors filter it down to a single parent.
 * moveTo either merges this node's children into a neighbour with the same context or relinks the
 * node as the first or last child of another BlockBox. insertNode unwraps BlockBox values before
 * handing them to Container2.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class SiblingNode extends Container2 {
	@Override
	final int getKind() {
		return 16384;
	}

	@Override
	final int getChildCount() {
		return getParentComposite().getChildCount();
	}

	@Override
	final int getDepth() throws Exception {
		return getParentComposite().getDepth();
	}

	final void relinkNext() throws Exception {
		// A first child is placed at the bottom edge of its parent BlockBox's content, and any
		// other node at the bottom edge of getNextInParent. The parent must therefore be a
		// BlockBox, and a non-first node needs a next sibling under the same parent.
		if (isFirstChild()) {
			BlockBox box;
			(box = (BlockBox) getParentComposite()).getContent().isActive();

			setVerticalPosition(box.getContent().getBottomEdge());
			return;
		}

		setVerticalPosition(getNextInParent().getBottomEdge());
	}

	@Override
	final int getSpan() throws Exception {
		isActive();

		// Span ends where the last child ends: a last child at vertical position 40 with span 12
		// gives 52, and an empty node spans 0.
		if (isEmpty())
			return 0;

		return getLastChild().getVerticalPosition() + getLastChild().getSpan();
	}

	// The previous sibling, only if it has the same parent
	@Override
	final NodeBase getPreviousInParent() {
		getContext();
		getParentComposite();
		// The sibling chain can run into another composite, so a neighbour under a different
		// parent counts as no neighbour.
		if (getPreviousSibling() != null) {
			if (getPreviousSibling().getParentComposite() == getParentComposite()) {
				return getPreviousSibling();
			} else {
				return null;
			}
		}

		return null;
	}

	// The next sibling, only if it has the same parent
	@Override
	final NodeBase getNextInParent() {
		{
			getContext();
			getParentComposite();
			if (getNextSibling() != null) {
				if (getNextSibling().getParentComposite() == getParentComposite()) {
					return getNextSibling();
				} else {
					return null;
				}
			}

			return null;
		}
	}

	@Override
	final int getType() {
		return getParentComposite().getType();
	}

	@Override
	final int measure() throws Exception {
		isActive();

		// Height is set before super.measure() runs, as the last child's position plus its
		// measured size. Unlike getSpan, there is no empty check here, so a last child is
		// required.
		super.setHeight(getLastChild().getVerticalPosition() + getLastChild().measure());
		return super.measure();
	}

	@Override
	final void insertNode(final NodeBase position, ShapeBase2 value) throws Exception {
		// Only a BlockBox inserted at a position whose kind differs from this class's kind is
		// unwrapped. Its first child replaces it when that child shares this node's context.
		// Otherwise a detached clone of this node is passed to the context's attachNode together
		// with this node and its previous sibling, appended to the box, and inserted instead.
		if (position.getKind() != 16384 && value instanceof BlockBox) {
			BlockBox parent2 = (BlockBox) value;
			BlockBox newParent = parent2;

			value = (SiblingNode) parent2.getFirstChild();

			boolean match = false;
			if (!newParent.isEmpty()) {
				if (((SiblingNode) newParent.getFirstChild()).getContext() == getContext()) {
					match = true;
				}
			}

			if (!match) {
				ShapeBase2 clone = (ShapeBase2) cloneDetached();
				getContext().attachNode(this, getPreviousSibling(), clone, false);

				newParent.appendChild(clone);
				value = clone;
			}
		}

		super.insertNode(position, value);
	}

	/**
	 * Moves this node to the front of newParent when moveBefore is set, or to its end otherwise,
	 * unless a same-context neighbour on that side absorbs its children instead. Returns without
	 * change when newParent already is the parent.
	 */
	final void moveTo(final BlockBox newParent, final boolean moveBefore) throws Exception {
		// Merge into the adjacent sibling of the same context
		if (moveBefore && (SiblingNode) getPreviousSibling() != null
				&& ((SiblingNode) getPreviousSibling()).getContext() == getContext()) {
			((SiblingNode) getPreviousSibling()).getParentComposite();
			reparentChildren((SiblingNode) getPreviousSibling(), true);
			getParentComposite();
			getContext();
			return;
		} else if (!moveBefore && (SiblingNode) getNextSibling() != null
				&& ((SiblingNode) getNextSibling()).getContext() == getContext()) {
			((SiblingNode) getNextSibling()).getParentComposite();
			reparentChildren((SiblingNode) getNextSibling(), false);
			getParentComposite();
			getContext();
			return;
		}

		// Detach from the former parent

		if (getParentComposite() == newParent)
			return;

		// The old parent is kept because, after removal, the new neighbours are picked from its
		// first or last child.
		BlockBox oldParent = (BlockBox) getParentComposite();
		getParentComposite().removeChild(this, true);

		handleRequest(1);

		// Remove ourself from sibling list
		if ((SiblingNode) getNextSibling() != null)
			((SiblingNode) getNextSibling()).setPreviousSibling((SiblingNode) getPreviousSibling());

		if ((SiblingNode) getPreviousSibling() != null)
			((SiblingNode) getPreviousSibling()).setNextSibling((SiblingNode) getNextSibling());

		// Find new siblings

		SiblingNode nextSibling;
		SiblingNode previousSibling;

		if (moveBefore) {
			// When moving before, the next sibling is the old parent's last child, or this node's
			// former next sibling if that parent is now empty. The previous sibling is newParent's
			// first child, or the first child of the box before newParent when newParent is empty.
			// If both picks coincide, the previous link is dropped.
			nextSibling = (SiblingNode) oldParent.getLastChild() != null ? (SiblingNode) oldParent.getLastChild()
					: (SiblingNode) getNextSibling();

			// Grab first child of new parent
			previousSibling = (SiblingNode) newParent.getFirstChild();

			if ((SiblingNode) newParent.getFirstChild() == null
					&& (ShapeBase2) newParent.getPreviousSibling() != null) {
				((ShapeBase2) newParent.getPreviousSibling()).getFirstChild();
				previousSibling = (SiblingNode) ((ShapeBase2) newParent.getPreviousSibling()).getFirstChild();
			}

			if (previousSibling == nextSibling)
				previousSibling = null;
		} else {
			// When moving after, the next sibling is newParent's last child, or the last child of
			// the box after newParent when newParent is empty. The previous sibling is that node's
			// predecessor, else the old parent's first child, else this node's former previous
			// sibling.
			nextSibling = (SiblingNode) newParent.getLastChild();

			if ((SiblingNode) newParent.getLastChild() == null
					&& (ShapeBase2) newParent.getNextSibling() != null) {
				((ShapeBase2) newParent.getNextSibling()).getLastChild();
				nextSibling = (SiblingNode) ((ShapeBase2) newParent.getNextSibling()).getLastChild();
			}

			if (nextSibling != null)
				previousSibling = (SiblingNode) nextSibling.getPreviousSibling();
			else if ((SiblingNode) oldParent.getFirstChild() != null)
				previousSibling = (SiblingNode) oldParent.getFirstChild();
			else
				previousSibling = (SiblingNode) getPreviousSibling();

			if (previousSibling == nextSibling)
				nextSibling = null;
		}

		// Insert into the sibling chain
		setNextSibling(null);
		setPreviousSibling(null);
		setNextSibling(nextSibling);

		if (nextSibling != null)
			nextSibling.setPreviousSibling(this);

		setPreviousSibling(previousSibling);

		if (previousSibling != null)
			previousSibling.setNextSibling(this);

		newParent.handleRequest(3);

		if (moveBefore) {
			newParent.setFirstChild(this);

			// A parent without a last child gets this node as its last child too
			if (newParent.getLastChild() == null)
				newParent.setLastChild((NodeBase) this);
		} else {
			newParent.setLastChild((NodeBase) this);

			// A parent without a first child gets this node as its first child too
			if (newParent.getFirstChild() == null)
				newParent.setFirstChild(this);
		}

		setParentComposite(newParent);
	}

	/**
	 * Collects the children from getChildrenBetween with null bounds and passes each to
	 * notifyParent(to). The walk goes last to first when merging into the previous sibling and
	 * first to last otherwise.
	 */
	private void reparentChildren(SiblingNode to, boolean insertBefore) throws Exception {
		ArrayList children = getChildrenBetween((NodeBase) null, (NodeBase) null);

		children.size();

		if (insertBefore)
			for (int i = children.size() - 1; i >= 0; i--)
				((NodeBase) children.get(i)).notifyParent(to);
		else
			for (int i = 0; i < children.size(); i++)
				((NodeBase) children.get(i)).notifyParent(to);
	}
}
