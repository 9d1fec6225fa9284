/*
 * Declares lookup by position and by value, a count, and an array form.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

public interface IndexMap {
	int getCount();
	int[] toArray();
	int get(int index);
	int indexOf(int value);
}
