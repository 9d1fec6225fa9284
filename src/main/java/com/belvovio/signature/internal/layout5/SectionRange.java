/*
 * Frame of kind 0 with no parent item, whose start and end nodes are fixed at construction; flags
 * and style go to ElementFrame.
 */
package com.belvovio.signature.internal.layout5;

final class SectionRange extends ElementFrame
{
	private FontPropertyList startNode;
	private FontPropertyList endNode;
	
	SectionRange(FlagsProvider flags, FontPropertyList style, FontPropertyList startNode, FontPropertyList endNode) {
		super(flags, style);
		this.startNode = startNode;
		this.endNode = endNode;
	}
	
	@Override
	final int getKind() {
		return 0;
	}
	
	@Override
	final ContentList getParentItem() {
		return null;
	}
	
	@Override
	final FontPropertyList getStartNode() {
		return this.startNode;
	}
	
	@Override
	final FontPropertyList getEndNode() {
		return this.endNode;
	}
}
