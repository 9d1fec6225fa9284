package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.ShortRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

public final class GuideBlock extends ShortRecord
{
	public GuideBlock()
	{
	}

	public GuideBlock(int guides)
	{
		super(guides);
	}

	@Override
	public int getRecordType()
	{
		return 0x012C;
	}

	/**
	 * Adds the font object for the stored value to the renderer objects.
	 * @param player   Metafile renderer
	 * @param metafile Metafile
	 * @param recordIndex Current record index 
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		// The stored value is the key passed to getFontObject, and the object found is appended to
		// the renderer objects. The order is the same as in the other blocks: add, then base play.
		player.addObject(player.getFontObject(this.value));
		super.play(player, metafile, recordIndex);
	}
}
