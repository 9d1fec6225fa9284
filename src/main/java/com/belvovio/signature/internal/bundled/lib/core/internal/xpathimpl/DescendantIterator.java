/*
 * Axis iterator that steps through nodes with the navigator's moveToNext and returns each one that
 * matchesNode accepts. When forward is set, the starting node itself is tested first and counted
 * as position 1.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;

public class DescendantIterator extends AxisIterator {
	public DescendantIterator(XPathNavigator input, int position, boolean forward) {
		super(input, position, forward);
	}

	public DescendantIterator(XPathNavigator input, String prefix, String localName, boolean forward) {
		super(input, prefix, localName, forward);
	}

	public DescendantIterator(DescendantIterator descendantIterator) {
		super(descendantIterator);
	}

	@Override
	public boolean moveNext() {
		// The start node is considered only on the first call. If forward is false or the node
		// does not match, scanning moves straight on to the following nodes.
		if (this.pending) {
			this.pending = false;
			if (this.forward && this.matchesNode()) {
				this.count = 1;
				return true;
			}
		}
		// count rises only on a match, so getPosition gives the 1-based position among matched
		// nodes.
		for (; this.node.moveToNext(); )
			if (this.matchesNode()) {
				++this.count;
				return true;
			}
		return false;
	}

	@Override
	public XPathNodeIterator copy() {
		return new DescendantIterator(this);
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
