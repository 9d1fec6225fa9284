/*
 * Wraps the extended UCS record for output. It adds a header before the inherited write and a
 * context flush after it, uses writeStringTo for text, and calls advance before items.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class StampPropertiesWriter extends StampPropertiesExtRecord
{
	public StampPropertiesWriter(BitBuffer buffer, UcsRecord source, Document2 owner)
	{
		super(buffer, source, owner);
	}

	@Override public void write()
	{
		writeHeader();
		super.write();
		flushContext();
	}

	/**
	 * Writes nothing, so the zero short from the parent's write is left out of this output.
	 */
	@Override protected void writeShort3(short p0)
	{

	}

	@Override public void writeText(String p0)
	{
		writeStringTo(p0);
	}

	@Override
	protected void writeItems()
	{
		advance();
		super.writeItems();
	}
}
