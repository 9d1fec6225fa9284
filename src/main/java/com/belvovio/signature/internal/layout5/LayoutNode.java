/*
 * A layout node with an optional owning Frame, holding the rules for merging with a neighbour and
 * for walking to neighbouring nodes. A neighbour lookup tries a sibling first and then steps into
 * a child of the surrounding context element. getNextElement and getPreviousElement keep stepping
 * until they reach a node that has a parent composite, and give up if that parent is not this
 * node's parent.
 */
package com.belvovio.signature.internal.layout5;

abstract class LayoutNode extends ShapeBase2
{
	private Frame owner;

	/**
	 * Merging needs a context boundary after this node and a story that allows merging. It is
	 * refused when this node starts other and is the tail of the paragraph's first container, and
	 * also when isRedundant holds.
	 */
	boolean canMerge(final ShapeBase2 other) throws Exception
	{
		if (!this.isNextContextBoundary())
		{
			return false;
		}
		if (other != null && this == other.getFirstChild())
		{
			final Paragraph paragraph;
			if (this == ((Container3)(paragraph = other.getParagraph()).getFirstChild()).getTail())
			{
				return false;
			}
		}
		if (!this.getStory().allowsMerging())
		{
			return false;
		}
		final boolean b = !this.isRedundant(other);
		return b;
	}

	/**
	 * True only when all of these hold: the theme does not suppress merging, other is this node's
	 * parent, that parent is the paragraph's first child, its first node is mergeable (and this
	 * node is too when its flags equal 8), this node directly follows that first node's owner
	 * anchor, and the paragraph format is the default.
	 */
	private boolean isRedundant(final ShapeBase2 other)
	{
		if (this.getTheme().isMergingSuppressed())
		{
			return false;
		}
		if (other == null || other != this.getParentComposite())
		{
			return false;
		}
		final Paragraph paragraph = this.getParagraph();
		if ((Container3)paragraph.getFirstChild() != (Container2)this.getParentComposite())
		{
			return false;
		}
		final LayoutNode parentNode = (LayoutNode)((Container2)this.getParentComposite()).getFirstChild();
		if (!MergeUtil.isMergeable(parentNode))
		{
			return false;
		}
		if (this.getFlags() == 8 && !MergeUtil.isMergeable(this))
		{
			return false;
		}
		if (this != parentNode.getOwner().getAnchor().getNextElement())
		{
			return false;
		}
		return paragraph.getFormat(true).isDefault();
	}

	final Frame getFieldOwner()
	{
		return this.getOwner();
	}

	final void setOwner(final Frame owner)
	{
		this.owner = owner;
	}

	protected Frame getOwner()
	{
		return this.owner;
	}

	final int getLength() throws Exception
	{
		if (this.getOwner() == null)
		{
			return 0;
		}
		// The owner is brought up to date before its vertical position is read, so the length
		// reflects the current layout.
		this.getOwner().ensureUpdated();
		return this.getOwner().getPosition(false).getVerticalPosition();
	}

	@Override
	final int getDepth()
	{
		if (super.getDepth() != 0)
		{
			return super.getDepth();
		}
		if (this.getOwner() == null)
		{
			return ((Container2)this.getParentComposite()).getDepth();
		}
		// Integer.MIN_VALUE from the owner means it has no depth of its own, so the parent
		// container's depth is used, as when there is no owner.
		if (this.getOwner().getDepth() != Integer.MIN_VALUE)
		{
			return this.getOwner().getDepth();
		}
		return ((Container2)this.getParentComposite()).getDepth();
	}

	@Override
	final void setDepth(final int n) throws Exception
	{
		((Container2)this.getParentComposite()).getDepth();
		super.setDepth(n);
	}

	/**
	 * Takes the previous sibling when there is one; otherwise it moves to the first child of the
	 * context's following element.
	 */
	final LayoutNode getNextNode()
	{
		if (null != this.getPreviousSibling())
		{
			return (LayoutNode)this.getPreviousSibling();
		}
		final LayoutElement2 element = this.getNextEdge();
		return getSibling(element, true);
	}

	final LayoutNode getPreviousNode()
	{
		if (null != this.getNextSibling())
		{
			return (LayoutNode)this.getNextSibling();
		}
		final LayoutElement2 element = this.getPreviousEdge();
		return getSibling(element, false);
	}

	protected LayoutElement2 getNextEdge()
	{
		return this.getContext().getFollowing();
	}

	protected LayoutElement2 getPreviousEdge()
	{
		return this.getContext().getPreceding();
	}

	/**
	 * Types 32 and 8 give a direct child. Type 4 is treated as a BorderOwner and gives the first
	 * child of its first part or the last child of its last part. Any other type gives null.
	 */
	static LayoutNode getSibling(final LayoutElement2 element, final boolean forward)
	{
		if (element == null)
		{
			return null;
		}
		NodeBase node = null;
		switch (element.getType())
		{
			case 32:
			case 8:
			{
				node = (forward ? element.getFirstChild() : element.getLastChild());
				break;
			}
			case 4:
			{
				final BorderOwner borderOwner = (BorderOwner)element;
				node = (forward ? ((ParagraphFormat)borderOwner.getFirstPart()).getFirstChild() : ((ParagraphFormat)borderOwner.getLastPart()).getLastChild());
				break;
			}
		}
		return (LayoutNode)node;
	}

	@Override
	final NodeBase getNextElement()
	{
		this.getContext();
		LayoutNode node = this;
		do
		{
			if ((node = node.getNextNode()) == null)
			{
				return null;
			}
		}
		while (node.getParentComposite() == null);
		if (node.getParentComposite() != this.getParentComposite())
		{
			return null;
		}
		return node;
	}

	@Override
	final NodeBase getPreviousElement()
	{
		this.getContext();
		LayoutNode node = this;
		do
		{
			if ((node = node.getPreviousNode()) == null)
			{
				return null;
			}
		}
		while (node.getParentComposite() == null);
		if (node.getParentComposite() != this.getParentComposite())
		{
			return null;
		}
		return node;
	}
}
