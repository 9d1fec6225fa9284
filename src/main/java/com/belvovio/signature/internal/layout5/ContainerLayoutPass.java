/*
 * Runs one layout pass over a LayoutContainer within an integer budget, remaining. layoutContainer
 * brackets doLayout between NodeBase.startUpdate and endUpdate. doLayout stores the container, the
 * budget and a new NodeSplitter in fields that every private helper reads, so these values belong
 * to a single doLayout call. The steps run in order: split or merge nodes, lay out the children if
 * the container has a context, then remove or reset the container. Any step that returns true ends
 * the pass early, and that true is returned to the caller.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ContainerLayoutPass {
	private NodeSplitter splitter;

	private int remaining;

	private LayoutContainer container;

	/**
	 * There is no finally block, so an exception from doLayout propagates without calling
	 * endUpdate.
	 */
	final boolean layoutContainer(LayoutContainer container, int remaining) throws Exception {
		// argument arrays that are built but never read
		Object[] arrayOfObject;
		(arrayOfObject = new Object[2])[0] = container;
		arrayOfObject[1] = Integer.valueOf(remaining);
		NodeBase.startUpdate(container);

		boolean needMoreSpace = doLayout(container, remaining);
		if (!container.hasContext()) {
			(new Object[1])[0] = container;
		}
		(arrayOfObject = new Object[2])[0] = container;
		arrayOfObject[1] = needMoreSpace ? " with abort" : "";
		NodeBase.endUpdate(container);

		return needMoreSpace;
	}

	private boolean doLayout(LayoutContainer container, int remaining) throws Exception {
		// The fields must be set before any helper runs, because the helpers take the container
		// and budget only from them.
		this.container = container;
		if (this.container != null) {
			this.container.hasContext();
		}

		this.remaining = remaining;
		// Each pass gets a fresh splitter; wrapContainer and tryCollapse use the same instance
		// later in the pass.
		this.splitter = new NodeSplitter();

		if (splitNodes()) {
			return true;
		}

		// A container without a context stops after splitting, with no child layout and no
		// removal.
		if (!this.container.hasContext()) {
			return false;
		}

		if (layoutChildren()) {
			return true;
		}

		// An empty container with no child list and no pending child is removed. If it is
		// cell-eligible, it is removed only when its cell style has exactly one edge. If it still
		// has a context afterwards, it is marked active.
		if ((this.container.isEmpty()) && (this.container.getChildList() == null)
				&& (this.container.getPendingChild() == null)) {
			if (container.isCellEligible()) {
				CellFormat cell;
				BorderOptions cellStyle;
				if ((cellStyle = (BorderOptions) (cell = (CellFormat) container.getContext()).getStyle()).getEdges()
						.length == 1) {
					this.container.remove();
				}
			} else {
				this.container.remove();
			}
			if (this.container.hasContext()) {
				this.container.setActive(true);
			}
			return false;
		}
		this.container.hasContext();

		// Every other container gets a layout offset of Integer.MIN_VALUE, is made active and is
		// reset for a later pass.
		this.container.setLayoutOffset(-2147483648);
		this.container.setActive(true);
		this.container.reset();

		return false;
	}

	private boolean splitNodes() throws Exception {
		// Locked containers skip splitting and merging entirely.
		if (this.container.isLocked()) {
			return false;
		}

		LayoutContainer sibling = this.container.getSibling(false);
		NodeSplitter splitter = this.splitter;
		LayoutContainer container = this.container;
		int remaining = this.remaining;
		ContainerLayoutPass self = this;
		boolean needsLayout;
		// The operator |= does not short-circuit, so tryMergeNode still runs after the split has
		// already reported a change, and the checker runs after both.
		boolean changed = needsLayout = splitter.split(container, remaining, this.container.getPassFlag(), false);
		changed |= tryMergeNode(sibling);

		if ((this.container.hasContext()) && (ContainerChecker.check(this.container, this.container.getPassFlag()))) {
			changed = true;
		}

		return changed;
	}

	/**
	 * Returns false for a null or non-wrapping node. For a non-empty container with a context, it
	 * un-suppresses the first child box when the box's wrap height plus its paragraph width fits
	 * the budget and the box is not also the last child. For example, 10 plus 30 against a budget
	 * of 40 fits. Otherwise, for cell-eligible containers, it suppresses the first box of the
	 * previous sibling when that box needs leading space.
	 */
	private boolean tryMergeNode(LayoutContainer node) throws Exception {
		if (node == null) {
			return false;
		}

		if (node.hasContext()) {
			node.isActive();
		}

		if (!node.getTheme().isWrapping()) {
			return false;
		}

		if ((this.container.hasContext()) && (!this.container.isEmpty())) {
			LayoutContainer parent;
			LayoutBox firstChild;
			if (((firstChild = ObjectUtil.as(
					(LayoutNode) (parent = this.container).getFirstChild(), LayoutBox.class)) != null)
					&& (firstChild.getSuppressed())) {
				int wrapHeight = firstChild.getWrapHeight();
				ParagraphFormat paragraph;
				if ((wrapHeight + ((BlockMetrics) (paragraph = (ParagraphFormat) firstChild.getContext())
						.getContext()).getWidth() <= this.remaining)
						&& (firstChild != (LayoutNode) (parent = this.container).getLastChild())) {
					firstChild.setSuppressed(false);
					return true;
				}
			}

			return false;
		}

		if (!this.container.isCellEligible()) {
			return false;
		}
		LayoutContainer paragraph;
		LayoutContainerBase sibling = !this.container.hasContext() ? node.getSiblingNode(false)
				: (LayoutContainer) (paragraph = this.container).getPreviousSibling();

		LayoutContainer previous;
		LayoutBox firstChild;
		if ((firstChild = ObjectUtil.as(
				(LayoutNode) (previous = (LayoutContainer) sibling).getFirstChild(), LayoutBox.class)) != null) {
			if (firstChild.needsLeadingSpace()) {
				firstChild.setSuppressed(true);
				return true;
			}
		}
		return false;
	}

	private boolean layoutChildren() throws Exception {
		// Disabled settings leave the active and laid-out flags untouched.
		if (this.container.getSettings().isDisabled()) {
			return false;
		}

		this.container.setActive(true);
		// laidOut is cleared again only when wrapContainer returns false, so an early true return
		// leaves it set.
		this.container.setLaidOut(true);
		if (wrapContainer()) {
			return true;
		}

		runWrapProcessor();
		this.container.setLaidOut(false);

		return false;
	}

	private boolean wrapContainer() throws Exception {
		LayoutContainer node;
		ContainerContext context;
		// A non-spanned cell with no child list may only be re-split at the row's computed start
		// offset, and this branch always returns false.
		if ((!((CellFormat) (node = this.container).getContext()).isSpanned())
				&& (this.container.getChildList() == null)) {
			if ((this.container.isWrapCandidate())
					&& ((context = this.container.getContext()).getTheme().allowsWrap())
					&& (WrapHelper.needsWrap(this.container))) {
				this.splitter.split(this.container,
						FormulaRowLayout.computeStartOffset(this.container.getRowContainer()),
						this.container.getPassFlag(), false);
			}
			return false;
		}
		NodeCleaner cleaner;
		(cleaner = new NodeCleaner()).collect(
				this.container.getLayoutRoot().getLayoutFactory().createBox(this.container, true), this.remaining, true,
				false);
		if (this.container.getChildList() == null) {
			return false;
		}
		return tryCollapse(cleaner);
	}

	private void runWrapProcessor() throws Exception {
		LayoutContainer node;
		// The wrap processor is skipped when there is neither a pending child nor a bordered cell.
		if ((this.container.getPendingChild() == null)
				&& (!((CellFormat) (node = this.container).getContext()).hasBorders())) {
			return;
		}
		BlockProcessor wrapProcessor = new WrapProcessor();
		// isBlank holds only when the container has no neighbours, is empty, and has a null or
		// empty child list.
		boolean isBlank = (this.container.getNextElement() == null) && (this.container.getPreviousElement() == null)
				&& (this.container.isEmpty()) && ((this.container.getChildList() == null)
						|| (this.container.getChildList().isEmpty()));
		wrapProcessor.run(
				this.container.getLayoutRoot().getWrapFactory().createBlock(this.container, true), this.remaining,
				isBlank, false);
	}

	private boolean tryCollapse(NodeCleaner cleaner) throws Exception {
		if (this.container.isEmpty()) {
			return false;
		}
		boolean hasChanged;
		// When the collapse succeeds, any wrap list the cleaner built is deactivated.
		if ((hasChanged = WrapHelper.collapse(this.splitter, cleaner, this.remaining))
				&& (cleaner.getWrapList() != null)) {
			cleaner.getWrapList().setActive(false);
		}

		return hasChanged;
	}
}
