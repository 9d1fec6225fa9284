/*
 * Extends ChartBlock so that write is wrapped between writeHeader and flushContext, strings go
 * through writeStringTo, the block end writes a true bit, and writeEntities calls advance before
 * the base entities are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SavingChartBlock extends ChartBlock
{
	public SavingChartBlock(BitBuffer context, LineStyle edge, Document2 doc)
	{
		super(context, edge, doc);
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
	protected void writeBlockEnd()
	{
		this.writeBit(true);

	}

	@Override
	protected void writeEntities()
	{
		this.advance();
		super.writeEntities();
	}
}
