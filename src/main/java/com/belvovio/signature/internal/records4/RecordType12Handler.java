/*
 * Record type 12 takes its point from PointRecord's parsing and, when processed, makes it the
 * renderer's window origin.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.PointRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType12Handler extends PointRecord
{
	@Override
	public int getType()
	{
		return 12;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// Passes the Point object whole, so the renderer receives x and y together, as the
		// viewport-origin record does.
		renderer.setWindowOrigin(point);
	}
}
