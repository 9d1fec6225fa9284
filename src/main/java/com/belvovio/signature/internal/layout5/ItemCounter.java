/*
 * Sums getCount over every contour of every element in the array, so an empty array, or elements
 * with no contours, yields zero.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.Contour;

/**
 * Sums the counts of all contours of the given elements.
 */
abstract class ItemCounter implements LineBreaker {
	@Override
	public final int countLines(BevelElement[] adjunctSection) {
		int result = 0;

		for (BevelElement row : adjunctSection) {
			for (Contour contour : row.getContours()) {
				result += contour.getCount();
			}
		}

		return result;
	}
}
