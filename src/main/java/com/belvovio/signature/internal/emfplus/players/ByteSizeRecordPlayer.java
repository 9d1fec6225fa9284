/*
 * Plays a RectArrayRecord2 by selecting the pen given by the low byte of flags21 and then handing
 * the record to playBody with that pen current.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.RectArrayRecord2;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteSizeRecordPlayer extends RecordPlayer {
	@Override
	public void play(XmlElementBase record, MetafileRenderState renderer) {
		RectArrayRecord2 r = (RectArrayRecord2) record;
		// Masking bounds the index to 0 to 255; a flags21 value of 0x1FF selects pen 255.
		renderer.selectPen(r.getFlags21() & 0xFF);
		playBody(r, renderer);
	}

	public abstract void playBody(RectArrayRecord2 r, MetafileRenderState renderer);
}
