/*
 * Read-only view of a font entry: its index, bold and italic flags, weight and offset.
 */
package com.belvovio.signature.internal.slides;

interface FontDescriptor3
{
	int getIndex();

	boolean isBold();

	boolean isItalic();

	int getWeight();

	long getOffset();
}
