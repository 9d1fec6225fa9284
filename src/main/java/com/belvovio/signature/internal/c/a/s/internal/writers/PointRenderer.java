/*
 * Copies both coordinates of a PointRecord into the render context, Y first and then X, each taken
 * straight from the record's getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PointRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;

public class PointRenderer extends ElementHandler
{
	@Override
	protected void process( RecordHeader record, RenderContext2 context )
	{
		PointRecord pt = (PointRecord)record;
		context.setY(pt.getY());
		context.setX(pt.getX());
	}
}
