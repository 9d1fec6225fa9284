package com.belvovio.signature.internal.layout5;

/// <summary>
/// Wraps Container and allows to visit every node in the collection.
/// </summary>
final class ChildNodesVisitor extends ShapeTransform {
	// Integer.MIN_VALUE marks an index that is not computed yet.
	private int cachedIndex;

	ChildNodesVisitor(LayoutElement elem) {
		super(elem);

		// 0x80000000 is Integer.MIN_VALUE, used as the not-computed marker.
		this.cachedIndex = (int)0x80000000;
	}

	@Override
	final void process(DocumentVisitor visitor) throws Exception {
		Container3 container = (Container3)this.sourceNode;
		visitor.visitSection(this);

		for (Container3 child : container.getChildContainers()) {
			// The index is computed at most once and shared by every child; an empty container
			// never computes it.
			new PositionedNode(child, this.sourceNode.getLocation(), this.computeIndex()).process(visitor);
		}

		// Called after all children, mirroring visitSection before them.
		visitor.finish();
	}

	private int computeIndex() throws Exception {
		if (this.cachedIndex == (int)0x80000000) {
			this.cachedIndex = Container3.getIndex((Container3)this.sourceNode);
		}

		return this.cachedIndex;
	}
}
