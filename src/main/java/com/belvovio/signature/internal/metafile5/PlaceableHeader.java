/*
 * Reads a fixed-order header: a signature, a handle, four 16-bit edge coordinates, units per inch,
 * a reserved 32-bit word and a checksum. It throws InvalidOperationException unless the XOR of
 * these 16-bit words equals the stored checksum. The edges give a rectangle anchored at the
 * origin, and units per inch is returned as read.
 */
package com.belvovio.signature.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.BinaryReader;

/**
 * Represents header for placeable WMF file.
 */
public class PlaceableHeader
{
	private long signature;
	private short handle;
	private short left;
	private short top;
	private short right;
	private short bottom;
	private short unitsPerInch;
	private long reserved;
	private short checksum;

	/**
	 * Reads the header.
	 *
	 * @param reader The reader.
	 */
	public final void readFrom(BinaryReader reader)
	{
		signature = reader.readUInt32();
		handle = reader.readInt16();
		left = reader.readInt16();
		top = reader.readInt16();
		right = reader.readInt16();
		bottom = reader.readInt16();
		unitsPerInch = reader.readInt16();
		reserved = reader.readUInt32();
		checksum = reader.readInt16();

		validateChecksum();
	}

	private void validateChecksum()
	{
		// The XOR starts at zero, and each 32-bit field enters as two 16-bit halves; for example,
		// 0x00010002 contributes 0x0002 ^ 0x0001 = 0x0003.
		short computedChecksum = 0;

		// low word of signature
		computedChecksum ^= (short)(signature & 0xFFFFL);

		// high word of signature
		computedChecksum ^= (short)((signature & 0xFFFF0000L) >> 16);

		computedChecksum = (short)(computedChecksum ^ handle);

		computedChecksum = (short)(computedChecksum ^ left);

		computedChecksum = (short)(computedChecksum ^ top);

		computedChecksum = (short)(computedChecksum ^ right);

		computedChecksum = (short)(computedChecksum ^ bottom);

		computedChecksum = (short)(computedChecksum ^ unitsPerInch);

		// low word of reserved
		computedChecksum ^= (short)(reserved & 0xFFFFL);

		// high word of reserved
		computedChecksum ^= (short)((reserved & 0xFFFF0000L) >> 16);

		if (computedChecksum != checksum)
		{
			throw new InvalidOperationException("Metafile checksum is invalid.");
		}
	}

	public final boolean hasPositiveArea()
	{
		// The edges are shorts, but the subtraction runs in int, so right 100 and left -50 give a
		// width of 150 without 16-bit overflow.
		return right - left > 0 && bottom - top > 0;
	}

	public final RectangleF2 getBounds()
	{
		return new RectangleF2(0, 0, right - left, bottom - top);
	}

	public final int getUnitsPerInch()
	{
		return unitsPerInch;
	}
}
