/*
 * Handles record type 0x37. It builds an open arc in the recorder's current arc direction and
 * hands it to traceShape, instead of drawing or filling it.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;

import java.awt.geom.Arc2D;

public final class ArcClipRecord extends AngledArcRecord
{
	public ArcClipRecord()
	{		
	}
	
	@Override
	public int getType()
	{
		return 0x37;
	}

	@Override
	public void render(EmfPlusRecorder recorder, Metafile metafile, int recordIndex) throws RenderException
	{
		// The direction comes from recorder state, so the same bytes give clockwise or
		// counterclockwise arcs depending on earlier records.
		Arc2D.Float arc2D = createArc(recorder.getState().getArcDirection(), Arc2D.OPEN);
		recorder.traceShape(arc2D);
	}
}
