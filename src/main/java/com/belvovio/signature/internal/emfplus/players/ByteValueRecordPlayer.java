/*
 * Plays a LongPointRecord by selecting the pen named in the low byte of flags17 and then letting
 * playBody run with it.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.LongPointRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ByteValueRecordPlayer extends RecordPlayer {
	@Override
	public void play(XmlElementBase record, MetafileRenderState renderer) {
		LongPointRecord r = (LongPointRecord) record;
		// With the mask, a flags17 value of 0x104 selects pen 4, and no index above 255 is ever
		// passed.
		renderer.selectPen(r.getFlags17() & 0xFF);
		playBody(r, renderer);
	}

	protected abstract void playBody(LongPointRecord rect, MetafileRenderState renderer);
}
