package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

/**
 * Payload is exactly two ints. writePayload writes them back in the order they were read.
 */
final class BinaryRecordPair extends BinaryRecord
{
	private int first;
	private int second;

	BinaryRecordPair()
	{
		super(61460, 0);
	}

	@Override
	protected final void readPayload(BaseReader reader) throws Exception
	{
		first = reader.readInt();
		second = reader.readInt();
	}

	@Override
	protected final void writePayload(RecordWriter writer) throws Exception
	{
		writer.write(first);
		writer.write(second);
	}
}
