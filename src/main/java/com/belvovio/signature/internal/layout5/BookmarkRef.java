/*
 * A document node that records a position and a length, reports node type 37 and returns true from
 * accept without calling the visitor.
 */
package com.belvovio.signature.internal.layout5;

class BookmarkRef extends Node {
	
	int position;
	int length;
	
	BookmarkRef(DocumentBase document, int position, int length) {
		super(document);
		this.position = position;
		this.length = length;
	}
	
	@Override
	public int getNodeType() {
		return 37;
	}
	
	@Override
	public boolean accept(DocumentVisitor visitor) {
		return true;
	}
}
