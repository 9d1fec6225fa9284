/*
 * Writes a short value followed by a boolean as a record with type code 1022 and a reported data
 * size of 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

public final class ShortFlagResource extends BaseRecord {

	private short value;
	private boolean flag;

	public ShortFlagResource()
	{
		this.setFlags((short)1022);
	}

	@Override
	public int getDataSize()
	{
		return 3;
	}

	@Override
	public int getBodyLength()
	{
		return 6;
	}

	public short getValue()
	{
		return this.value;
	}

	public void setValue(short value)
	{
		this.value = value;
	}

	public boolean getFlag()
	{
		return this.flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		writer.write(ByteConverter.toBytes(this.value));
		// The flag takes one byte after the short value, 1 for true and 0 for false. The constant
		// in getDataSize has to be kept in step with this.
		writer.writeByte(this.flag ? (byte)1 : (byte)0);
	}
}
