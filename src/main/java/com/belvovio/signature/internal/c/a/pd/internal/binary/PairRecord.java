/*
 * Reads and writes a payload ItemList prefixed by its length in one of two forms: a nonzero first
 * byte p stands for an odd length 2p − 1, while a zero first byte is followed by a second byte s
 * for an even length 2s.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

/**
 * Represents a list of items prefixed with their count.
 *
 */
public class PairRecord extends AbstractMlVisitor
{
	private short primary;
	private short secondary;
	public ItemList payload = new ItemList();

	public short getPrimary()
	{
		return primary;
	}

	public void setPrimary(short const$value)
	{
		this.primary = const$value;
	}

	public short getSecondary()
	{
		return secondary;
	}

	public void setSecondary(short const$value)
	{
		this.secondary = const$value;
	}

	@Override
	protected void read(BinaryReader reader)
	{
		this.setPrimary(ByteUtils.readByte(reader));

		if (this.getPrimary() == 0)
			this.setSecondary(ByteUtils.readByte(reader));

		// For example primary 4 gives length 7, and primary 0 with secondary 3 gives 6.
		this.payload.setLength(this.getPrimary() != 0 ? 2 * this.getPrimary() - 1 : 2 * this.getSecondary());
		this.payload.visitTextRun(reader);
	}

	@Override
	protected void write(BinaryWriter writer)
    {
		// Write emits the one-byte form for an odd count and the two-byte form for an even one.
		this.setPrimary((short) (this.payload.getLength() % 2 != 0 ? this.payload.getLength() / 2 + 1 : 0));
		// For length 7 primary becomes 7 / 2 + 1 = 4; for length 6 it is 0 with secondary 3;
		// length 0 writes two zero bytes.
		if (this.getPrimary() == 0)
			this.setSecondary((short) (this.payload.getLength() / 2));
		ByteUtils.writeByte(writer, this.getPrimary());
		if (this.getPrimary() == 0)
			ByteUtils.writeByte(writer, this.getSecondary());
		this.payload.visitTextRange(writer);
	}
}
