/*
 * Extends FrameElement so that write is wrapped between writeHeader and flushContext, strings go
 * through writeStringTo instead of writeStringValue, and writeEntities calls advance before the
 * base entities.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.PathEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SavingFrameElement extends FrameElement
{
	public SavingFrameElement(BitBuffer context, PathEntity elem, Document2 doc)
	{
		super(context, elem, doc);
	}

	@Override
	public void write()
	{
		this.writeHeader();
		super.write();
		this.flushContext();
	}

	@Override
	public void writeText(String str)
	{
		this.writeStringTo(str);
	}

	@Override
	protected void writeEntities()
	{
		this.advance();
		super.writeEntities();
	}
}
