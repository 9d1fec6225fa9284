/*
 * Lays out one paragraph at a time. Process makes the paragraph current, asks shouldSkip whether
 * its frames need work, and then walks its blocks, finishing each one and linking it to the
 * container that follows. Finishing goes from tryFinish to processAbort, which either finds a
 * sibling span that fits the line breaker or falls through to trimming and linkLayout. LinkLayout
 * chooses between merging sections, splitting the next section's columns into this paragraph,
 * caching an offset and a plain merge, and may then resize the span through adjustSpan. Each
 * process call that gets past the active check resets the pending index and replaces the current
 * paragraph.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ParagraphLayoutProcessor extends NodeProcessor {
	ParagraphLayoutProcessor(LayoutChildList nodes) {
		super(nodes);
	}

	/**
	 * ProcessAbort uses this to decide whether a span fits within the block's height.
	 */
	private LineBreakState m_lineBreaker = new LineBreakState();
	/**
	 * ProcessAbort runs the trimmer only while it has no current node, and getContainer returns
	 * that node.
	 */
	private LayoutTrimmer trimmer = new LayoutTrimmer();
	/**
	 * Integer.MIN_VALUE means no pending index, which is what hasPendingIndex tests; process
	 * resets it for each paragraph.
	 */
	private int m_pendingIndex = Integer.MIN_VALUE;

	@Override
	final void process(LayoutElement node) throws Exception {
		Paragraph paragraph;
		if ((paragraph = (Paragraph) node) != null) {
			paragraph.getOwner();
		}

		// An active paragraph is left as it is, and no update bracket is opened for it.
		if (paragraph.isActive()) {
			return;
		}

		(new Object[1])[0] = paragraph;
		// Paired with endUpdate at the end; the early return above comes before this call, so that
		// path opens no bracket.
		LayoutElement.startUpdate(paragraph);

		m_pendingIndex = Integer.MIN_VALUE;
		this.currentParagraph = paragraph;
		this.currentParagraph.reset();

		// When shouldSkip returns true, the steps below run in order: sync the header and footer,
		// advance frames, advance again for a framed paragraph, then resolve the merge target if
		// context remains.
		boolean shouldSkip = shouldSkip(this.currentParagraph);

		if (shouldSkip) {
			HeaderFooterStory.syncHeaderFooter(currentParagraph);
		}

		if (shouldSkip) {
			advanceFrames();
		}

		if (shouldSkip) {
			// The second pass is made only when the paragraph has a frame and its frame properties
			// mark it as framed.
			if (currentParagraph.findFrame(false) != null && currentParagraph.getFrameProps().isFramed()) {
				(new Object[1])[0] = currentParagraph;

				advanceFrames();
			}
		}

		if (shouldSkip) {
			// A paragraph that still has context after the walks gets its merge target resolved
			// and is marked active.
			if (currentParagraph.hasContext()) {
				MergeUtil.resolveTarget(currentParagraph);
				currentParagraph.setActive(true);
			} else {
				(new Object[1])[0] = currentParagraph;
			}
		}

		(new Object[1])[0] = currentParagraph.getIndex();

		LayoutElement.endUpdate(paragraph);
	}

	/**
	 * Set by process and read by advanceFrames and isCurrent; it is null until the first paragraph
	 * is processed.
	 */
	private Paragraph currentParagraph;

	final Container3 getContainer() {
		return trimmer.getCurrentNode();
	}

	final int getPendingIndex() {
		return m_pendingIndex;
	}

	final void setPendingIndex(int value) {
		m_pendingIndex = value;
	}

	final boolean hasPendingIndex() {
		return m_pendingIndex != Integer.MIN_VALUE;
	}

	/**
	 * Compares through ObjectUtil.isSame and returns false before any paragraph has been
	 * processed.
	 */
	final boolean isCurrent(Paragraph paragraph) {
		return (currentParagraph != null && ObjectUtil.isSame(paragraph, currentParagraph));
	}

	/**
	 * Walks the containers whose parent composite is the current paragraph, starting from its
	 * first block. It moves to the next container only while the previous one still has context,
	 * and it stops early once the paragraph itself loses context.
	 */
	private void advanceFrames() throws Exception {
		Container3 pageSpan = null;

		while ((pageSpan == null || pageSpan.hasContext()) &&
				(pageSpan = pageSpan == null ? currentParagraph.getFirstBlock() : pageSpan.getNextContainer(true)) != null &&
				pageSpan.getParentComposite() == currentParagraph) {

			boolean hadContext = pageSpan.hasContext();
			// A block counts as done when tryFinish reports a fit or when the block no longer has
			// context.
			if (tryFinish(pageSpan) || !pageSpan.hasContext()) {
				if (pageSpan.hasContext()) {
					(new Object[1])[0] = currentParagraph;
				} else {
					Object[] objArray1 = { currentParagraph, pageSpan };
				}

				// Null restarts the walk from the paragraph's first block. A block that had no
				// context to begin with is kept, so the walk ends instead of restarting on it.
				if (hadContext) {
					pageSpan = null;
				}
			}

			if (!currentParagraph.hasContext()) {
				break;
			}
		}
	}

	/**
	 * Any context held by the block is released first. An unfinished block returns false;
	 * otherwise the result is that of processAbort.
	 */
	private boolean tryFinish(Container3 pageSpan) throws Exception {
		if (pageSpan != null && pageSpan.hasContext()) {
			pageSpan.release();
		}

		if (!pageSpan.isFinished()) {
			return false;
		}
		(new Object[1])[0] = pageSpan;

		boolean processed = processAbort(pageSpan);

		Object[] objArray1 = { pageSpan, processed ? " with abort" : "" };

		return processed;
	}

	/**
	 * Returns true only when some span in the run fits. It returns false both when a span without
	 * context stops the walk early and after the fall-through that trims and links the block.
	 */
	private boolean processAbort(Container3 pageSpan) throws Exception {
		pageSpan.prepare();

		// The block's height is the budget given to the line breaker and later to linkLayout.
		int spacing = pageSpan.getHeight();

		Container3 currentSpan;

		// Walks backward through the siblings that share this block as their current node.
		for (currentSpan = pageSpan; (currentSpan != null) &&
				(currentSpan.getCurrentNode() == pageSpan); currentSpan = (Container3) currentSpan.getPreviousSibling()) {
			boolean isEmpty = currentSpan.isEmpty() &&
					currentSpan.getLinkedNode() == null && currentSpan.getTail() == null;

			// Skipped spans are marked active and passed over, as are collapsible spans with no
			// content, no linked node and no tail.
			if (currentSpan.isSkipped() || (currentSpan.isCollapsible() && isEmpty)) {
				currentSpan.isEmpty();
				currentSpan.getLinkedNode();
				currentSpan.getTail();

				currentSpan.setActive(true);
			} else {
				if (this.m_lineBreaker.fits(currentSpan, spacing)) {
					return true;
				}

				// A span that neither fits nor has context ends the walk without trimming or
				// linking.
				if (!currentSpan.hasContext()) {
					return false;
				}

				currentSpan.getParentComposite().hasContext();

				currentSpan.isActive();
			}
		}

		if (pageSpan.hasContext()) {
			pageSpan.release();
		}

		// Trimming happens only when the trimmer is idle and the block needs an update.
		if (trimmer.getCurrentNode() == null && LayoutTrimmer.needsUpdate(pageSpan)) {
			trimmer.process(pageSpan);

			if (pageSpan.hasContext()) {
				Paragraph paragraph = (Paragraph) pageSpan.getParentComposite();
			}
		}

		// Linking runs only on the fall-through path, after every span in the run was passed over.
		linkLayout(pageSpan, spacing);

		return false;
	}

	/**
	 * Returns true when the paragraph is not at a next-context boundary or has no break after it.
	 * It also returns true when the paragraph is empty and its previous sibling has a break after,
	 * and then marks the paragraph inactive. It returns false for an empty paragraph without such
	 * a sibling, and for a paragraph with a break after, which is cleared and marked active.
	 */
	static boolean shouldSkip(Paragraph paragraph) throws Exception {
		if (!paragraph.isNextContextBoundary()) {
			return true;
		}

		if (paragraph.isEmpty()) {
			Paragraph previous;
			if ((previous = (Paragraph) paragraph.getPreviousSibling()) != null) {
				boolean breakBefore = previous.isBreakAfter();

				if (breakBefore) {
					paragraph.setActive(false);
				}

				return breakBefore;
			}

			return false;
		}

		if (!paragraph.isBreakAfter()) {
			return true;
		}

		if (!paragraph.isEmpty()) {
			((Container3) paragraph.getFirstChild()).notifyParentCompleted(null);
		}

		paragraph.clearBlock(null);
		paragraph.clearField(null);

		paragraph.isEmpty();
		(new Object[1])[0] = paragraph.toString();

		paragraph.setActive(true);

		return false;
	}

	/**
	 * Releases the block, then links it to the next container, unless there is no next container
	 * or both share an owner.
	 */
	private static void linkLayout(Container3 current, int spacing) throws Exception {
		if (current != null) {
			current.release();
		}

		Container3 next = current.getNextContainer(true);

		if (next == null) {
			return;
		}

		if (next.getOwner() == current.getOwner()) {
			next.getParentComposite();
			current.getParentComposite();
			return;
		}

		// A section merge, when it applies, replaces every other kind of link.
		if (tryMergeSections(current, next)) {
			return;
		}

		// Mergeable across paragraphs: the next section's columns are split into this paragraph
		// and attached to the next container's merge target. Not mergeable within one paragraph:
		// this block is cached as the paragraph offset. Both other cases go to MergeUtil.merge
		// with the spacing.
		boolean columnsSwitched = canMergeContainers(current, next);

		if (columnsSwitched && next.getParentComposite() != current.getParentComposite()) {
			Container3 target = splitColumns(current);

			LayoutElement mergeTarget;
			if ((mergeTarget = MergeUtil.resolveTarget(next)) != null) {
				mergeTarget.attachNode(target);
			}
		} else {
			if (!columnsSwitched && (next.getParentComposite() == current.getParentComposite())) {
				((Paragraph) next.getParentComposite()).setCachedOffset(current);
			} else {
				MergeUtil.merge(current, next, spacing);
			}
		}

		// Only a mergeable block with a linked node is resized afterwards.
		if (columnsSwitched && current.getLinkedNode() != null) {
			adjustSpan(current, next);
		}
	}

	/**
	 * Sets the block's width to its height less the linked node's height: a block of height 500
	 * with a linked node of height 120 gets width 380.
	 */
	private static void adjustSpan(Container3 source, Container3 destination) throws Exception {
		// Work is done only when the theme is enabled or the owner is skipped. With the theme off,
		// border mode 2 stops it; with the theme on, more than one column stops it.
		if (!source.getTheme().isEnabled() && !Theme.isSkipped(source.getOwner())) {
			return;
		}

		if (!source.getTheme().isEnabled()) {
			CellFormat row;
			BorderOptions options;

			if ((options = (BorderOptions) (row = (CellFormat) source.getOwner()).getFormat()).getMode() == 2) {
				return;
			}
		}

		if (source.getTheme().isEnabled()) {
			CellFormat row;
			BorderOptions options;

			if ((options = (BorderOptions) (row = (CellFormat) source.getOwner()).getFormat()).getColumnsCount() > 1) {
				return;
			}
		}

		if (source.getLinkedNode() != null) {
			source.getLinkedNode().isActive();
		}

		CellFormat row = (CellFormat) source.getOwner();
		CellFormat nextRow = (CellFormat) destination.getOwner();

		source.isActive();

		int height = source.getLinkedNode().getHeight();

		// The destination's section setting is passed to the linked node's first child as its
		// completed parent.
		BlockBox section = destination.getLayoutRoot().getSettings().getSection(destination, true);

		FormulaRowLayout line;
		((SiblingNode) (line = source.getLinkedNode()).getFirstChild()).notifyParentCompleted(section);

		source.setWidth(source.getHeight() - height);

		source.setActive(true);
	}

	/**
	 * Applies only when the destination's owner is the next section of the source's owner and that
	 * section has section start 1 at its first row.
	 */
	private static boolean tryMergeSections(Container3 source, Container3 destination) throws Exception {
		if (destination != null) {
			destination.release();
		}

		CellFormat row = (CellFormat) source.getOwner();
		CellFormat next = (CellFormat) destination.getOwner();

		if ((CellFormat) row.getNextSection() != next) {
			return false;
		}

		if (next != null) {
			if (((BorderOptions) next.getFormat()).getSectionStart() == 1 && next.isFirstRow()) {
				// The loop visits every previous sibling and keeps overwriting the result, so it
				// ends on the earliest non-skipped, non-empty span. With siblings A, B and source,
				// where A and source are filled, it picks A.
				Container3 lastFilled = null;
				for (Container3 span = source; span != null; span = (Container3) span.getPreviousSibling()) {
					if (!span.isSkipped() && !span.isEmpty()) {
						lastFilled = span;
					}
				}

				if (lastFilled == null) {
					return false;
				}

				Container3 prevNode;
				// The relayout starts from the sibling before that span, so a filled first span
				// means no merge.
				if ((prevNode = (Container3) lastFilled.getPreviousSibling()) == null) {
					return false;
				}

				relayoutColumns(prevNode, next.getBody());

				return true;
			}
		}

		return false;
	}

	/**
	 * Does nothing for a null source. Otherwise the container found by buildColumns takes in the
	 * children of every container after it.
	 */
	private static void relayoutColumns(Container3 source, Container3 destination) throws Exception {
		if (source != null) {
			source.isEmpty();
		}

		if (source == null) {
			return;
		}

		Container3 middle;

		if ((middle = buildColumns(source, destination)) != null) {
			linkChildren(middle);
		}
	}

	/**
	 * Uses the destination itself when both containers share a paragraph, or fresh copies from
	 * splitColumns when they don't. It then walks back from there over as many siblings as the
	 * source row has columns.
	 */
	private static Container3 buildColumns(Container3 source, Container3 destination) {
		Container3 newMiddle;
		if ((Paragraph) source.getParentComposite() != (Paragraph) destination.getParentComposite()) {
			newMiddle = splitColumns(source);
		} else {
			newMiddle = destination;
		}

		CellFormat row;
		int count = ((BorderOptions) (row = (CellFormat) source.getOwner()).getFormat()).getColumnsCount();

		CellFormat targetRow;
		((BorderOptions) (targetRow = (CellFormat) newMiddle.getOwner()).getFormat()).getColumnsCount();

		int index = source.getColumnStart();

		Container3 middle = null;

		for (int i = 0; i < count && newMiddle != null; i++) {
			// Positions before the source's column start are flagged, and the one at the column
			// start becomes the middle. With 3 columns and column start 1, the first is flagged,
			// the second is returned and the third is unflagged.
			newMiddle.setColumnFlag(i < index);

			if (i == index) {
				middle = newMiddle;
			}

			newMiddle = (Container3) newMiddle.getPreviousSibling();
		}

		// Null when the column start is not below the column count or the siblings run out first.
		return middle;
	}

	/**
	 * The children of every following sibling move into the middle container, which is then given
	 * layout type 5.
	 */
	private static void linkChildren(Container3 middle) throws Exception {
		for (Container3 next = (Container3) middle.getNextSibling(); next != null;
				next = (Container3) next.getNextSibling()) {
			moveChildren(next, middle);
		}

		middle.setLayoutType(5);
	}

	/**
	 * Moves all children of first into last and leaves first with none; a null on either side, or
	 * the same container on both sides, changes nothing.
	 */
	private static void moveChildren(ShapeBase2 first, ShapeBase2 last) {
		if (!(first == null || last == null || first == last)) {

			LayoutElement node = first.getFirstChild();
			LayoutElement lastNode = first.getLastChild();

			LayoutElement targetFirst;
			if ((targetFirst = last.getFirstChild()) != null && lastNode != null) {
				((LayoutNode) lastNode).getNextNode();
			}

			for (LayoutElement child = node; child != null;) {
				// The next element is read before the child moves, so the walk does not depend on
				// the child's links afterwards.
				LayoutElement next = child.getNextElement();
				child.onNodeRemovedTo(last);

				child = next;
			}

			// The moved tail becomes last's last child only when last had none.
			if (last.getLastChild() == null) {
				last.setLastChild(lastNode);
			}

			if (first.getFirstChild() != null) {
				last.setFirstChild(node);
			}

			if (targetFirst != null && lastNode != null) {
				((LayoutNode) lastNode).getNextNode();
			}

			first.setFirstChild((LayoutElement) null);
			first.setLastChild((LayoutElement) null);
		}
	}

	/**
	 * Returns false unless the destination's owner is at its first row, the source is attached,
	 * and no span in the source's run ends in a section break.
	 */
	private static boolean canMergeContainers(Container3 source, Container3 destination) throws Exception {
		if (
				!((CellFormat) destination.getOwner()).isFirstRow()) {
			return false;
		}

		if (source.isDetached()) {
			return false;
		}

		for (Container3 span = source; (span != null) &&
				(span.getCurrentNode() == source); span = (Container3) span.getPreviousSibling()) {
			if (hasSectionBreak(span)) {
				return false;
			}
		}

		int fitWidth;
		// Spare width is the paragraph spacing less the source width; negative spare width means
		// no merge.
		if ((fitWidth = ((Paragraph) source.getParentComposite()).getSpacing() -
				source.getWidth()) < 0) {
			return false;
		}

		LayoutNode segment;
		// With no previous edge, or with an inactive edge parent, there is nothing to fit, so the
		// merge is allowed.
		if ((segment = destination.getPreviousEdge()) == null) {
			return true;
		}

		if (!((Container2) segment.getParentComposite()).isActive()) {
			return true;
		}

		segment.isActive();

		int requiredWidth;
		// Flags 32 takes the edge's span as the required width; any other flags take the layout
		// box maximum. With spacing 600 and source width 450 the spare width is 150, so a required
		// 120 merges and a required 200 does not.
		if (32 == segment.getFlags()) {
			requiredWidth = segment.getSpan();
		} else {
			requiredWidth = ((LayoutBox) segment).getMax();
		}

		return requiredWidth <= fitWidth;
	}

	/**
	 * True when the chunk's last paragraph node ends in a text symbol that is followed, past
	 * bookmarks, either by a kind 10528 run or by a section symbol and then a kind 10528 run.
	 */
	private static boolean hasSectionBreak(Container3 chunk) throws Exception {
		if (!(chunk.getLastChild() instanceof ParagraphNode)) {
			return false;
		}

		ParagraphNode last = (ParagraphNode) chunk.getLastChild();
		RunPart part;
		if (!FieldUtil.isTextSymbol((part = last.getRunPart(true, true)).getFieldKind())) {
			return false;
		}

		RunPart next;
		if ((next = skipBookmarks(part)) == null) {
			return false;
		}

		if (next.getFieldKind() == 10528) {
			next.getOwner();
			part.getOwner();

			return true;
		}

		if (!FieldUtil.isSectionSymbol(next.getFieldKind())) {
			return false;
		}

		next.getOwner();
		part.getOwner();

		RunPart afterNext;
		if ((afterNext = skipBookmarks(next)) == null) {
			return false;
		}

		return afterNext.getFieldKind() == 10528 ? true : false;
	}

	/**
	 * Returns the first following sibling that is not a bookmark wrapper, or null when none is
	 * left; the given part itself is never returned.
	 */
	private static RunPart skipBookmarks(RunPart part) {
		for (part = (RunPart) part.getNextSibling(); part != null;) {
			if (!(part instanceof BookmarkNodeWrapper)) {
				break;
			}

			part = (RunPart) part.getNextSibling();
		}

		return part;
	}

	/**
	 * Copies the body columns of the following section into the paragraph of the given container and returns the
	 * first copy.
	 */
	private static Container3 splitColumns(Container3 source) {
		CellFormat row = (CellFormat) source.getOwner();
		CellFormat next = (CellFormat) ((CellFormat) source.getOwner()).getNextSection();
		((CellFormat) ((CellFormat) source.getOwner()).getNextSection()).getBody();

		source.detachChildren();
		source.detachNode();

		next = (CellFormat) ((CellFormat) source.getOwner()).getNextSection();

		// The body must yield at least one column, because the first and last entries are read
		// below.
		Container3[] newColumns = next.getBody().toArray();

		Container3 column = next.getBody();

		// Each copy gets the next section as owner and the source's paragraph, and is chained to
		// its neighbours in array order.
		for (int i = 0; i < newColumns.length; i++) {
			newColumns[i].setOwner(next);
			newColumns[i].setParagraph((Paragraph) source.getParentComposite());

			if (i > 0) {
				newColumns[i].setPreviousSibling(newColumns[i - 1]);
			}

			if (i < newColumns.length - 1) {
				newColumns[i].setNextSibling(newColumns[i + 1]);
			}

			column = (Container3) column.getPreviousSibling();
		}

		// The last copy is chained in front of the original body, which becomes the paragraph's
		// last child.
		newColumns[newColumns.length - 1].setNextSibling(next.getBody());
		next.getBody().setPreviousSibling(newColumns[newColumns.length - 1]);

		((Paragraph) source.getParentComposite()).setLastChild((LayoutElement) next.getBody());

		// The section then starts from the first copy and takes that copy's paragraph as its owner
		// paragraph.
		next.setFirstColumn(newColumns[0]);
		next.setOwnerParagraph((Paragraph) newColumns[0].getParentComposite());

		return newColumns[0];
	}
}
