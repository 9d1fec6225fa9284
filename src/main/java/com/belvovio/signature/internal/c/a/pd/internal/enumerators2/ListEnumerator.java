/*
 * Walks an indexed list with a cursor that starts before the first element. hasNext moves the
 * cursor forward and reports whether it landed on an element, and next reads the element under the
 * cursor without moving it. movePrevious, peek, mark and restore let a caller look around, step
 * back, or return to a saved position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumerators2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ListEnumerator<T> implements IEnumerator<T> {
	public ListEnumerator(Class<T> valueType, IGenericList<T> list) {
		this.elementType = valueType;
		this.list = list;
		this.index = -1;
	}
	
	private int savedIndex;
	private final IGenericList<T> list;
	private int index;
	private Class<T> elementType;

	@Override
	public final boolean hasNext() {
		// With size 3 the cursor goes -1, 0, 1, 2, and the fourth call returns false with the
		// cursor left at 2.
		if (this.index < this.list.size() - 1) {
			this.index++;
			return true;
		} else {
			return false;
		}
	}

	public final boolean movePrevious() {
		// Stops at 0, so only reset brings the cursor back to -1.
		if (this.index <= 0) {
			return false;
		}

		this.index--;
		return true;
	}

	public final T peekNext() {
		return this.peek(1);
	}

	// Outside the list the default value of the element type is returned.
	public final T peek(int offset) {
		// The offset is relative to the cursor: at index 2, peek(-1) reads element 1.
		int result = this.index + offset;

		if (result < 0 || result > (this.list.size() - 1)) {
			return (T) TypeConverter.defaultOf(this.elementType);
		} else {
			return this.list.get_Item(result);
		}
	}

	public final void mark() {
		// Only one position is saved, and a second mark overwrites it.
		this.savedIndex = this.index;
	}

	public final void restore() {
		this.index = this.savedIndex;
	}

	@Override
	public final void reset() {
		this.index = -1;
	}

	@Override
	public final T next() {
		// Reads at the cursor, so it is valid only after hasNext has returned true.
		return this.list.get_Item(index);
	}

	@Override
	public final void dispose() {

	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
