/*
 * Keeps a list of int positions for a binary record. onString reads one entry per call, keeping
 * only the middle int. writeBody emits each entry as an empty string, the short 0x100, the
 * position and -1, and getSize returns 10.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

final class PositionList extends BinaryRecordReader 
{
	private ColumnInfo2 positions = new ColumnInfo2();

	final int get(int index)
	{
		return positions.get(index);
	}

	final void add(int bandId)
	{
		this.positions.add(bandId);
	}

	@Override
	protected final void onString(String type, BaseReader reader) throws Exception 
	{
		// The leading field is skipped and the trailing int is read only to advance the reader.
		reader.skipField(); 	/* Dummy */
		int position = reader.readInt();
		this.positions.add(position);
		reader.readInt();		/* Dummy */
	}

	@Override
	protected final int getCount3() 
	{
		return this.positions.getCount();
	}

	@Override
	protected final int getSize()
	{ 
		return 10;
	}

	@Override
	protected final void writeBody(ByteSink writer) throws Exception 
	{
		// Entries are written in list order, one per stored position.
		for (int index = 0; index < this.positions.getCount(); index++)
		{
			writeString("", writer); /* Dummy */
			writer.writeShort((short) 0x100);
			writer.writeInt(this.positions.get(index));
			writer.writeInt(-1); 	/* Dummy */
		}
	}
}
