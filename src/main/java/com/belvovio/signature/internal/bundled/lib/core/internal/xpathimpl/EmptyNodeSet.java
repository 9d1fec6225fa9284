/*
 * Node set with no members: every navigation call returns null or 0 and reset does nothing.
 * evaluate and copy both return this same instance. It reports result type 3 and flag value 23.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;

public final class EmptyNodeSet extends XPathExpression {
	@Override
	public XPathNavigator nextNode() {
		return null;
	}

	@Override
	public XPathNodeIterator copy() {
		// Sharing one instance is enough because no field of it ever changes.
		return this;
	}

	@Override
	public Object evaluate(XPathNodeIterator nodes) {
		return this;
	}

	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getFlags() {
		return 23;
	}

	@Override
	public int getResultType() {
		return 3;
	}

	@Override
	public void reset() {
	}

	@Override
	public XPathNavigator current() {
		return null;
	}

	@Override
	public Object deepClone() {
		return copy();
	}
}
