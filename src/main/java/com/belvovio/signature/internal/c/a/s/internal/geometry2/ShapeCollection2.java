/*
 * Wraps a private list of ShapeFillStyle entries and exposes it for counting, indexed reading,
 * clearing and enumeration. Because add is the only way entries get in, and it throws
 * ArgumentNullException on null, no stored entry is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class ShapeCollection2 implements IGenericEnumerable<ShapeFillStyle> {
	private final List<ShapeFillStyle> items = new List<ShapeFillStyle>();

	public int size() {
		return this.items.size();
	}

	public void add(ShapeFillStyle value) {
		if (null == value) {
			throw new ArgumentNullException("value");
		} else {
			this.items.addItem(value);
		}
	}

	public void clear() {
		this.items.clear();
	}

	public ShapeFillStyle get(int index) {
		// Index checking is left to the list's get_Item.
		return this.items.get_Item(index);
	}

	@Override
	public IGenericEnumerator<ShapeFillStyle> iterator() {
		return this.items.iterator();
	}
}
