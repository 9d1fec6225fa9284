/*
 * Holds the parent, sibling, context and position state shared by the nodes of the layout tree,
 * and the walks built on it. The parent is stored either as a direct BoxNode or, when that BoxNode
 * exposes a ValueHolder link, as the link, and getParentComposite resolves whichever is set.
 * Positions start at Integer.MIN_VALUE to mean not yet computed; translateValue climbs parents,
 * adding positions, owner offsets and depths, until it meets an ancestor whose flags match.
 * updateLayout either queues an async FragmentRange with code 3, which handleAsyncMessage turns
 * into handleRequest(3) only while still attached, or calls handleRequest(3) at once.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

abstract class LayoutElement extends LayoutElementBase implements Cloneable {
	abstract int getFlags();

	private BoxNode parentComposite;

	// Used instead of parentComposite when the parent exposes a link.
	private ValueHolder parentLink;

	/**
	 * The link, when set, wins over the stored composite, so a parent reached through a shared
	 * link is always read from its current value.
	 */
	BoxNode getParentComposite() {
		if (this.parentLink != null) {
			return this.parentLink.getValue();
		}

		return this.parentComposite;
	}

	/**
	 * Keeps at most one of the two parent fields non-null; null clears both.
	 */
	final void setParentComposite(BoxNode value) {
		if (value == null) {
			this.parentLink = null;
			this.parentComposite = null;
			return;
		}

		// In this class getParentLink returns null, so a parent that does not override it is
		// stored directly.
		if (value.getParentLink() == null) {
			this.parentComposite = value;
			this.parentLink = null;
		} else {
			this.parentLink = value.getParentLink();
			this.parentComposite = null;
		}
	}

	ValueHolder getParentLink() {
		return null;
	}

	void setParentLink(ValueHolder value) {
	}

	abstract boolean handleRequest(int request) throws Exception;

	LayoutElement getNextElement() {
		return null;
	}

	LayoutElement getPreviousElement() {
		return null;
	}

	/**
	 * True only when this is its parent's first child and the parent reports itself leading too,
	 * so the check climbs one level per call.
	 */
	boolean isLeadingElement() {
		if (this == getParentComposite().getFirstChild() && getParentComposite().isLeadingElement()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Travels up the ancestor chain until an item matching the specified flags is
	 * found.
	 */
	LayoutElement findAncestorWithFlag(int flags) {
		// Any single shared bit is enough; e.g. flags 1 matches an element whose getFlags is 3.
		if ((this.getFlags() & flags) != 0) {
			return this;
		}

		if (null != this.getParentComposite()) {
			return this.getParentComposite().findAncestorWithFlag(flags);
		}

		return null;
	}

	/**
	 * The shallow copy still shares references with the original, so parent, context, sibling and
	 * story links are cleared to leave the clone outside any tree.
	 */
	LayoutElement cloneDetached() {
		LayoutElement cloned = (LayoutElement) this.memberwiseClone();
		cloned.setParentLink(null);
		cloned.setParentComposite(null);
		cloned.setContext(null);
		cloned.previousSibling = null;
		cloned.nextSibling = null;
		cloned.setStory(null);
		return cloned;
	}

	BoxNode insertClone() throws Exception {
		// The cast requires this element to be a BoxNode.
		BoxNode cloned = (BoxNode) this.cloneDetached();

		// Insert the detached clone into the context after the previous sibling.
		this.getContext().insertNode(this, this.previousSibling, cloned, true);
		return cloned;
	}

	void remove() throws Exception {
		if (null != this.getParentComposite()) {
			this.getParentComposite().removeChild(this, true);
		}

		if (null != this.getContext()) {
			this.getContext().removeNode(this);
		}
	}

	/**
	 * Request code 1 is issued on insertion; the parent argument is not used here.
	 */
	void onInsert(BoxNode parent) throws Exception {
		this.handleRequest(1);
	}

	/**
	 * Offset of this element relative to its parent.
	 */
	private int horizontalPosition = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE marks an unset position; ensureMetrics and translateValue compare against
	 * it.
	 */
	private int verticalPosition = Integer.MIN_VALUE;

	int getHorizontalPosition() {
		return this.horizontalPosition;
	}

	final void setHorizontalPosition(int offset) {
		this.horizontalPosition = offset;
	}

	int getVerticalPosition() throws Exception {
		return this.verticalPosition;
	}

	final void setVerticalPosition(int offset) {
		this.verticalPosition = offset;
	}

	abstract int getWidth() throws Exception;

	abstract void setWidth(int value);

	abstract int getHeight() throws Exception;

	abstract void setHeight(int value) throws Exception;

	/**
	 * Types that lack a wrap height throw here instead of returning a value.
	 */
	int getWrapHeight() throws Exception {
		throw new IllegalStateException(
				"WrapHeight is not available for parts of " + this.getClass().getName() + " type.");
	}

	void setWrapHeight(int value) {
	}

	int getEffectiveHeight() throws Exception {
		return this.getHeight();
	}

	void setLayoutOffset(int value) {
	}

	long getAbsoluteOffset() throws Exception {
		// Packs the offset to the nearest ancestor carrying flag 1, starting from a zero value and
		// without depth or forced metrics.
		return translateValue(this, 0, 1, false, false);
	}

	RenderResult getAps() throws Exception {
		throw new IllegalStateException("Derived class must implement GetAps.");
	}

	/**
	 * A null value is accepted so detachRecursively can call this on any element; only a non-null
	 * value requires an override.
	 */
	void setAps(RenderResult value) {
		if (value != null) {
			throw new IllegalStateException("Derived class must implement SetAps.");
		}
	}

	private LayoutElement previousSibling;

	final LayoutElement getPreviousSibling() {
		return this.previousSibling;
	}

	final void setPreviousSibling(LayoutElement value) {
		this.previousSibling = value;
	}

	private LayoutElement nextSibling;

	final LayoutElement getNextSibling() {
		return this.nextSibling;
	}

	final void setNextSibling(LayoutElement value) {
		this.nextSibling = value;
	}

	final boolean hasContext() {
		if ((this.getContext() != null)) {
			return true;
		} else {
			return false;
		}
	}

	final boolean isFirstChild() {
		if ((this.getParentComposite() != null) && (this.getParentComposite().getFirstChild() == this)) {
			return true;
		} else {
			return false;
		}
	}

	final boolean isLastChild() {
		if ((this.getParentComposite() != null) && (this.getParentComposite().getLastChild() == this)) {
			return true;
		} else {
			return false;
		}
	} // isLastChild

	final boolean isNextContextBoundary() {
		// True when there is no next sibling or it lives in a different context.
		if (null != (this).nextSibling && (nextSibling.getContext() == this.getContext())) {
			return false;
		} else {
			return true;
		}
	}

	final boolean isPreviousContextBoundary() {
		if (null != (this).previousSibling && (previousSibling.getContext() == this.getContext())) {
			return false;
		} else {
			return true;
		}
	}

	Paragraph getParagraph() {
		// Flag 1 marks paragraphs, the same flag getAbsoluteOffset translates to.
		return (Paragraph) this.findAncestorWithFlag(1);
	}

	/**
	 * Returns the closest ancestor whose flags include 16.
	 */
	final LayoutLine getTable() {
		return (LayoutLine) this.findAncestorWithFlag(16);
	}

	final void notifyParent(BoxNode sender) throws Exception {
		this.getParentComposite();
		this.getParentComposite().handleChildNotification(this, sender);
	}

	final void notifyParentCompleted(BoxNode sender) throws Exception {
		this.getParentComposite();
		this.getParentComposite().handleChildCompletion(this, sender);
	}

	final long getLocation() throws Exception {
		// Packed so that, as translateValue decodes it, the low 32 bits are horizontal and the
		// high 32 bits vertical.
		return ObjectUtil.combine(this.getHorizontalPosition(), this.getVerticalPosition());
	}

	final long getSize() throws Exception {
		return ListUtil.combine(this.getWidth(), this.getHeight());
	}

	final int getRightEdge() throws Exception {
		return this.getHorizontalPosition() + this.getWidth();
	}

	final int getBottomEdge() throws Exception {
		return this.getVerticalPosition() + this.getHeight();
	}

	/**
	 * The matching ancestor's own position is excluded: an element at (10,20) whose parent matches
	 * the flags yields (10,20); if instead a non-matching parent at (5,7) sits under the match,
	 * the result is (15,27). The value argument is never read.
	 */
	static long translateValue(LayoutElement thisNode, long value, int flags, boolean sumDepth, boolean force)
			throws Exception {
		int horizontalExtent = 0;
		int verticalExtent = 0;
		LayoutElement rt = thisNode;
		while ((rt != null) && ((rt.getFlags() & flags) == 0)) {
			// Make sure positioned blocks have their position before it is read.
			if (force) {
				// With force, each element visited first gets a chance to have its position
				// computed before it is summed.
				ensureMetrics(rt, sumDepth);
			}

			TextBoxFrame owner = null;
			if (rt instanceof LayoutNode) {

				owner = ((LayoutNode) rt).getFieldOwner();
			}
			// An owner offset is added; for a non-absolute owner the parent's location is
			// subtracted, turning that offset relative to the parent.
			if ((owner != null) && owner.hasOffset()) {
				long realOffset = owner.getOffset().getValue();
				horizontalExtent += (int) realOffset;
				verticalExtent += (int) (realOffset >> 32);

				if (!owner.isAbsolute()) {
					realOffset = rt.getParentComposite().getLocation();
					horizontalExtent -= (int) realOffset;
					verticalExtent -= (int) (realOffset >> 32);
				}
			}

			// Take depth into account.
			LayoutNode layoutNode;
			// Depth is added only to the vertical extent and only when sumDepth is set.
			if (sumDepth && ((layoutNode = ObjectUtil.cast(rt, LayoutNode.class)) != null)) {
				if (layoutNode.getDepth() != 0) {
					verticalExtent += layoutNode.getDepth();
				}
			}

			// A detached container of flags exactly 2048, translated to flag 1, takes its shading
			// item's absolute offset instead of walking further up.
			if ((rt.getParentComposite() == null) && (rt.getFlags() == 2048) && (flags == 1)) {
				// Use the absolute position of the item the container belongs to.
				ShadingContainer blockNode = (ShadingContainer) rt;
				ShapeLayoutItem shading = blockNode.getParentStyle();

				// Walk up while the item lies in a story of type 5.
				while (shading.getStory().getStoryType() == 5) {
					ShadingContainer shadingContainer = (ShadingContainer) shading.getStory().getFirstChild();
					shading = shadingContainer.getParentStyle();
				}

				long shrinkWidth = shading.getAbsoluteOffset();
				horizontalExtent += (int) shrinkWidth;
				verticalExtent += (int) (shrinkWidth >> 32);
				// Leaving with rt still non-null skips the exception below.
				break;
			} else {
				if (rt.getHorizontalPosition() != Integer.MIN_VALUE) {
					rt.getVerticalPosition();
				}
				horizontalExtent += rt.getHorizontalPosition();
				verticalExtent += rt.getVerticalPosition();
				rt = rt.getParentComposite();
			}
		}

		// Reached when the chain ends without any ancestor matching the flags.
		if (null == rt) {
			throw new IllegalStateException("Cannot translate from '" + thisNode.getFlags() + "' in '"
					+ thisNode.getStory().getStoryType() + "' to '" + flags + "'.");
		}

		return ObjectUtil.combine(horizontalExtent, verticalExtent);
	}

	/**
	 * Returns early when both coordinates are set; otherwise walks the nearest 2048 ancestor's
	 * chain and discards the returned offset, running only for the reads it makes.
	 */
	private static void ensureMetrics(LayoutElement current, boolean sumDepth) throws Exception {
		if (current.getHorizontalPosition() != Integer.MIN_VALUE && current.getVerticalPosition() != Integer.MIN_VALUE) {
			return;
		}

		ShadingContainer updateNode;
		if ((updateNode = ObjectUtil.cast(current.findAncestorWithFlag(2048), ShadingContainer.class)) != null) {
			LayoutElement.translateValue(updateNode, 0, 1, sumDepth, false);
		}
	}

	final void updateLayout() throws Exception {
		this.getStory();
		if (!this.isActive()) {
			return;
		}

		boolean shouldSend;

		// Queue asynchronously only when the layout root has a first item and the story's font
		// metrics report false for root.
		if (this.getLayoutRoot() != null && this.getLayoutRoot().getFirstItem() != null && !this.getStory().getFontMetrics().root()) {
			shouldSend = true;
		} else {
			shouldSend = false;
		}

		if (shouldSend) {
			this.dispatchAsyncMessage(this, new FragmentRange(this, 3, -1, null));
		} else {
			this.handleRequest(3);
		}
	}

	@Override
	final void handleAsyncMessage(Object sender, FragmentRange arg) throws Exception {
		// A queued message may arrive after the element was detached, hence the context check
		// below.
		arg.getStart();

		// Handled only while the element is attached to a context.
		if (null != this.getContext()) {
			this.handleRequest(3);
		}
	}

	/**
	 * Children are visited via getNextElement, which returns null here, so traversal beyond the
	 * first child depends on overrides.
	 */
	static void detachRecursively(LayoutElement element) {
		if (element == null) {
			return;
		}

		element.setAps(null);
		BoxNode containerNode;
		if ((containerNode = ObjectUtil.cast(element, BoxNode.class)) != null) {
			for (LayoutElement sub = containerNode.getFirstChild(); sub != null; sub = sub.getNextElement()) {
				detachRecursively(sub);
			}
		}

	}

	/**
	 * Start and end send codes 8 and 9 to the page layout, and nothing happens for a null or
	 * context-less container.
	 */
	static void startUpdate(LayoutElement container) throws Exception {
		sendUpdateSignal(container, true);
	}

	static void endUpdate(LayoutElement container) throws Exception {
		sendUpdateSignal(container, false);
	}

	private static void sendUpdateSignal(LayoutElement container, boolean start) throws Exception {
		if (container != null) {
			if (!container.hasContext()) {
				return;
			}

			sendCode(container, start ? 8 : 9);
		}
	}

	@Override
	final ContentBlock getStory() {
		if (super.getContext() == null) {
			return null;
		} else {
			return super.getContext().getStory();
		}
	}

	void reset() {
		this.isActive();
	}

	/**
	 * Cloneable is implemented, so the checked exception is only rewrapped as an unchecked one.
	 */
	private Object memberwiseClone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
