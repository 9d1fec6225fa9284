/*
 * Extends GraphicElement2 so that write is wrapped between writeHeader and flushContext, strings
 * go through writeStringTo instead of writeStringValue, and writeEntities calls advance before the
 * base entities.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.Ellipse2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SavingGraphicElement extends GraphicElement2
{
	public SavingGraphicElement(BitBuffer context, Ellipse2 ellipse, Document2 doc)
	{
		super(context, ellipse, doc);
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
