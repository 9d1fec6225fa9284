/*
 * Exposes one fixed column of a byte bitmap as a ByteSource: position i reads getPixel(i, column),
 * and the length is the row count given at construction.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

class ImageColumnView implements ByteSource
{
	private ByteBitmap2 image;
	private int length;
	private int index;

	public ImageColumnView(ByteBitmap2 image, int column, int rowCount)
	{
		this.image = image;
		this.length = rowCount;
		this.index = column;
	}

	@Override
	public byte byteAt(int i)
	{
		return this.image.getPixel(i, this.index);
	}

	@Override
	public int length()
	{
		return this.length;
	}
}
