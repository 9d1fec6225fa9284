/*
 * For each node the operand produces, opens an axis iterator from that node and returns that
 * iterator's nodes one at a time, so the output joins the per-node results in operand order.
 * current2 holds the inner iterator. When it runs dry it is cleared and the next operand node
 * starts a new one. reset clears it, so iteration starts again from the operand.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;

public class ChildIterator extends AbstractPattern {
	/**
	 * Inner iterator for the operand node being expanded; null means the next operand node must be
	 * fetched.
	 */
	private XPathNodeIterator current2;

	public ChildIterator(XPathExpression expr, String prefix, String localName, int nodeType, boolean self,
						 boolean validUnion) {
		super(expr, prefix, localName, nodeType, self, validUnion);
	}

	public ChildIterator(ChildIterator pattern) {
		super(pattern);
		this.current2 = copyIterator(pattern.current2);
	}

	@Override
	public void reset() {
		this.current2 = null;
		super.reset();
	}

	@Override
	public XPathNavigator nextNode() {
		while (true) {
			if (this.current2 == null) {
				// index restarts at 0 for each operand node, so it counts within one inner
				// iterator, not across the whole output.
				this.index = 0;
				XPathNavigator curr = this.operand.nextNode();
				if (curr == null)
					return null;
				// Unnamed steps use a plain type-based axis iterator.
				if (isNamed())
					if (getNodeType() == 7) {
						// the axis for this node type is filtered by local name separately
						NamedIterator filterIterator = new NamedIterator(curr.axisIterator(getNodeType(), this.self),
								this.getLocalName());
						this.current2 = filterIterator;
					} else {
						this.current2 = curr.namedAxisIterator(getLocalName(), getNamespaceUri(), this.self);
					}
				else
					this.current2 = curr.axisIterator(getNodeType(), this.self);
			}
			if (this.current2.moveNext()) {
				++this.index;
				this.current = this.current2.current();
				return this.current;
			}
			// An exhausted inner iterator is dropped, and the loop moves to the next operand node
			// instead of returning null.
			this.current2 = null;
		}
	}

	@Override
	public XPathNodeIterator copy() {
		return new ChildIterator(this);
	}

	@Override
	public Object deepClone() {
		return copy();
	}
}
