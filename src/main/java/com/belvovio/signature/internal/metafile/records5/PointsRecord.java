/*
 * A point record with only the default constructor, whose playback offsets the renderer's region
 * by the stored x and y.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.imaging.graphics.core.internal.records4.PointRecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class PointsRecord extends PointRecordBase
{
	@Override
	public int getRecordType()
	{
		return 0x220;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// The coordinates are passed as a delta to offsetRegion before the inherited play.
		renderer.offsetRegion(point.x, point.y);
		super.play(renderer, metafile, verbose);
	}
}
