/*
 * Uses the same four-byte color payload as BrushColorRecord under its own type code, but playback
 * sets the renderer's text color instead.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Color;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class ColorRecord extends ColorRecordBase
{
	public ColorRecord()
	{
	}
	
	public ColorRecord(Color c)
	{
		super(c);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x201;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Applied before the inherited play, so the renderer already holds the new text color when
		// that runs.
		renderer.setTextColor(color);
		super.play(renderer, metafile, verbose);
	}
}
