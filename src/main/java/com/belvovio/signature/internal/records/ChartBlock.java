/*
 * Variant of DimensionStyleWriter whose only change is the block-end step, which writes a single
 * false bit; SavingChartBlock overrides it again to write true.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ChartBlock extends DimensionStyleWriter
{
	public ChartBlock(BitBuffer context, LineStyle edge, Document2 doc)
	{
		super(context, edge, doc);
	}
	
	@Override
	protected void writeBlockEnd()
	{
		this.writeBit(false);
	}
}
