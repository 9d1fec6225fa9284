/*
 * A RectRecordBase record whose playback passes its four shorts to the renderer's
 * scaleViewportExtent.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class ScaledRectRecord extends RectRecordBase
{
	public ScaledRectRecord()
	{
	}
	
	public ScaledRectRecord(float x, float y)
	{
		// Fills left with 100x, right with 100y, and top and bottom with 100; for example, 1.5 and
		// 2 give 150, 100, 200 and 100, and the cast truncates any fractions.
		super((short)(100 * x), (short)100, (short)(100 * y), (short)100);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x412;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.scaleViewportExtent(left, top, right, bottom);
		super.play(renderer, metafile, verbose);
	}
}
