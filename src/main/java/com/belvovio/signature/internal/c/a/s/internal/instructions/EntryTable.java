package com.belvovio.signature.internal.c.a.s.internal.instructions;

/// <summary>Class that represents object table.</summary>
public class EntryTable implements WmfObject2
{
	private ObjectHandle[] entries;
	private int version;

	/// <summary>Reads object from binary data.</summary>
	/// <param name="input">Binary data reader.</param>
	public final void readFrom(RecordReader input)
	{
		this.version = input.readInt32();
		input.readInt16();
		short count = input.readInt16();
		this.entries = new ObjectHandle[count];
		for (int i = 0; i < count; i++)
		{
			this.entries[i] = new ObjectHandle(input.readInt32());
		}
	}

	/// <summary>Gets object index.</summary>
	/// <returns>Object index.</returns>
	@Override
	public final int getIndex()
	{
		return this.version;
	}

	@Override
	public final void setIndex(int value)
	{
		this.version = value;
	}

	/// <summary>Gets WMF record type.</summary>
	/// <returns>WMF record type.</returns>
	@Override
	public final int getType()
	{
		return 0x0a;
	}
}
