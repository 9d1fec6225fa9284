/*
 * Holds NameRecord2 items and moves their font info in and out. readItem builds one record from
 * the reader. writeItems seeks to an offset and fills existing records from fixed-size entries.
 * measureSize writes each record's font info and returns the byte count.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

///<summary>The list of RecordFactory items.</summary>
final class EntryList extends RecordFactory<NameRecord2> 
{
	EntryList()
	{
		super(30);
	}

	@Override
	protected final ThrowingAction readItem(BaseReader reader) throws Exception 
	{
		return new NameRecord2(reader);
	}

	final void writeItems(BaseReader reader, 
		int offset, int length) throws Exception
	{
		reader.getStream().seek(offset);
		// 18 bytes per record
		int nameCount = length / 18;
		for (int index = 0; index < nameCount; index++)
		{
			get(index).	readFontInfo(reader);
		}
	}

	final int measureSize(ByteSink writer) throws Exception
	{
		// The size is the stream position after writing minus the position before it.
		int start = (int)writer.getStream().getPosition();
		for(int index = 0; index < getCount(); index++)
		{
			get(index).writeFontInfo(writer);
		}
		
		return (int)writer.getStream().getPosition() - start;
	}
}
