/*
 * Holds four rectangle edges as longs and moves them to and from a binary stream as unsigned
 * 32-bit values in the order left, top, right, bottom. read and write must keep that same order,
 * and getSize reports the fixed byte count those four values occupy.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class Bounds2
{
	private long left = 0;

	private long top = 0;

	private long right = 0;

	private long bottom = 0;

	public long getLeft()
	{
		return left;
	}

	public void setLeft(long value)
	{
		left = value;
	}

	public long getTop()
	{
		return top;
	}

	public void setTop(long value)
	{
		top = value;
	}

	public long getRight()
	{
		return right;
	}

	public void setRight(long value)
	{
		right = value;
	}

	public long getBottom()
	{
		return bottom;
	}

	public void setBottom(long value)
	{
		bottom = value;
	}

	void read(BinaryReader binaryReader)
	{
		setLeft(binaryReader.readUInt32());
		setTop(binaryReader.readUInt32());
		setRight(binaryReader.readUInt32());
		setBottom(binaryReader.readUInt32());
	}

	void write(BinaryWriter binaryWriter)
	{
		binaryWriter.writeUInt32(getLeft());
		binaryWriter.writeUInt32(getTop());
		binaryWriter.writeUInt32(getRight());
		binaryWriter.writeUInt32(getBottom());
	}

	/**
	 * Four 4-byte values: 4 × 4 = 16 bytes.
	 */
	int getSize()
	{
		return 0x10;
	}

}
