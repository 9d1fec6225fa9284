/*
 * Reads and writes three parts in sequence: a FlagSet, the array from reader.lh(16), and a
 * NameRecord. write keeps the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class ObjectInfo extends AbstractMlVisitor
{
	/**
	 * flags and info start as fresh instances so read can deserialize into them directly. The
	 * setters replace those instances.
	 */
	private FlagSet flags = new FlagSet();
	public FlagSet getFlags()
	{
		return this.flags;
	}
	public void setFlags(FlagSet value)
	{
		this.flags = value;
	}

	private byte[] data;
	public byte[] getData()
	{
		return this.data;
	}
	public void setData(byte[] value)
	{
		this.data = value;
	}

	private NameRecord info = new NameRecord();
	public NameRecord getInfo()
	{
		return this.info;
	}
	public void setInfo(NameRecord value)
	{
		this.info = value;
	}

	@Override
	protected void read(lI reader)
	{
		this.flags.deserialize(reader);
		this.data = reader.lh(16);
		this.info.deserialize(reader);
	}

	@Override
	protected void write(lf writer)
	{
		this.flags.serialize(writer);
		byte[] data = this.data;
		writer.lI(data);
		this.info.serialize(writer);
	}
}
