/*
 * Record of type 1037 that holds two 32-bit color values, read and written in order as two Int32s,
 * so its payload size is a fixed 8 bytes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ColorMruAtom extends Record
{
	/**
	 * Both colors keep 0x0000B570 until they are read or set.
	 */
	private int firstColor = 0x0000B570;
	public final void setFirstColor(int value)
	{
		firstColor = value;
	}
	private int secondColor = 0x0000B570;
	public final void setSecondColor(int value)
	{
		secondColor = value;
	}

	public ColorMruAtom()
	{
		getHeader().setRecordType((int)1037);
	}

	@Override
	protected void read(BinaryReader l)
	{
		firstColor = l.readInt32();
		secondColor = l.readInt32();
	}

	@Override
	public void write(BinaryWriter ql1)
	{
		ql1.writeInt32(firstColor);
		ql1.writeInt32(secondColor);
	}

	@Override
	public int getSize()
	{
		return 8;
	}
}
