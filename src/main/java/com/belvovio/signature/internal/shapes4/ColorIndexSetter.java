/*
 * Single-method contract for storing a color value under a palette index.
 */
package com.belvovio.signature.internal.shapes4;

interface ColorIndexSetter {
	void setEntry(int colorIndex, int clrValue);
}
