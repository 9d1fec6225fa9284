/*
 * Iterator over an ItemList of navigators with a 1-based position, where 0 means iteration has not
 * begun. moveNext advances position until it equals the list size, current reads the item at
 * position minus one, and reset returns to 0. The copy constructor shares the same list and keeps
 * the position. The iterator constructor drains its source and stores current().copy() for each
 * step.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.bundled.lib.core.internal.sqltypes.SqlMessages;
import java.util.Iterator;

public class NodeSetIterator extends PositionalIterator {
	protected ItemList nodes;
	/**
	 * 0 before the first moveNext; otherwise the 1-based index of the current node.
	 */
	protected int position;

	public NodeSetIterator(ItemList nodes) {
		this.nodes = nodes;
	}

	public NodeSetIterator(NodeSetIterator nodeSetIterator) {
		this.nodes = nodeSetIterator.nodes;
		this.position = nodeSetIterator.position;
	}

	public NodeSetIterator(XPathNodeIterator iterator) {
		this.nodes = new ItemList();
		// The source is read to its end here, so it is exhausted once construction finishes.
		while (iterator.moveNext())
			this.nodes.add(iterator.current().copy());
	}

	public final ItemList getNodes() {
		return this.nodes;
	}

	@Override
	public XPathNodeIterator copy() {
		return new NodeSetIterator(this);
	}

	@Override
	public XPathNavigator current() {
		// Throws before the first moveNext; for a list of 3, positions 1 to 3 read indexes 0 to 2.
		if (this.position < 1)
			throw new InvalidOperationException2(
					SqlMessages.format("Enumeration has not started. Call MoveNext.", StringHelper.empty));
		return (XPathNavigator) this.nodes.get(this.position - 1);
	}

	@Override
	public int getPosition() {
		return this.position;
	}

	@Override
	public int getCount() {
		return this.nodes.size();
	}

	@Override
	public boolean moveNext() {
		// Stops once position equals the size, so an empty list returns false on the first call
		// and position never goes past the size.
		if (this.position == this.nodes.size())
			return false;
		++this.position;
		return true;
	}

	@Override
	public void reset() {
		this.position = 0;
	}

	@Override
	public IEnumerator2 getEnumerator() {
		return this.nodes.getEnumerator();
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}

	/**
	 * The Java iterator is the list's own enumerator and does not use this object's position.
	 */
	@Override
	public Iterator iterator() {
		return getEnumerator();
	}
}
