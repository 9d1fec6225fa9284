package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class OcxDataRecord extends BaseRecord
{
	// Fields
	private byte[] data;

	// Methods
@Override
protected final void  writeContent(ByteSink stream) throws Exception
	{
		stream.write(this.data);
	}

@Override
protected final java.lang.String  getName()
	{
		return "\u0003OCXDATA";
	}

final void  setData(byte[] value)
	{
		this.data = value;
	}
}
