/*
 * Record with type code 63 whose rendering is one saveContext call on the recorder. Its body
 * handling is inherited from StateRecordBase.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;

public final class SaveDcRecord extends StateRecordBase {
	@Override
	public int getType() {
		return 63;
	}
	@Override
	protected void render(EmfPlusRecorder emfPlusRecorder, Metafile file, int objectId) throws RenderException {
		emfPlusRecorder.saveContext();
	}
}
