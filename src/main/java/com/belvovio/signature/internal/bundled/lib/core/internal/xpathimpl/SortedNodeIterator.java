/*
 * Segment step whose evaluate first runs the base class evaluation, then passes every operand node
 * to bufferNode with buffer, and returns itself. select does not use the buffer and passes the
 * context straight to the operand.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;

public final class SortedNodeIterator extends Segment {
	public SortedNodeIterator(XPathExpression operand) {
		super(operand);
	}

	private SortedNodeIterator(SortedNodeIterator expr) {
		super(expr);
	}

	@Override
	public Object evaluate(XPathNodeIterator nodes) {
		XPathNavigator next;
		super.evaluate(nodes);
		// bufferNode is called once per operand node, in the order the operand yields them.
		while ((next = this.operand.nextNode()) != null)
			bufferNode(this.buffer, next);
		return this;
	}

	@Override
	public XPathNavigator select(XPathNavigator context) {
		return this.operand.select(context);
	}

	@Override
	public XPathNodeIterator copy() {
		return new SortedNodeIterator(this);
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
