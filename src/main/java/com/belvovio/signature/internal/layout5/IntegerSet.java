/*
 * Collects distinct int ids in insertion order, and adds the value 21 once a valid id arrives
 * while a stored id has a different parent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class IntegerSet
{
	private ArrayList<Integer> values = new ArrayList<Integer>();
	
	final void add(int id) {
		if (values.contains(id))
			return;
		ListUtil.add(this.values, id);
		updateMixedState(id);
	}
	
	/**
	 * 21 is appended directly rather than through add, so it does not re-enter this check.
	 */
	private void updateMixedState(int id) {
		if (values.contains(21))
			return;
		if (!IdParser.isValidId(id))
			return;
		
		boolean mixed = false;
		for (int value : values) {
			if (IdParser.hasParent(value) && IdParser.getParentId(value) != id)
				mixed = true;
		}
		if (mixed)
			ListUtil.add(values, 21);
	}
	
	final int[] toArray() {
		int[] ids = new int[values.size()];
		for (int i = 0; i < values.size(); i++) {
			ids[i] = values.get(i);
		}
		return ids;
	}
}
