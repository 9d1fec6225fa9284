/*
 * Plays an ObjectIdRecord by setting the current position to its x and y and selecting the path
 * named by the low byte of its object id; playBody then sees only the render state.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.metafile.records7.ObjectIdRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class CountsRecordPlayer extends RecordPlayer {
	@Override
	public void play(XmlElementBase record, MetafileRenderState renderer) {
		ObjectIdRecord r = (ObjectIdRecord) record;
		renderer.setCurrentPosition(r.getX(), r.getY());
		// Because playBody gets no record, these two settings are all it learns from it; the mask
		// keeps the path index within 0 to 255.
		renderer.selectPath(r.getObjectId() & 0xFF);
		playBody(renderer);
	}

	public abstract void playBody(MetafileRenderState renderer);
}
