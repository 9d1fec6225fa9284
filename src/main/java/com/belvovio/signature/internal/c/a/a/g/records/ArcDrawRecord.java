/*
 * Handles record type 0x2d. It builds an open arc in the recorder's current arc direction and
 * strokes it with drawShape.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;

import java.awt.geom.Arc2D;

public final class ArcDrawRecord extends AngledArcRecord
{
	public ArcDrawRecord()
	{		
	}
	
	@Override
	public int getType()
	{
		return 0x2d;
	}

	@Override
	public void render(EmfPlusRecorder recorder, Metafile metafile, int recordIndex) throws RenderException
	{
		// The sweep direction depends on recorder state that earlier records set, not on anything
		// stored in this record.
		Arc2D.Float arc = createArc(recorder.getState().getArcDirection(), Arc2D.OPEN);
		recorder.drawShape(arc);
	}
}
