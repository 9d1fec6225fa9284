/*
 * Adapts a Candidate to BoundsProvider and adds a selected flag that starts false. wrapAll wraps
 * each Candidate of a list in order and shares the Candidate references rather than copying them.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.c.a.b.internal.linedetect.Candidate;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.lib.barcode.core.internal.spatial.BoundsProvider;

import java.util.ArrayList;
import java.util.List;

class ItemWrapper implements BoundsProvider {
	public Candidate item;
	public boolean selected = false;

	@Override
	public Rect2 getBounds() {
		// Returns the candidate's own box object, so later changes to that box show through.
		return this.item.box;
	}

	
	public ItemWrapper(Candidate src) {
		this.item = src;
	}

	public static List<ItemWrapper> wrapAll(List<Candidate> items) {
		List<ItemWrapper> ret = new ArrayList<ItemWrapper>();
		for (int i = 0; i < items.size(); i++) {
			ret.add(new ItemWrapper(items.get(i)));
		}
		return ret;
	}
}
