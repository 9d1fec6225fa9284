/*
 * Variant of DimensionStyleWriter whose only change is the block-start step, which writes an
 * unsigned long of zero in place of whatever the base writes there.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class BlockStartStyleWriter extends DimensionStyleWriter
{
	public BlockStartStyleWriter(BitBuffer context, LineStyle edge, Document2 doc)
	{
		super(context, edge, doc);
	}
	
	@Override
	protected void writeBlockStart()
	{
		this.writeULong(0L);
	}
}
