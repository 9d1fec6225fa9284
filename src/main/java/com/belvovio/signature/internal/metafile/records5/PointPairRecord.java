/*
 * A point record whose playback moves the renderer's current position to the stored x and y.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.imaging.graphics.core.internal.records4.PointRecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class PointPairRecord extends PointRecordBase
{
	public PointPairRecord()
	{
	}
	
	public PointPairRecord(int x, int y)
	{
		super(x, y);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x214;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Unpacks the point into separate coordinates because moveTo takes two ints rather than a
		// Point, and this happens before the inherited play.
		renderer.moveTo(point.x, point.y);
		super.play(renderer, metafile, verbose);
	}
}
