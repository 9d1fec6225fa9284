/*
 * Record type 10 takes its point from PointRecord's parsing and, when processed, gives that point
 * to the renderer as the viewport origin.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.PointRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType10Handler extends PointRecord
{
	@Override
	public int getType()
	{
		return 10;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// The Point object itself is passed, not separate coordinates.
		renderer.setViewportOrigin(this.point);
	}
}
