/*
 * Keeps an ordered list of color stops in the inherited InnerList. add wraps each color and offset
 * in a new ColorStopEntry and appends it, and the index getters cast the stored item back.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.lang.collections.ListUtil;

class ColorStopCollection extends CollectionBase implements StopCollection {

	/**
	 * Gets the color stop at the specified index.
	 */
	@Override
	public ColorStop getStop(int index) {
		return (ColorStop) InnerList.get(index);
	}

	/**
	 * Adds a new color stop.
	 */
	@Override
	public void add(Color color, float offset) {
		ColorStopEntry entry = new ColorStopEntry();
		entry.setColor(color);
		entry.setOffset(offset);
		ListUtil.add(InnerList, entry);
	}

	ColorStopEntry getItemAt(int index) {
		return (ColorStopEntry) InnerList.get(index);
	}

	/**
	 * The count check runs first so that getItemAt stays in range on other; stops are then
	 * compared pairwise by position, so the same stops in a different order compare unequal.
	 */
	boolean equalsItems(ColorStopCollection other) {
		if (getCount() != other.getCount()) {
			return false;
		}
		for (int i = 0; i < InnerList.size(); i++) {
			if (!getItemAt(i).matches(other.getItemAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(int index) {
		return getStop(index);
	}
}
