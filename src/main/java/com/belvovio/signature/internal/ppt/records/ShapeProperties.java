/*
 * Fixed-size shape record of type 61735 holding six unsigned 32-bit values in longs, then two
 * signed 32-bit ints: a style reference and a bit field. The stream order is shapeId, left,
 * groupId, top, right, bottom, which differs from the field declaration order, and read and write
 * must match it. shapeId, right and bottom have no accessors, and the flag accessors each set or
 * clear one bit of flagBits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ShapeProperties extends Record
{

	public ShapeProperties()
	{
		getRecordHeader().setType(61735);
	}

	@Override
	protected void read(BinaryReader binaryReader)
	{
		shapeId = binaryReader.readUInt32();
		left = binaryReader.readUInt32();
		groupId = binaryReader.readUInt32();
		top = binaryReader.readUInt32();
		right = binaryReader.readUInt32();
		bottom = binaryReader.readUInt32();
		styleRef = binaryReader.readInt32();
		flagBits = binaryReader.readInt32();
	}

	@Override
	public void write(BinaryWriter binaryWriter)
	{
		// The mask changes nothing for values read as unsigned, but drops high bits given through
		// setLeft or setTop, e.g. 0x100000005 is written as 5.
		binaryWriter.writeUInt32(this.shapeId & 0xFFFFFFFFL);
		binaryWriter.writeUInt32(this.left & 0xFFFFFFFFL);
		binaryWriter.writeUInt32(this.groupId & 0xFFFFFFFFL);
		binaryWriter.writeUInt32(this.top & 0xFFFFFFFFL);
		binaryWriter.writeUInt32(this.right & 0xFFFFFFFFL);
		binaryWriter.writeUInt32(this.bottom & 0xFFFFFFFFL);
		binaryWriter.writeInt32(this.styleRef);
		binaryWriter.writeInt32(this.flagBits);
	}

	@Override
	public int getRecordSize()
	{
		// Eight 4-byte values: 8 × 4 = 32 bytes.
		return 32;
	}

	private long left;
	public final long getLeft()
	{
		return left;
	}
	public final void setLeft(long value)
	{
		this.left = value;
	}

	private long groupId;
	/**
	 * groupId is stored as an unsigned long but exposed as an int: a stored 0xFFFFFFFF reads back
	 * as -1, and setGroupId(-1) stores 0xFFFFFFFF.
	 */
	public final int getGroupId()
	{
		return (int)this.groupId;
	}
	public final void setGroupId(int value)
	{
		this.groupId = ((long)value) & 0xFFFFFFFFL;
	}

	private long top;
	public final long getTop()
	{
		return this.top;
	}
	public final void setTop(long value)
	{
		this.top = value;
	}

	private int styleRef;
	public final int getStyleRef()
	{
		return this.styleRef;
	}
	public final void setStyleRef(int value)
	{
		this.styleRef = value;
	}

	/**
	 * Each isFlagN and setFlagN pair tests or changes only the bit with mask N, leaving other bits
	 * untouched; bit 0x4 has no accessor.
	 */
	public final boolean isFlag1()
	{
		return (this.flagBits & 0x00000001) == (int)1;
	}
	public final void setFlag1(boolean value)
	{
		if (value)
		{
			this.flagBits |= 0x00000001;
		}
		else
		{
			this.flagBits &= ~0x00000001;
		}
	}

	public final boolean isFlag2()
	{
		return (this.flagBits & 0x00000002) == (int)2;
	}
	public final void setFlag2(boolean value)
	{
		if (value)
		{
			this.flagBits |= 0x00000002;
		}
		else
		{
			this.flagBits &= ~0x00000002;
		}
	}

	public final boolean isFlag8()
	{
		return (this.flagBits & 0x00000008) == (int)8;
	}
	public final void setFlag8(boolean value)
	{
		if (value)
		{
			this.flagBits |= 0x00000008;
		}
		else
		{
			this.flagBits &= ~0x00000008;
		}
	}

	public final boolean isFlag16()
	{
		return (this.flagBits & 0x00000010) == (int)0x10;
	}
	public final void setFlag16(boolean value)
	{
		if (value)
		{
			this.flagBits |= 0x00000010;
		}
		else
		{
			this.flagBits &= ~0x00000010;
		}
	}

	private long shapeId;
	private long right;
	private long bottom;
	private int flagBits;
}
