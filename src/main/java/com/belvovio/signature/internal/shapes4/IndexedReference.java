/*
 * Plain pair of a block cursor reference and an int index, with no behavior.
 */
package com.belvovio.signature.internal.shapes4;

class IndexedReference {
	BlockCursor reference;
	int index;
}
