/*
 * A point record whose playback offsets the renderer's window origin by the stored x and y.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.imaging.graphics.core.internal.records4.PointRecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class ScaleRecord extends PointRecordBase
{
	public ScaleRecord()
	{
	}
	
	public ScaleRecord(int x, int y)
	{
		super(x, y);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x20f;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Passes the point as a delta, unlike PointRecord, which sets the window origin outright;
		// SizeRecord does the same for the viewport.
		renderer.offsetWindowOrigin(point.x, point.y);
		super.play(renderer, metafile, verbose);
	}
}
