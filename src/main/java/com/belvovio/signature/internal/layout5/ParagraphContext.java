/*
 * Holds paragraph-level settings: a frame, tab stops, indent, spacing and a keep-next flag, with
 * no logic.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphContext extends NamedItem2 {
	private PropertyCollection frame;
	/**
	 * Created with the object and never replaced, so callers change tab stops through the holder
	 * that getTabStops returns.
	 */
	private StyleHolder3 tabStops = new StyleHolder3();
	private int indent;
	private int spacing;
	private boolean keepNext = false;

	final PropertyCollection getFrame() {
		return this.frame;
	}

	final void setFrame(PropertyCollection frame) {
		this.frame = frame;
	}

	final StyleHolder3 getTabStops() {
		return this.tabStops;
	}

	final int getIndent() {
		return this.indent;
	}

	final void setIndent(int indent) {
		this.indent = indent;
	}

	final int getSpacing() {
		return this.spacing;
	}

	final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	final boolean isKeepNext() {
		return this.keepNext;
	}

	final void setKeepNext(boolean keepNext) {
		this.keepNext = keepNext;
	}
}
