/*
 * Renders the rectangle held in the inherited bounds field. Every render fills it, then strokes
 * the same rectangle only when the recorder reports isStrokeRequired. Type code 43.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.RectRecord;

public final class RectangleDrawRecord extends RectRecord {
	@Override
	public int getType() {
		return 43;
	}
	@Override
	protected void render(EmfPlusRecorder emfPlusRecorder, Metafile file, int objectId) throws RenderException {
		emfPlusRecorder.fillShape(bounds);
		if (emfPlusRecorder.isStrokeRequired()) emfPlusRecorder.drawShape(bounds);
	}
}
