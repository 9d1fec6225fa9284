/*
 * A word record whose value holds text-alignment bits, either given directly or built from a
 * StringFormat2, and is passed to the renderer's setTextAlignment on playback.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class FlagsRecord extends WordRecordBase
{
	public FlagsRecord()
	{
	}
	
	public FlagsRecord(short data)
	{
		this.value = data;
	}
	
	/**
	 * A null format leaves value at 0. Alignment 0 gives 0, 1 gives 6 and 2 gives 2. Line
	 * alignment 0 adds nothing; 1 adds 6, then 8 is or-ed in for 1 or 2, so 2 and 2 give 10.
	 */
	public FlagsRecord(StringFormat2 format)
	{
		// The value starts at 0 as a field default, so each case only ors bits in.
		if (format != null)
		{
			switch (format.getAlignment())
			{
				case 0:
					value |= 0;
					break;
				case 1:
					value |= 6;
					break;
				case 2:
					value |= 2;
					break;
				default:
					break;
			}
			switch (format.getLineAlignment())
			{
				case 0:
					value |= 0;
					// Returns early so that 8 is not added; for example, alignment 1 with line
					// alignment 0 leaves 6.
					return;
				case 1:
					value |= 6;
					break;
				case 2:
					break;
				default:
					// An unknown line alignment also returns before 8 is added, keeping only the
					// alignment bits.
					return;
			}
			value |= 8;
		}
	}
	
	@Override
	public int getRecordType()
	{
		return 0x12e;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.setTextAlignment(value);
		super.play(renderer, metafile, verbose);
	}
}
