/*
 * Walks layout nodes inside containers of node type 2 and, for a node chained to the content after
 * it (a keep-with-next row, or a frame whose first line's first node is so chained), looks for an
 * anchor where the chain may be broken. handleNode and handleSubtree both first check
 * canPlaceBefore, then step through linked parts with resolveAnchor, and pass the anchor and
 * follower to markAndAdvance; handleNode also requires canSplitAt to agree. Type 32 nodes are
 * handled as RowPart rows and type 8 as LayoutBox frames; the link and part helpers throw
 * IllegalStateException for other kinds. isSplitCandidate reads the walker's currentNode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FloatingShapeChecker extends DocumentWalker
{
	/**
	 * Restricts the walk to parts whose node type is 2.
	 */
	@Override
	final boolean acceptsPart(Container2 part)
	{
		return part.getNodeType() == 2;
	}

	/**
	 * A chained node is handled here directly instead of being descended into; unchained nodes use
	 * the base traversal.
	 */
	@Override
	final boolean descend(LayoutNode node, boolean forward) throws Exception
	{
		if (isLinkedToNext(node))
			return handleNode(node, forward);
		return super.descend(node, forward);
	}

	@Override
	final boolean handleNode(LayoutNode node, boolean forward) throws Exception
	{
		// The follower is the node right after the chained one; canPlaceBefore fails when it is
		// null.
		LayoutNode frMain = node.getNextNode();
		if (!canPlaceBefore(node, frMain))
			return false;

		// The anchor search is bounded by the nearest type 2 ancestor, which also serves as the
		// container argument of resolveAnchor.
		LayoutNode pFrame = resolveAnchor(node, (Container3) node.getAncestorOfType(2));
		if (!canSplitAt(pFrame, frMain, node))
			return false;

		return markAndAdvance(pFrame, frMain, forward);
	}

	/**
	 * A complete box is not visited further.
	 */
	@Override
	final boolean visitContainer(LayoutBox box, boolean forward) throws Exception
	{
		if (box.isComplete())
			return false;
		return super.visitContainer(box, forward);
	}

	@Override
	final boolean handleSubtree(LayoutLine parent, LayoutNode node, boolean forward) throws Exception
	{
		LayoutNode frMain = node.getNextNode();
		if (!canPlaceBefore(node, frMain))
			return false;

		// The node must be a RowPart here.
		RowPart r = (RowPart) node;
		// A row whose text starts with a shape symbol is left in place.
		if (FieldUtil.isShapeSymbol(r.getTextRange(true, true).getFirstCharacter()))
			return false;

		LayoutNode pFrame = resolveAnchor(node, parent);
		// When the anchor is a frame, the walk marks its first sibling instead.
		if (pFrame.getNodeType() == 8)
		{
			LayoutBox frame = (LayoutBox) pFrame;
			pFrame = frame.getFirstSibling();
		}

		// Walking forward from a first-child anchor, the target becomes the container of the line
		// after parent, replacing the node's own follower.
		if (pFrame.isFirstChild() && forward)
		{
			LayoutLine pLine = (LayoutLine) parent.getNextSibling();
			frMain = (LayoutBox) pLine.getContainer();
		}

		return markAndAdvance(pFrame, frMain, forward);
	}

	@Override
	final boolean isFlagged(LayoutNode rn)
	{
		// A frame in a type 2 container is flagged when its layout is enabled, its owner is
		// continued and it is neither first nor last; after refresh, the group after its parent
		// must have default properties, and the result is whether the first frame of the owner's
		// following segment is a first child. Every other case falls back to the base check.
		if (rn.getNodeType() == 8
				&& rn.getContainer().getNodeType() == 2)
		{
			LayoutBox frame = (LayoutBox) rn;
			if (frame.getLayoutSettings().isEnabled())
			{
				BoxGroup fp = (BoxGroup) frame.getParent();
				if (((BorderOwner) fp.getParent()).isContinued()
						&& !frame.isFirstChild()
						&& !frame.isLastChild2())
				{
					frame.refresh();
					// The parent group is read again after refresh instead of reusing fp.
					BoxGroup nextGroup = (BoxGroup) ((BoxGroup) frame.getParent()).getNextPart();
					if (nextGroup.getProperties().isDefault())
					{
						BorderOwner owner = (BorderOwner) ((BoxGroup) frame.getParent()).getParent();
						return ((LayoutBox) ((BoxGroup) owner.getFollowingSegment()).getFirstChild()).isFirstChild();
					}
				}
			}
		}
		return super.isFlagged(rn);
	}

	/**
	 * Starts at node and moves to the part findNextPart returns, while that part lies in parent
	 * and is itself chained. It stops early at a row of an enabled paragraph that isSplitCandidate
	 * accepts, or, when parent is type 2, at a frame of an enabled owner that is incomplete or
	 * whose owner's last segment ends outside parent.
	 */
	private LayoutNode resolveAnchor(LayoutNode node, Container2 parent) throws Exception
	{
		LayoutNode pCur = node;

		while (true)
		{
			if (pCur.getNodeType() == 32)
			{
				RowPart rPart = (RowPart) pCur;
				if (rPart.getLayoutSettings().isEnabled())
				{
					ParagraphPart pf = (ParagraphPart) rPart.getParent();
					if (isSplitCandidate(pf))
						return rPart;
				}

				// Without an early stop, the lookup restarts from the paragraph's first row if it
				// lies in parent, otherwise from parent's first child.
				ParagraphPart fp = (ParagraphPart) rPart.getParent();
				RowPart rp = fp.getFirstRow();
				if (rp.getContainer() == parent)
					pCur = rp;
				else
					pCur = (LayoutNode) parent.getFirstChild();
			}
			else
			{
				LayoutBox frame = (LayoutBox) pCur;
				if (frame.getOwnerNode().getLayoutSettings().isEnabled() && parent.getNodeType() == 2)
				{
					boolean crossPage = frame.isLastChild2()
							&& ((BoxGroup) ((BorderOwner) ((BoxGroup) frame.getParent()).getParent()).getLastSegment())
									.getLastChild().getContainer() != parent;
					boolean incomplete = !frame.isComplete();
					if (incomplete || crossPage)
						return frame;
				}
			}

			LayoutNode prev = findNextPart(pCur);
			// The current node is the anchor once the chain leaves parent, ends, or is no longer
			// linked.
			if (prev == null || prev.getContainer() != parent)
				return pCur;

			if (!isLinkedToNext(prev))
				return pCur;

			pCur = prev;
		}
	}

	/**
	 * p1 is the anchor, p2 the follower and p3 the original node. An enabled anchor always splits;
	 * a row anchor splits unless the follower is a marker row.
	 */
	private boolean canSplitAt(LayoutNode p1, LayoutNode p2, LayoutNode p3) throws Exception
	{
		if (p1.getLayoutSettings().isEnabled())
			return true;

		if (p1.getNodeType() == 32)
		{
			boolean notAtMarker = p2.getNodeType() != 32
					|| !((RowPart) p2).isMarkerRow();
			if (notAtMarker)
				return true;
			return false;
		}
		else if (p2.getNodeType() == 8 && p3.getNodeType() == 8
				&& p1.getParent().getParent() != p2.getParent().getParent()
				&& p1.getParent().getParent() != p3.getParent().getParent())
		{
			if (!isUnobstructed((LayoutBox) p1))
				return true;
			return false;
		}
		else if (p2.getNodeType() == 8)
		{
			return true;
		}

		// Remaining case is a frame anchor with a follower that is not a frame; it is refused only
		// when the anchor's owner is also the grandparent of its container's first child, that
		// owner's last frame is blank and the enclosing type 2 container is spanning.
		LayoutBox frame = (LayoutBox) p1;
		BoxGroup fp = (BoxGroup) frame.getParent();
		BorderOwner frameBo = (BorderOwner) fp.getParent();
		LayoutNode2 part3Bo = frame.getContainer().getFirstChild().getParent().getParent();
		Container3 part1Rm = (Container3) frame.getAncestorOfType(2);

		if (frameBo == part3Bo)
		{
			BoxGroup prevFp = (BoxGroup) frameBo.getLastSegment();
			LayoutBox prevFrame = (LayoutBox) prevFp.getLastChild();
			if (prevFrame.isBlank() && part1Rm.isSpanning())
				return false;
		}

		return true;
	}

	/**
	 * A paragraph qualifies when it has more than one row, it is not keep-together, and, if its
	 * rows lie in different containers, the owner of the walker's current node is not restricted.
	 */
	private boolean isSplitCandidate(ParagraphPart paraPart)
	{
		paraPart.getLayoutSettings().isEnabled();

		if (paraPart.getFirstRow() == paraPart.getLastRow())
			return false;

		if (paraPart.getFirstRow().getContainer() != paraPart.getLastRow().getContainer())
		{
			Container3 rm = ObjectUtil.tryCast(currentNode, Container3.class);
			if (((Container3) rm.getOwningContainer()).isRestricted())
				return false;
		}

		if (((ParagraphFlags) paraPart.getFlags()).isKeepTogether())
			return false;

		// Widow control needs at least four rows: with three, count ends at 3 and false is
		// returned; the fourth row makes count 4 and returns true.
		if (((ParagraphFlags) paraPart.getFlags()).isWidowControl())
		{
			RowPart rp = paraPart.getFirstRow();
			int count = 0;
			while (rp != null && rp.getParent() == paraPart)
			{
				if (++count > 3)
					return true;
				rp = (RowPart) rp.getNextSibling();
			}
			return false;
		}

		return true;
	}

	/**
	 * Requires the first node of the frame's container to be chained, then scans the following
	 * parts inside that container. An unchained row, or an unchained frame whose parent is
	 * complete, returns false; no following part, or leaving the container, returns true.
	 */
	private static boolean isUnobstructed(LayoutBox frame) throws Exception
	{
		frame.getContainer();
		Container3 cont = (Container3) frame.getContainer();

		if (!isLinkedToNext((LayoutNode) cont.getFirstChild()))
			return false;

		LayoutNode last = findNextPart(frame);
		if (last == null)
			return true;

		LayoutNode cursor = last;
		while (cursor != null && cursor.getContainer() == cont)
		{
			if (!isLinkedToNext(cursor))
			{
				switch (cursor.getNodeType())
				{
					case 8:
						if (cursor.getParent().isComplete())
							return false;
						break;
					case 32:
						return false;
					default:
						break;
				}
			}
			cursor = findNextPart(cursor);
		}

		return true;
	}

	/**
	 * Only a row can refuse: it does so when it is unchained and its paragraph has a break before
	 * it.
	 */
	private static boolean canAcceptFloatingElement(LayoutNode node) throws Exception
	{
		if (node.getNodeType() != 32)
			return true;

		ParagraphPart pp = (ParagraphPart) node.getParent();
		boolean breakBefore = pp.isBreakBefore();
		if (!isLinkedToNext(node) && breakBefore)
			return false;

		return true;
	}

	/**
	 * The pair is separable only if p1 is chained, is not an incomplete row, has an accepting
	 * follower and cannot merge with null.
	 */
	private boolean canPlaceBefore(LayoutNode p1, LayoutNode p2) throws Exception
	{
		if (!isLinkedToNext(p1))
			return false;

		if (p1.getNodeType() == 32 && !p1.isComplete())
			return false;

		if (p2 == null)
			return false;

		if (!canAcceptFloatingElement(p2))
			return false;

		if (p1.canMerge((BoxNode) null))
			return false;
		return true;
	}

	/**
	 * A node counts as chained when matchesPartKind, given the node's own container, returns true.
	 */
	static boolean isLinkedToNext(LayoutNode node) throws Exception
	{
		return matchesPartKind(node, node.getContainer());
	}

	/**
	 * Uses the next part of the node's parent, or for a frame the next part of its owning
	 * BorderOwner. A type 4 part yields the last frame of its last segment, type 8 or 32 its last
	 * child; null means there is none, and any other type throws.
	 */
	private static LayoutNode findNextPart(LayoutNode node)
	{
		LayoutNode2 part = node.getParent().getNextPart();
		if (part == null && node.getNodeType() == 8)
		{
			LayoutBox fr = (LayoutBox) node;
			BoxGroup pfi = (BoxGroup) fr.getParent();
			BorderOwner bo = (BorderOwner) pfi.getParent();
			part = bo.getNextPart();
		}

		if (part == null)
			return null;

		switch (part.getType())
		{
			case 4:
			{
				BorderOwner fp = (BorderOwner) part;
				BoxGroup ppi = (BoxGroup) fp.getLastSegment();
				return (LayoutNode) ppi.getLastChild();
			}
			case 8:
			case 32:
				return (LayoutNode) part.getLastChild();
			default:
				throw new IllegalStateException("Unexpected layout type.");
		}
	}

	private static boolean matchesPartKind(LayoutNode node, BoxNode part) throws Exception
	{
		switch (node.getNodeType())
		{
			case 8:
				return matchesFrame((LayoutBox) node, part);
			case 32:
				return isLinkedText((RowPart) node);
			default:
				throw new IllegalStateException("Unexpected part type.");
		}
	}

	/**
	 * A row is chained when its paragraph keeps with next, unless isTocBoundary reports true for
	 * the row.
	 */
	private static boolean isLinkedText(RowPart r) throws Exception
	{
		ParagraphPart pp = (ParagraphPart) r.getParent();
		if (((ParagraphFlags) pp.getFlags()).isKeepWithNext() && !isTocBoundary(r))
			return true;
		return false;
	}

	private static boolean matchesFrame(LayoutBox frame, BoxNode part) throws Exception
	{
		BoxGroup fp = (BoxGroup) frame.getParent();
		BorderOwner fro = (BorderOwner) fp.getParent();

		// With fixed placement the frame is never chained into a type 16 part, nor into a type 2
		// part unless its owner allows overlap.
		if (fro.getPlacement().isFixed())
		{
			if (part.getNodeType() == 16)
				return false;
			if (!fro.allowsOverlap() && part.getNodeType() == 2)
				return false;
		}

		LayoutBox pf1 = (LayoutBox) ((BoxGroup) frame.getParent()).getFirstChild();

		// In an incomplete group, the loop moves across siblings to the frame with the same source
		// paragraph, and relies on one being reached.
		if (!((BoxGroup) frame.getParent()).isComplete())
		{
			SourceParagraph p = frame.getSourceParagraph();

			while (pf1.getSourceParagraph() != p)
			{
				BoxGroup curGroup = (BoxGroup) pf1.getParent();
				BoxGroup nextGroup = (BoxGroup) ((LayoutBox) pf1.getNextSibling()).getParent();
				pf1 = (LayoutBox) pf1.getNextSibling();
			}
		}

		// Steps back from the first line with findPrevious until a non-empty line is found; if
		// none is found, the frame is not chained.
		LayoutLine l = (LayoutLine) pf1.getFirstChild();
		while (l != null && l.isEmpty())
		{
			LayoutLine prev = (LayoutLine) l.findPrevious();
			l = prev;
		}

		if (l == null)
			return false;

		LayoutNode rn = (LayoutNode) l.getFirstChild();
		// The test recurses on the first node of that line, so nested frames resolve down to a
		// row.
		return matchesPartKind(rn, part);
	}
}
