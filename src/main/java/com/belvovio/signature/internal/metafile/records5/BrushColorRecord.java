/*
 * A four-byte color record whose playback sets the renderer's background color from the stored
 * color, with reading and writing inherited from ColorRecordBase.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Color;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class BrushColorRecord extends ColorRecordBase
{
	public BrushColorRecord()
	{
	}
	
	public BrushColorRecord(Color c)
	{
		super(c);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x209;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// The color is null if the no-argument constructor was used and writeBytes has not yet
		// filled it.
		renderer.setBackgroundColor(color);
		super.play(renderer, metafile, verbose);
	}
}
