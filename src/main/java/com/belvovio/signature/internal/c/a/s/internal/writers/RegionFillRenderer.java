/*
 * Replaces the context's region with the region held by a RegionFillRecord. The unchecked cast
 * fails with ClassCastException for other record types.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionFillRecord;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class RegionFillRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		context.setRegion(((RegionFillRecord)record).getRegion());
	}
}
