package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern of a single bar code.
 */
public class ZebraPattern
{

	public int width = 0;
	public int height = 0;
	public SingleDecodeType decodeType = DecodeType.NONE;
	public ByteBitmap2 matrix = null;
	public List<Integer> positions = null;

	/**
	 * Fills the matrix (width x zebra count) with the data of each zebra, one
	 * row per zebra, and collects their modes into positions.
	 * 
	 * @param zebra
	 *             the list of ChecksumBytes
	 */
	protected void fillMatrix(List<ChecksumBytes> zebra)
	{
		// One row per entry, each width bytes long. Cell (x, y) sits at y * width + x, so width 5,
		// row 2, column 3 is index 13.
		this.matrix = new ByteBitmap2(this.width, zebra.size());
		this.positions = new ArrayList<Integer>(zebra.size());

		byte[] matrix = this.matrix.data;
		for (int y = 0; y < zebra.size(); y++)
		{
			ChecksumBytes l = zebra.get(y);

			// Every entry must match the first entry's data length and checksum. A mismatch throws
			// after the earlier rows are already filled.
			if (l.data.length != this.width || l.checksum != this.height)
			{
				throw new ArgumentException2("Count and width of zebra must be the same.");
			}

			for (int x = 0; x < this.width; x++)
				matrix[y * this.width + x] = l.data[x];

			// Holds one mode per row, in row order.
			this.positions.add(l.mode);

		}
	}

	/**
	 * Init an instance of ZebraPattern
	 * 
	 * @param zebra
	 *             the list of Zebra that compose a pattern
	 * @param type
	 *             the decode type of the bar code
	 */
	public ZebraPattern(List<ChecksumBytes> zebra, SingleDecodeType type)
	{
		// An empty list is rejected before index 0 is read.
		if (zebra.size() <= 0)
		{
			throw new ArgumentException2("Must be at least one pattern");
		}
		// Width and height come from the first entry; height is its checksum, not the row count.
		this.width = zebra.get(0).data.length;
		this.height = zebra.get(0).checksum;
		this.decodeType = type;
		this.fillMatrix(zebra);
	}
}
