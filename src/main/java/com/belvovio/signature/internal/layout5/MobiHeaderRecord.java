/*
 * Record built with fixed constructor values 61457 and 0 whose payload is one 32-bit integer:
 * readPayload stores it, readChildren writes it to the builder, and resetFlag replaces it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class MobiHeaderRecord extends OfficeArtRecord
{
	private int flagValue;

	MobiHeaderRecord()
	{
		super(61457, 0);
	}

	@Override
	protected final void readPayload(BaseReader reader)
		throws Exception
	{
		this.flagValue = reader.readInt32();
	}

	@Override
	protected final void readChildren(DocWriterWrapper builder)
		throws Exception
	{
		builder.write(this.flagValue);
	}

	final void resetFlag(int value)
	{
		this.flagValue = value;
	}
}
