/*
 * Element that keeps an ordered list of children and renders as the concatenation of their
 * primitives. The container is its own enumerator: iterator() returns this, and one shared cursor
 * starts at -1, is advanced by hasNext and read by next, so two loops cannot run over one
 * container at the same time.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.port.imaging.internal.text2.Primitive;
import com.belvovio.signature.internal.core.port.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.port.imaging.system.collections.Generic.List;

public abstract class ElementContainer extends Element2 implements ISynchronized<Element2>, IEnumerator2 {

	private final List<Element2> children = new List<Element2>();
	private int currentIndex = -1;

	public int getCount() {
		return children.size();
	}

	public Element2 getChild(int index) {
		return children.get_Item(index);
	}

	public Element2 addChild(Element2 child) {
		children.addItem(child);
		return child;
	}

	public void removeChild(Element2 child) {
		children.removeItem(child);
	}

	public Element2 insertChild(int index, Element2 item) {
		children.insertItem(index, item);
		return item;
	}

	public void removeChildAt(int index) {
		children.removeAt(index);
	}

	public void clear() {
		children.clear();
	}

	@Override
	public IEnumerator2<Element2> iterator() {
		return this;
	}

	/**
	 * Each call advances the cursor, so call it exactly once before every next(); when it runs
	 * past the last child it rewinds the cursor to -1, which leaves the container ready for the
	 * next loop.
	 */
	@Override
	public boolean hasNext() {
		currentIndex++;
		if (currentIndex >= children.size()) {
			reset();
			return false;
		}
		return true;
	}

	@Override
	public void reset() {
		currentIndex = -1;
	}

	public Element2 getCurrent() {
		return children.get_Item(currentIndex);
	}

	/**
	 * Children are visited in list order, and a container with no children gives an empty array.
	 * Example: children yielding [a] and [b, c] give [a, b, c].
	 */
	@Override
	public Primitive[] getOperations() {
		List<Primitive> primitives = new List<Primitive>();

		IEnumerator2 enumerator = iterator();
		try {
			while (enumerator.hasNext()) {
				primitives.addRange(((Element2) enumerator.next()).getOperations());
			}
		} finally {
			if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
				((IDisposable) enumerator).dispose();
			}
		}

		return primitives.toArray(new Primitive[0]);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Object next() {
		return getCurrent();
	}
}
