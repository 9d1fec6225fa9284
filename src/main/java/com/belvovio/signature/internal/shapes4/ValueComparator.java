/*
 * Orders ColorHolder objects by ascending getWidth and treats equal widths as equal; any other
 * argument type causes a ClassCastException from the casts.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

class ValueComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		ColorHolder holder1, holder2;

		holder1 = (ColorHolder) o1;
		holder2 = (ColorHolder) o2;

		if (holder1.getWidth() < holder2.getWidth()) {
			return -1;
		}

		if (holder1.getWidth() > holder2.getWidth()) {
			return 1;
		}

		return 0;
	}

}
