/*
 * A point record whose playback sets the renderer's window origin from the stored Point.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Point;
import com.belvovio.signature.internal.imaging.graphics.core.internal.records4.PointRecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class PointRecord extends PointRecordBase
{
	public PointRecord()
	{
	}
	
	public PointRecord(int x, int y)
	{
		this.point = new Point(x, y);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x20b;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Unlike OriginRecord, which sets the viewport origin, this sets the window origin, and
		// both run before the inherited play.
		renderer.setWindowOriginPoint(point);
		super.play(renderer, metafile, verbose);
	}
}
