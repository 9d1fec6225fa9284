/*
 * Casts each record to ColorRecord and passes it straight to playBody; unlike the sibling players,
 * it sets nothing on the render state first.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.ColorRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class ObjectRecordPlayer extends RecordPlayer {
	@Override
	public void play(XmlElementBase record, MetafileRenderState renderer) {
		// A record of another type makes the cast throw ClassCastException before playBody runs.
		playBody((ColorRecord) record, renderer);
	}

	protected abstract void playBody(ColorRecord r, MetafileRenderState renderer);
}
