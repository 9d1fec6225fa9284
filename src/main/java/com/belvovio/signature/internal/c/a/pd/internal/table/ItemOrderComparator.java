/*
 * Sorts border items by position. A larger top comes first, and items whose tops are exactly equal
 * are ordered by smaller left. Tops 30 and 80 give 1. Equal tops with lefts 25 and 5 give 1.
 * Identical positions, or a NaN coordinate that fails every test, give 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.common.ValueComparer;

/**
 Orders by top descending, then by left ascending.
*/
public class ItemOrderComparator extends ValueComparer {
	public ItemOrderComparator() {
		super(2, 1);
	}

	public static ItemOrderComparator INSTANCE;

	@Override
	public double compare(double x1, Object y1, double x2, Object y2) {
		BorderInfo2 box1 = (BorderInfo2)((y1 == ObjectUtils.UNDEFINED) ? x1 : y1);
		BorderInfo2 box2 = (BorderInfo2)((y2 == ObjectUtils.UNDEFINED) ? x2 : y2);
		if (box1.top > box2.top) {
			return (-1);
		}

		if (box1.top < box2.top) {
			return 1;
		}

		if (box1.top == box2.top) {
			if (box1.left < box2.left) {
				return (-1);
			}

			if (box1.left > box2.left) {
				return 1;
			}

		}

		return 0;
	}

}
