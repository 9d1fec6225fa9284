/*
 * Abstract value with a length and an index that defaults to -1.
 */
package com.belvovio.signature.internal.shapes4;

abstract class IndexedValue
{
	int index = -1;

	abstract Object getValue();

	abstract int getLength();
}
