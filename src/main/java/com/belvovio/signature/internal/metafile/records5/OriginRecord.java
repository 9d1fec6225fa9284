/*
 * A point record whose playback sets the renderer's viewport origin, while the point's storage and
 * byte layout come from PointRecordBase.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Point;
import com.belvovio.signature.internal.imaging.graphics.core.internal.records4.PointRecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class OriginRecord extends PointRecordBase
{
	public OriginRecord()
	{
	}
	
	public OriginRecord(int x, int y)
	{
		// Assigns the point directly, whereas PointPairRecord and others pass x and y to the base
		// constructor.
		this.point = new Point(x, y);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x20d;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.setViewportOriginPoint(point);
		super.play(renderer, metafile, verbose);
	}
}
