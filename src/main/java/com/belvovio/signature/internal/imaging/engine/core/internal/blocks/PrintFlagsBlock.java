/*
 * Short record of type 0x012D whose stored value is used as a renderer object index: playing it
 * selects that object and then runs the base record's play step.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.ShortRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

public final class PrintFlagsBlock extends ShortRecord
{
	public PrintFlagsBlock()
	{
	}

	public PrintFlagsBlock(int flags)
	{
		super(flags);
	}

	@Override
	public int getRecordType()
	{
		return 0x012D;
	}

	/**
	 * Selects the renderer object with the stored index.
	 * @param player
	 * @param metafile
	 * @param recordIndex
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		// The value is passed to selectObject as an object index, and selection happens before
		// super.play, in the same order AlphaChannelBlock uses for deletion.
		player.selectObject(value);
		super.play(player, metafile, recordIndex);
	}
}
