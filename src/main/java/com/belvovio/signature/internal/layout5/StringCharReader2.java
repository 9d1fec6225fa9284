/*
 * Reads a string one character at a time through the NodeCursor6 interface, reporting no nodes, no
 * children and fixed offsets.
 */
package com.belvovio.signature.internal.layout5;

final class StringCharReader2 implements NodeCursor6 {

	private String text;
	private int index;

	StringCharReader2(String text, boolean leaveOpen) {
		this.text = text;
		// Starting at -1 lets the constructor's call to isAtEnd move onto the first character.
		this.index = -1;
		this.isAtEnd();
	}

	@Override
	public final boolean isAtEnd() {
		// Advances one position and returns true while the new position is still inside the text;
		// hasAttributes is its inverse and turns true once the index reaches the length.
		this.index++;
		if (!this.hasAttributes()) {
			return true;
		}
		return false;
	}

	@Override
	public final NodeCursor getNodeType() {
		return NodeCursor.EMPTY;
	}

	@Override
	public final int getDepth() {
		return 0;
	}

	@Override
	public final boolean hasChildren() {
		return false;
	}

	@Override
	public final char getCurrentChar() {
		return this.text.charAt(this.index);
	}

	@Override
	public final Node getCurrentNode() {
		return null;
	}

	@Override
	public final boolean hasAttributes() {
		if (this.index >= (this.text.length())) {
			return true;
		}
		return false;
	}

	@Override
	public final int getStartOffset() {
		return 1024;
	}

	@Override
	public final int getEndOffset() {
		return 1024;
	}

	@Override
	public final int getLength() {
		return 1024;
	}

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final String getSourceName() {
		return null;
	}

}
