/*
 * Extends the base rank's acceptance test so that a node also passes when its flags equal exactly
 * 32 and it sits in the same context as the container's parent paragraph, without being that
 * paragraph.
 */
package com.belvovio.signature.internal.layout5;

final class ContainerReferenceFilter extends LayoutRank
{
	private ShapeLayoutItem container;

	ContainerReferenceFilter(ShapeBase2 shape, ShapeLayoutItem container)
	{
		super(shape);
		this.container = container;
	}

	// methods
	@Override
	protected final boolean accepts(LayoutRank b, LayoutNode node)
	{
		boolean same = super.accepts(b, node);
		return same || isOwnerReference(node);
	}

	private boolean isOwnerReference(LayoutNode node)
	{
		// Any other set bit alongside bit 5 fails this test.
		if ((node.getFlags()) != (1 << 5))
		{
			return false;
		}

		ParagraphNode sequenceOwner = (ParagraphNode)this.container.getParentComposite();
		if (sequenceOwner == null)
		{
			// With no parent paragraph, every node whose flags equal 32 is accepted.
			return true;
		}
		else
		{
			LayoutNode2 nodeContext = node.getContext();
			boolean roomSame = (nodeContext == (Paragraph)sequenceOwner.getContext());
			return (roomSame && sequenceOwner != node);
		}
	}
}
