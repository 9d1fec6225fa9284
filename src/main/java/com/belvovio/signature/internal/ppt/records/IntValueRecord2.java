/*
 * An abstract anchor record whose whole body is one 32-bit integer. read takes it with readInt32,
 * write emits it with writeInt, and getSize reports the matching 4 bytes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class IntValueRecord2 extends AbstractAnchorRecord
{
	private int value;

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

	@Override
	public void write(BinaryWriter writer)
	{
		writer.writeInt(getValue());
	}


	@Override
	public int getSize()
	{
		return 4;
	}

	/**
	 * The collection is only passed on to the base constructor.
	 */
	protected IntValueRecord2(RecordCollection2 collection)
	{
		super(collection);
	}

	@Override
	protected void read(BinaryReader reader)
	{
		setValue(reader.readInt32());
	}
}
