/*
 * Keeps a list of child LayoutItem objects that subclasses fill through addChild and callers read
 * back as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

abstract class CompositeShapeBase extends LayoutItem {
	private final List<LayoutItem> children = new List<LayoutItem>();

	protected CompositeShapeBase() {
	}

	public LayoutItem[] getChildren() {
		return this.children.toArray(new LayoutItem[0]);
	}

	protected int childCount() {
		return this.children.size();
	}

	protected void addChild(LayoutItem child) {
		// There is no null check here; the child is passed straight to the list.
		this.children.addItem(child);
	}
}
