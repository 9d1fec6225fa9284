/*
 * Short record of type 0x01F0 whose stored value is an object index; playing it deletes that
 * renderer object and then runs the base record's play step.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.ShortRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

public final class AlphaChannelBlock extends ShortRecord
{
	@Override
	public int getRecordType()
	{
		return 0x01F0;
	}
	
	public AlphaChannelBlock()
	{
	}
	
	public AlphaChannelBlock(int data)
	{
		super(data);
	}
	
	/**
	 * Deletes the renderer object with the stored index.
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		// The delete runs before super.play, so the object is already gone from the renderer when
		// the base step runs.
		player.deleteObject(value);
		super.play(player, metafile, recordIndex);
	}
}
