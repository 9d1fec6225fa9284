/*
 * Record type 13 passes the point parsed by PointRecord to the renderer's moveTo.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.PointRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType13Handler extends PointRecord
{
	@Override
	public int getType()
	{
		return 13;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// Unlike the origin setters, this unpacks the point into separate x and y arguments.
		renderer.moveTo(point.x, point.y);
	}
}
