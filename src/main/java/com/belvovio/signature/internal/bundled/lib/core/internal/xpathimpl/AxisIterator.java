/*
 * Shared state for iterators that walk an axis from a starting navigator and match nodes either by
 * a node-type code or by name and namespace. Subclasses move node in moveNext and call matchesNode
 * after each step. count holds how many matches have been returned so far, and getPosition reports
 * it. The pending flag lets a subclass handle the starting node once before stepping away from it.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public abstract class AxisIterator extends XPathNodeIterator {
	public XPathNavigator node;
	public int position;
	public String name;
	public String namespaceUri;
	public int count;
	public boolean forward;
	/**
	 * Starts true; a subclass clears it on its first moveNext.
	 */
	public boolean pending = true;

	public AxisIterator(XPathNavigator input, boolean forward) {
		this.node = input;
		this.forward = forward;
	}

	public AxisIterator(XPathNavigator input, int position, boolean forward) {
		this(input, forward);
		this.position = position;
	}

	/**
	 * The third argument becomes name and the fourth becomes namespaceUri. A null in either
	 * throws, and a non-null name switches matchesNode to name matching.
	 */
	public AxisIterator(XPathNavigator input, String prefix, String localName, boolean forward) {
		this(input, forward);
		if (prefix != null) {
			if (localName != null) {
				this.name = prefix;
				this.namespaceUri = localName;
			} else
				throw new ArgumentNullException2("namespaceURI");
		} else
			throw new ArgumentNullException2("name");
	}

	public AxisIterator(AxisIterator iterator) {
		// The navigator is taken through copy() rather than shared; the match criteria, count and
		// pending flag carry over unchanged.
		this.node = iterator.node.copy();
		this.position = iterator.position;
		this.name = iterator.name;
		this.namespaceUri = iterator.namespaceUri;
		this.count = iterator.count;
		this.forward = iterator.forward;
		this.pending = iterator.pending;
	}

	@Override
	public XPathNavigator current() {
		return node;
	}

	@Override
	public int getPosition() {
		return count;
	}

	protected boolean matchesNode() {
		// With no name, position holds a node-type code. The node matches when its type equals
		// that code, when the code is 9, or when the code is 4 and the node type is 5 or 6. With a
		// name, only type-1 nodes match: an empty name accepts any local name, and the namespace
		// must equal namespaceUri.
		if (name == null) {
			return position == node.getNodeType()
					|| position == 9
					|| position == 4 && (node.getNodeType() == 6 || node.getNodeType() == 5);
		} else {
			return node.getNodeType() == 1
					&& (name.length() == 0 || StringHelper.isEqual(this.name, node.getLocalName()))
					&& StringHelper.isEqual(this.namespaceUri, node.getNamespaceUri());
		}
	}
}
